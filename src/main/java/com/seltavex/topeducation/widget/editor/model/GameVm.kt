/*
 * Immutable game reference, an id and a name, that the rich editor embeds with type "game".
 */
package com.seltavex.topeducation.widget.editor.model

import com.yuruiyin.richeditor.model.IBlockImageSpanObtainObject

data class GameVm (
    val id: Long,
    val name: String
) : IBlockImageSpanObtainObject {
    override fun getType(): String {
        return "game"
    }
}
