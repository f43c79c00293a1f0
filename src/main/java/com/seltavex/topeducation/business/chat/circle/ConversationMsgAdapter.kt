/*
 * Adapter for a string list that uses item_msg_relation_list and adds nothing to the base binding.
 */
package com.seltavex.topeducation.business.chat.circle

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.utils.DensityUtil

class ConversationMsgAdapter : QuickAdapter<String>(R.layout.item_msg_relation_list) {
    /**
     * For example, a 1080 px screen with dip2px(20f) returning 60 gives (1080 − 120) / 6 = 160.
     */
    var width = (DensityUtil.getScreenWidth() - 2 * DensityUtil.dip2px(20f)) / 6
    override fun convert(holder: BaseViewHolder, item: String?) {
        super.convert(holder, item)


    }
}
