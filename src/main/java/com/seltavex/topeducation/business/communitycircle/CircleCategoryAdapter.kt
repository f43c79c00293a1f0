/*
 * Binds each circle category entry to the publish-category item, showing its category text. The
 * title is drawn red when the entry is checked and grey otherwise, so the check state is shown
 * only through text color.
 */
package com.seltavex.topeducation.business.communitycircle

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.communitycircle.bean.CircleCategoryEntity
import com.seltavex.topeducation.utils.CommonUtil

class CircleCategoryAdapter  : QuickAdapter<CircleCategoryEntity>(R.layout.item_circle_publish_category) {

    override fun convert(helper: BaseViewHolder, item: CircleCategoryEntity?) {
        super.convert(helper, item)

        item?.let {
            helper.setText(R.id.tv_classify_title,it.category.toString() )

            // isCheck is compared with true, so a null isCheck is drawn the same as false, in
            // grey.
            if (it.isCheck == true){
                helper.setTextColor(R.id.tv_classify_title,CommonUtil.getColor(R.color.red_d9))
            }else{
                helper.setTextColor(R.id.tv_classify_title,CommonUtil.getColor(R.color.grey_88))

            }
        }


    }


}
