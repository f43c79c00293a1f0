/*
 * Binds each CalendarSubjectEntity to one subject row. It shows the subject text, and the entity's
 * isCheck flag sets both the row container's selected state and the text colour, blue when checked
 * and grey when not.
 */
package com.seltavex.zjyclapphoto.business.record.adapter

import android.widget.RelativeLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.adapter.QuickAdapter
import com.seltavex.zjyclapphoto.business.CalendarSubjectEntity
import com.seltavex.zjyclapphoto.utils.CommonUtil

class SubjectAdapter : QuickAdapter<CalendarSubjectEntity>(R.layout.pp_item_subject_recycler) {

    override fun convert(holder: BaseViewHolder, item: CalendarSubjectEntity?) {
        super.convert(holder, item)
        with(item){
            this?.let {
                holder.setText(R.id.tv_subject,"${subject}")
                // Both branches set the selected state and the colour explicitly, so a recycled
                // row never keeps the previous item's highlight.
                if(it.isCheck){
                    holder.getView<RelativeLayout>(R.id.rl_subject).isSelected = true
                    holder.setTextColor(R.id.tv_subject, CommonUtil.getColor(R.color.pp_blue_58))
                }else{
                    holder.getView<RelativeLayout>(R.id.rl_subject).isSelected = false
                    holder.setTextColor(R.id.tv_subject, CommonUtil.getColor(R.color.pp_grey_59))
                }
            }
        }
    }

}
