/*
 * Callback contract through which a presenter delivers one friend search result, possibly null, to
 * its view.
 */
package com.seltavex.topeducation.business.friends.mvp.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.friends.SearchFriendsEntity

interface FriendSearchView :BaseView{

    fun searchFriend(entity: SearchFriendsEntity?)
}
