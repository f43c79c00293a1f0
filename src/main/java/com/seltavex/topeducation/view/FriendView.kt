/*
 * Extends BaseView with eight methods that mix nullable and non-null parameters. getFriends and
 * getMsgRedDotEntity match FriendListView exactly.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.friends.FriendsEntity
import com.seltavex.topeducation.business.friends.SearchFriendsEntity
import com.seltavex.topeducation.business.home.entity.MsgRedDotEntity
import com.seltavex.topeducation.business.login.bean.UserInfoEntity

interface FriendView : BaseView {
    fun getFriends(list: List<FriendsEntity>?)
    fun searchFriend(entity: SearchFriendsEntity?)
    /**
     * Both strings are non-null here, but FriendLaunchChatView declares this method with nullable
     * ones, so the two signatures differ.
     */
    fun launchGroupChat(chatGroupId: String, mGroupName: String)
    fun joinSuccess()
    fun hasNewFriend(result: String?)
    fun getMsgRedDotEntity(entity: MsgRedDotEntity?)
    /**
     * Unlike the other list and entity methods here, this one takes a non-null entity.
     */
    fun getUserInfo(entity: UserInfoEntity)
    fun inviteGroupChatSuccess()
}
