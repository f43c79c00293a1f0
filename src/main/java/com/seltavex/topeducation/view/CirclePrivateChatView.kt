/*
 * Delivers the private chat list as a nullable list of RosterPrivateChatEntity items.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.communitycircle.bean.RosterPrivateChatEntity

interface CirclePrivateChatView : BaseView {
    fun getPrivateChatList(list: List<RosterPrivateChatEntity>?)
}
