/*
 * Extends BaseView with two methods, each receiving a possibly null list: one of GoodEntity items
 * and one of MsgCommentEntity items.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.chat.GoodEntity
import com.seltavex.topeducation.business.chat.bean.MsgCommentEntity

interface GoodView : BaseView {
    fun getGoodList(list: List<GoodEntity>?)
    fun getCommentList(list: List<MsgCommentEntity>?)
}
