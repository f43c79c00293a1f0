/*
 * Immutable image reference, a path and an id, that the rich editor embeds with type "image".
 */
package com.seltavex.topeducation.widget.editor.model

import com.yuruiyin.richeditor.model.IBlockImageSpanObtainObject

data class ImageVm(
    val path: String,
    val id: String
) : IBlockImageSpanObtainObject {
    override fun getType(): String {
        return "image"
    }
}
