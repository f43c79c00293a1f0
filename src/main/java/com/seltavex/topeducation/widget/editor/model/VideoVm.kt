/*
 * Immutable video reference, a path and an id, that the rich editor embeds with type "video".
 */
package com.seltavex.topeducation.widget.editor.model

import com.yuruiyin.richeditor.model.IBlockImageSpanObtainObject

data class VideoVm (
    val path: String,
    val id: String
) : IBlockImageSpanObtainObject {

    override fun getType(): String {
        return "video"
    }
}
