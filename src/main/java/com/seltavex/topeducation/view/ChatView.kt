/*
 * Feeds a chat with user info, friend group chat data, circle group info, a system announcement, a
 * friendship flag and a roster entry. Each of these may be null.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.MsgAnnouncement
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.communitycircle.bean.RosterEntity
import com.seltavex.topeducation.business.friends.GroupChatEntity
import com.seltavex.topeducation.business.login.bean.UserInfoEntity

interface ChatView : BaseView {
    fun getUserInfo(t: UserInfoEntity?)
    fun getFriendGroupChat(groupChatEntity: GroupChatEntity?)

    fun getCircleGroupInfo(circleGroupEntity: CircleGroupEntity?)

    fun sysAnnouncement(entity: MsgAnnouncement?)

    /**
     * This is a nullable Boolean, so null has to be handled separately from false.
     */
    fun hasHisShip(hasFriendShip: Boolean?)

    fun getRosterEntity(rosterEntity: RosterEntity?)
}
