/*
 * Extends BaseView with a method taking a nullable GroupChatEntity and a success method that takes
 * no arguments.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.friends.GroupChatEntity

interface GroupChatInviteView : BaseView {
    fun getFriendGroupChat(groupChatEntity: GroupChatEntity?)
    fun inviteGroupChatSuccess()
}
