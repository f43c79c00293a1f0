/*
 * Extends BaseView with a method taking a nullable friend list and a method taking two nullable
 * strings.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.friends.FriendsEntity

interface FriendLaunchChatView : BaseView {
    fun getFriends(list: List<FriendsEntity>?)
    fun launchGroupChat(chatGroupId: String?, mGroupName: String?)
}
