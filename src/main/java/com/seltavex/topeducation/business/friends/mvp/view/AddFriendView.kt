/*
 * Callback contract through which a presenter hands its view a loaded list of friends.
 */
package com.seltavex.topeducation.business.friends.mvp.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.friends.FriendsEntity

interface AddFriendView :BaseView{
    fun getFriends(list: List<FriendsEntity>?)
}
