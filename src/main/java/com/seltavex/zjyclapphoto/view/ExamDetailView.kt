/*
 * Callbacks for the exam detail screen: the exam, its comments, and the results of deleting,
 * commenting and lookup.
 */
package com.seltavex.zjyclapphoto.view

import com.seltavex.zjyclapphoto.base.BaseView
import com.seltavex.zjyclapphoto.business.ExamCommentEntity
import com.seltavex.zjyclapphoto.business.ExamEntity

interface ExamDetailView : BaseView {

    /**
     * The exam arrives nullable; a missing exam is also reported separately through
     * examNotExistence.
     */
    fun getExamDetail(examEntity: ExamEntity?)

    //评论列表
    fun getCommentList(list: List<ExamCommentEntity>?)

    //删除回题
    fun delExamSuccess()

    //发布评论
    fun commentSuccess()

    //回题不存在
    fun examNotExistence()

    //删除评论
    fun delCommentSuccess()

}
