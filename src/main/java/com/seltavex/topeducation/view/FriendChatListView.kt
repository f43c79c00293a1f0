/*
 * Extends BaseView with one method that receives a possibly null list of GroupChatEntity.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.friends.GroupChatEntity

interface FriendChatListView : BaseView {
    fun myGroupChatInfoList(list: List<GroupChatEntity>?)
}
