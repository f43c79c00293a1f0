/*
 * Shows image URLs as square thumbnails in a three-column grid. Each cell's side is derived from
 * the screen width, and each image is loaded with corner radius 5.
 */
package com.seltavex.topeducation.business.newCircle.adapter

import android.widget.LinearLayout

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.GlideManager

class ImageListAdapter(
    var isNiceGrid: Boolean = false
) : QuickAdapter<String>(R.layout.item_recycler_img_club) {

    /**
     * The side length is the screen width minus 2×12dp, 2×15dp and 2×6dp, divided by three with
     * integer division, and it is computed once per adapter. For example, at density 1 on a 360px
     * screen: (360 − 24 − 30 − 12) / 3 = 98px.
     */
    var width = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(12f) * 2 - DensityUtil.dip2px(15f) * 2 - DensityUtil.dip2px(6f) * 2) / 3

    override fun convert(holder: BaseViewHolder, item: String?) {
        super.convert(holder, item)
        item?.run {
            // Width and height are set to the same value so each cell is square. The parent's
            // existing layout params are changed in place.
            val layoutParams = holder.getView<LinearLayout>(R.id.rl_parent).layoutParams
            layoutParams.width = width
            layoutParams.height = width
            GlideManager.loadRadiusImage(context, item, holder.getView(R.id.iv_photo),5)
        }
    }
}
