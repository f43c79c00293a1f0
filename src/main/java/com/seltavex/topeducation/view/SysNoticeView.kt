/*
 * Extends BaseView with one method receiving a nullable list of ChatSysNotificationEntity.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.chat.bean.ChatSysNotificationEntity

interface SysNoticeView : BaseView {
    fun getSysNotices(list: List<ChatSysNotificationEntity>?)
}
