/*
 * Shows images in square cells that share one width, and requests each image as a JPEG at quality
 * 80 with rounded corners.
 */
package com.seltavex.zjyclapphoto.business.userPage.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.adapter.QuickAdapter
import com.seltavex.zjyclapphoto.business.ImageEntity
import com.seltavex.zjyclapphoto.utils.DensityUtil
import com.seltavex.zjyclapphoto.utils.GlideManager

class ImageListAdapter constructor(mWidth: Int = 0) : QuickAdapter<ImageEntity>(R.layout.pp_item_recycler_img) {

    var width: Int

    init {
        // A width of zero means the width is worked out here: screen width minus 20dp margins on
        // both sides and two 5dp gaps, split three ways with integer division. For example, a
        // 1080px screen where dip2px gives 60 and 15 yields (1080 - 120 - 30) / 3 = 310px.
        width = if (mWidth != 0) {
            mWidth
        } else {
            (DensityUtil.getScreenWidth() - DensityUtil.dip2px(20f) * 2 - DensityUtil.dip2px(5f) * 2) / 3 //每行3个
        }
    }

    override fun convert(holder: BaseViewHolder, item: ImageEntity?) {
        super.convert(holder, item)
        item?.apply {
            val llParent = holder.getView<LinearLayout>(R.id.ll_parent)
            val layoutParams = llParent.layoutParams
            // Setting both sides to the same width keeps every cell square.
            layoutParams.width = width
            layoutParams.height = width
            GlideManager.loadRadiusImage(context, "$cdnUrl?x-oss-process=image/format,jpg/quality,q_80", holder.getView<ImageView>(R.id.iv_photo), 5)
        }
    }
}
