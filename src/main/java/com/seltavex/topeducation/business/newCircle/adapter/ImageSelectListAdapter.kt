package com.seltavex.topeducation.business.newCircle.adapter

import android.widget.RelativeLayout

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.communitycircle.bean.LocalImageEntity
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.GlideManager

class ImageSelectListAdapter : QuickAdapter<LocalImageEntity> {
    constructor() : super(R.layout.item_recycler_img_add) {
        // Taps on the delete icon reach the child-click listener.
        addChildClickViewIds(R.id.iv_img_del)
    }

    /**
     * Three square cells per row: the width minus 20dp on each side and two 5dp gaps, divided by
     * 3. For example, 1080px at 3x gives (1080-120-30)/3 = 310px.
     */
    var width = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(20f) * 2 - DensityUtil.dip2px(5f) * 2) / 3

    override fun convert(holder: BaseViewHolder, item: LocalImageEntity?) {
        super.convert(holder, item)
        item?.run {
            val layoutParams = holder.getView<RelativeLayout>(R.id.rl_parent).layoutParams
            layoutParams.width = width
            layoutParams.height = width
            // Type 1 is the add-image slot, so it shows the add icon and no delete button. Both
            // branches set delete visibility for recycled holders.
            // The delete image is set gone, not invisible, so that the word laid over it goes too.
            if (item.type == 1) {
                GlideManager.loadImageByUrl(context, "", holder.getView(R.id.iv_photo), R.mipmap.icon_publish_say_add_image)
                holder.setGone(R.id.iv_img_del, true)
                holder.setGone(R.id.tv_img_add, false)
            } else {
                GlideManager.loadImageByUrl(context, item.path, holder.getView(R.id.iv_photo))
                holder.setGone(R.id.iv_img_del, false)
                holder.setGone(R.id.tv_img_add, true)
            }
        }
    }
}
