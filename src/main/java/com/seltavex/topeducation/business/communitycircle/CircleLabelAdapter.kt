/*
 * Sizes each label item so that four fit across the screen; the item string itself is not bound to
 * any view here.
 */
package com.seltavex.topeducation.business.communitycircle

import android.widget.LinearLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.utils.DensityUtil

class CircleLabelAdapter  : QuickAdapter<String>(R.layout.item_create_circle_label) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        super.convert(helper, item)
        // Width is (screen - 2*20dp side margins - 36dp) / 4. On a 1080px screen at density 3 that
        // is (1080 - 120 - 108) / 4 = 213px.
        helper.getView<LinearLayout>(R.id.ll_item_favorite).layoutParams.width  = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(20f) * 2 - DensityUtil.dip2px(36f)) / 4

    }
}
