/*
 * Extends BaseView with four data methods that take nullable arguments and two success methods
 * that take no arguments.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.friends.FriendsEntity
import com.seltavex.topeducation.business.friends.GroupChatEntity

interface GroupChatSettingView : BaseView {
    fun getFriendGroupChat(groupChatEntity: GroupChatEntity?)
    /**
     * getChatMemberList and getFriends share the same List<FriendsEntity>? type, so an implementer
     * can tell the two results apart only by which method is called.
     */
    fun getChatMemberList(list: List<FriendsEntity>?)
    fun getFriends(list: List<FriendsEntity>?)
    fun inviteGroupChatSuccess()
    fun kickOutGroupChatSuccess()
    fun getCircleGroupInfo(circleGroupEntity: CircleGroupEntity?)
}
