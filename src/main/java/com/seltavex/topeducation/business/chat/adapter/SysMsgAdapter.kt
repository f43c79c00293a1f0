/*
 * Fills each system notice row from a ChatSysNotificationEntity, with createTime formatted through
 * DateUtil.getTimeRange before display.
 */
package com.seltavex.topeducation.business.chat.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.chat.bean.ChatSysNotificationEntity
import com.seltavex.topeducation.utils.DateUtil

/**
 * System notification list: title, text and time of each notice.
 */
class SysMsgAdapter : QuickAdapter<ChatSysNotificationEntity>(R.layout.item_sys_msg_recycler) {
    override fun convert(holder: BaseViewHolder, item: ChatSysNotificationEntity?) {
        super.convert(holder, item)
        // A null item binds nothing here beyond what the base class's convert does.
        item?.let {
            holder.setText(R.id.tv_title, it.title)
            holder.setText(R.id.tv_content, it.content)
            holder.setText(R.id.tv_time, DateUtil.getTimeRange(it.createTime))
        }
    }
}
