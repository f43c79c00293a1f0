/*
 * One callback that delivers a nullable, mutable list of goods comments.
 */
package com.seltavex.zjyclapphoto.view

import com.seltavex.zjyclapphoto.base.BaseView
import com.seltavex.zjyclapphoto.business.GoodCommentEntity

interface GoodsCommentView : BaseView {
    //商品评论列表
    fun goodsComments(list: MutableList<GoodCommentEntity>?)
}
