/*
 * Extends BaseView with two search-result methods. Each also receives the keyword, so results can
 * be matched to their query, and both arguments may be null.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.friends.FriendsEntity
import com.seltavex.topeducation.business.friends.search.entity.SearchChatEntity

interface FuzzySearchView : BaseView {
    fun fuzzySearchFriend(list: List<FriendsEntity>?, keyword: String?)
    fun fuzzyMyGroupChats(list: List<SearchChatEntity>?, keyword: String?)
}
