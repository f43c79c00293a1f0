/*
 * Binds each option string to a row's tv_option text, painting the "删除" entry red and every other
 * entry in the row's original text colour.
 */
package com.seltavex.zjyclapphoto.dialog.adapter

import android.content.res.ColorStateList
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.adapter.QuickAdapter
import com.seltavex.zjyclapphoto.utils.CommonUtil

class CommonOperationAdapter : QuickAdapter<String>(R.layout.pp_item_common_more_operation) {
    override fun convert(holder: BaseViewHolder, item: String?) {
        super.convert(holder, item)
        item?.let {
            val tvOption = holder.getView<TextView>(R.id.tv_option)
            // Saves the layout's own colours on the first bind, before any red is applied. Rows
            // are recycled, so without this restore a row that showed "删除" would stay red for the
            // next string. A null item leaves the row untouched.
            if (tvOption.getTag(R.id.tv_option) == null) tvOption.setTag(R.id.tv_option, tvOption.textColors)
            if ("删除" == item) {
                holder.setText(R.id.tv_option, item.toString())
                holder.setTextColor(R.id.tv_option, CommonUtil.getColor(R.color.pp_red_f4_58))
            } else {
                holder.setText(R.id.tv_option, item.toString())
                tvOption.setTextColor(tvOption.getTag(R.id.tv_option) as ColorStateList)
            }
        }
    }
}
