/*
 * Extends BaseView with two methods whose signatures match those in FriendView, so one
 * implementation can satisfy both interfaces.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.friends.FriendsEntity
import com.seltavex.topeducation.business.home.entity.MsgRedDotEntity

interface FriendListView : BaseView {
    fun getFriends(list: List<FriendsEntity>?)
    fun getMsgRedDotEntity(entity: MsgRedDotEntity?)
}
