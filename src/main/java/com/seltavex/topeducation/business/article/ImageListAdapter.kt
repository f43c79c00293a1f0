/*
 * Binds image URLs into fixed-size grid cells: it sizes each cell's ll_root from the screen width
 * and loads the picture into iv_photo through GlideManager. The three-column cell width is
 * computed once at construction. convert picks a width and aspect ratio from isHotSpot and the
 * item count. getItemCount caps that count at three, and convert reads the capped value.
 */
package com.seltavex.topeducation.business.article

import android.widget.LinearLayout

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.GlideManager

/**
 * Description:图片列表
 */
class ImageListAdapter(var isHotSpot: Boolean = false) :
    QuickAdapter<String>(R.layout.item_recycler_img) {
    var width = 0

    /**
     * The width splits the screen into three columns: screen width minus twice dip2px(20f) and
     * twice dip2px(5f), divided by 3. For example, 1080, 60 and 15 give (1080 - 120 - 30) / 3 =
     * 310, and hot-spot height is then 156 * 310 / 207 = 233.
     */
    init {
        width = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(20f) * 2 - DensityUtil.dip2px(
            5f
        ) * 2) / 3
    }

    override fun convert(holder: BaseViewHolder, item: String?) {
        super.convert(holder, item)
        item?.let {
            if (isHotSpot) {
                holder.getView<LinearLayout>(R.id.ll_root)
                    .layoutParams.width = width
                holder.getView<LinearLayout>(R.id.ll_root)
                    .layoutParams.height = (156f * width / 207).toInt()
            } else {
                // itemCount is the capped value, so this branch runs only when the list holds
                // exactly two images. The two cells then share a row with one dip2px(5f) gap and a
                // 218:330 height ratio.
                if (itemCount == 2) {
                    holder.getView<LinearLayout>(R.id.ll_root)
                        .layoutParams.width =
                        (DensityUtil.getScreenWidth() - DensityUtil.dip2px(20f) * 2 - DensityUtil.dip2px(
                            5f
                        )) / 2
                    holder.getView<LinearLayout>(R.id.ll_root)
                        .layoutParams
                        .height =
                        (218f * holder.getView<LinearLayout>(R.id.ll_root)
                            .layoutParams.width / 330).toInt()
                } else {
                    holder.getView<LinearLayout>(R.id.ll_root)
                        .layoutParams.width = width
                    holder.getView<LinearLayout>(R.id.ll_root)
                        .layoutParams
                        .height =
                        (170f * width / 216).toInt()
                }
            }
            context?.let { it1 ->
                GlideManager.loadImageByUrl(it1, it, holder.getView(R.id.iv_photo))
            }
        }
    }

    // Shows at most three images
    override fun getItemCount(): Int {
        // Lists of three or more report 3, so extra URLs are never bound; a null or shorter list
        // falls back to the base count.
        return if (data != null && data.size > 2) {
            3
        } else super.getItemCount()
    }
}
