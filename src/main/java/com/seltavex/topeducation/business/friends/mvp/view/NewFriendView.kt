/*
 * Callback contract for a view receiving a friend list whose entries may themselves be null.
 */
package com.seltavex.topeducation.business.friends.mvp.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.friends.FriendsEntity

interface NewFriendView :BaseView{
    fun getFriends(t: List<FriendsEntity?>?)
}
