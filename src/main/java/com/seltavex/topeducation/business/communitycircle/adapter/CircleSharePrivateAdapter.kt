/*
 * Binds private-chat roster entries as a circular avatar loaded from roseUrl and the roseName
 * text.
 */
package com.seltavex.topeducation.business.communitycircle.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.communitycircle.bean.RosterPrivateChatEntity
import com.seltavex.topeducation.utils.GlideManager

class CircleSharePrivateAdapter : QuickAdapter<RosterPrivateChatEntity>(R.layout.item_circle_share_private_chat) {
    var isSingleLine = false

    init {
        this.isSingleLine = isSingleLine
    }

    override fun convert(holder: BaseViewHolder, item: RosterPrivateChatEntity?) {
        super.convert(holder, item)
        item?.let {
            // Uses a circle crop with no radius or fallback resource argument, unlike the group
            // adapters.
            GlideManager.loadCircleImage(
                context,
                it.roseUrl,
                holder.getView(R.id.iv_roster_photo)
            )
            // toString turns a null roseName into the text null, so the name view never keeps the
            // previous row's name.
            holder.setText(R.id.tv_private_roster_name, it.roseName.toString())
        }
    }
}
