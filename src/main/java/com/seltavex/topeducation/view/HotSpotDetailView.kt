/*
 * Extends BaseView with three methods taking a nullable entity or list, each of a different type,
 * and one success method that takes no arguments.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.HotSpotCommentEntity
import com.seltavex.topeducation.business.HotSpotTopicEntity
import com.seltavex.topeducation.business.HotSpotTopicListEntity

interface HotSpotDetailView : BaseView {
    fun topicInfo(topic: HotSpotTopicEntity?)
    fun topicComments(list: List<HotSpotCommentEntity>?)
    fun topicArticles(list: List<HotSpotTopicListEntity>?)
    fun delCommentSuccess()
}
