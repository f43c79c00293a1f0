/*
 * Delivers friends; both the list and each of its elements may be null.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.friends.FriendsEntity

interface ContactView : BaseView {
    fun getFriends(t: List<FriendsEntity?>?)
}
