/*
 * Binds each QAEntity into a row of the item_recycler_me_question layout: the title, the creation
 * time and a counter line joining click and answer counts. A null item leaves the row's views
 * unchanged.
 */
package com.seltavex.topeducation.business.newCircle.qa.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.QAEntity

class MeQuestionAdapter : QuickAdapter<QAEntity>(R.layout.item_recycler_me_question) {

    override fun convert(holder: BaseViewHolder, item: QAEntity?) {
        super.convert(holder, item)
        item?.run {
            holder.setText(R.id.tv_title, title.toString())
            holder.setText(R.id.tv_solve_time, createTime.toString())
            holder.setText(R.id.tv_info, "${clickCnt}浏览 · ${answerCnt}回答")
        }
    }
}
