/*
 * Binds image URLs into square cells whose side length is computed once, when the adapter is
 * built.
 */
package com.seltavex.topeducation.business.publish

import android.widget.LinearLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.GlideManager

class ImageListAdapter : QuickAdapter<String?>(R.layout.item_recycler_img) {
    var width = 0
    override fun convert(holder: BaseViewHolder, item: String?) {
        super.convert(holder, item)
        val lp = holder.getView<LinearLayout>(R.id.ll_root).layoutParams
        // Each cell's root gets width for both sides; e.g. a 1080px screen at density 3 gives
        // (1080 - 120 - 30) / 3 = 310px, and integer division drops any remainder.
        lp.width = width
        lp.height = width
        // A null entry keeps its square cell but loads no image.
        if (item != null) {
            GlideManager.loadImageByUrl(context, item, holder.getView(R.id.iv_photo))
        }
    }

    init {
        // three square images per row inside the horizontal padding
        width = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(20f) * 2 - DensityUtil.dip2px(5f) * 2) / 3
    }
}
