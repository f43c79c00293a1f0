/*
 * Delivers circle request records, good lists and comment lists, each of which may be null.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.chat.circle.bean.CircleCommentEntity
import com.seltavex.topeducation.business.chat.circle.bean.CircleGoodEntity
import com.seltavex.topeducation.business.chat.circle.bean.CircleRequestEntity

interface CircleRequestView : BaseView {
    fun reqCircleRecords(list: List<CircleRequestEntity>?)
    fun getGoodLikeList(list: List<CircleGoodEntity>?)
    /**
     * CircleCommentEntity here comes from chat.circle.bean, a different type from the
     * communitycircle.comment one used by the other circle views.
     */
    fun getCommentList(list: List<CircleCommentEntity>?)
}
