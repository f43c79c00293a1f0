/*
 * Binds image URLs into grid cells with corners rounded at radius 5, each a third of the usable
 * screen width. If isNiceGrid is false and the adapter holds exactly one image, that cell becomes
 * twice as wide as it is tall. In every other case the cells are square.
 */
package com.seltavex.topeducation.business.fragment

import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.GlideManager

class ImageListAdapter(var isNiceGrid: Boolean= false): QuickAdapter<String>(R.layout.item_recycler_img) {
    /**
     * Screen width minus 20dp margins on both sides and two 5dp gaps, split in three. For example,
     * a 1080px screen at density 3 gives (1080 - 120 - 30) / 3 = 310px.
     */
    var width= (DensityUtil.getScreenWidth() - DensityUtil.dip2px(20f) * 2 - DensityUtil.dip2px(5f) * 2) / 3
    override fun convert(holder: BaseViewHolder, item: String?) {
        super.convert(holder, item)
        item?.let {
            val layoutParams=holder.getView<LinearLayout>(R.id.ll_content).layoutParams
            // itemCount counts the whole adapter, so one image fills a 2×1 cell (620×310 in the
            // example above).
            if (!isNiceGrid&&itemCount<2){
                if (itemCount==1){
                    layoutParams.width=width*2
                    layoutParams.height=width
                    GlideManager.loadRadiusImage(context,it,
                        holder.getView<ImageView>(R.id.iv_photo),5);
                }
            }else{
                // With several images, or with isNiceGrid set, every cell is square.
                layoutParams.width=width
                layoutParams.height=width
                GlideManager.loadRadiusImage(context,it,
                    holder.getView<ImageView>(R.id.iv_photo),5);
            }
        }
    }
}
