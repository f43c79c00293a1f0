/*
 * Marker object for a divider block in the rich editor, identified by the type string "divider".
 */
package com.seltavex.topeducation.widget.editor.model

import com.yuruiyin.richeditor.model.IBlockImageSpanObtainObject

class DividerVm : IBlockImageSpanObtainObject {
    override fun getType(): String {
        return "divider"
    }
}
