package com.seltavex.topeducation.business.communitycircle.adapter

import android.widget.RelativeLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.communitycircle.bean.LocalImageEntity
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.GlideManager

/**
 * Square image grid, three per row. Delete-button taps reach the child-click listener.
 */
class ImageSelectListAdapter : QuickAdapter<LocalImageEntity>(R.layout.item_recycler_img_add) {
    var width = 0

    init {
        addChildClickViewIds(R.id.iv_img_del)

        //图片宽度
        width = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(20f) * 2 - DensityUtil.dip2px(5f) * 2) / 3
    }

    override fun convert(holder: BaseViewHolder, item: LocalImageEntity?) {
        super.convert(holder, item)
        item?.let {
            val layoutParams = holder.getView<RelativeLayout>(R.id.rl_parent).layoutParams

            // Width and height are set equal so every cell is square.
            layoutParams.width = width
            layoutParams.height = width

            // Type 1 is the add tile. Its icon is passed as the placeholder, and it has no delete
            // button.
            // The delete image is set gone, not invisible, so that the word laid over it goes too.
            if (it.type == 1) {//添加图片
                GlideManager.loadImageByUrl(
                    context,
                    "",
                    holder.getView(R.id.iv_photo),
                    R.mipmap.icon_havmat_img_add
                )
                holder.setGone(R.id.iv_img_del, true)
                holder.setGone(R.id.tv_img_add, false)
            } else {//图片
                GlideManager.loadImageByUrl(context, it.path, holder.getView(R.id.iv_photo))
                holder.setGone(R.id.iv_img_del, false)
                holder.setGone(R.id.tv_img_add, true)
            }
        }
    }
}
