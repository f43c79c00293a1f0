/*
 * Fills each subject card with the subject's text and an icon picked from its subjectId.
 */
package com.seltavex.zjyclapphoto.business.scoreAnalysis.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.adapter.QuickAdapter
import com.seltavex.zjyclapphoto.entity.SubjectsBean
import com.seltavex.zjyclapphoto.utils.SubjectUtil

class SubjectClassifyAdapter : QuickAdapter<SubjectsBean>(R.layout.pp_item_subject_cardview_recycler) {
    override fun convert(holder: BaseViewHolder, item: SubjectsBean?) {
        super.convert(holder, item)
        item?.let {
            holder.setText(R.id.tv_subject, it.subject.toString())
            // SubjectUtil.getDrawableId maps the subject id to the drawable resource id that
            // setImageResource expects.
            holder.setImageResource(R.id.iv_subject, SubjectUtil.getDrawableId(it.subjectId))
        }
    }
}
