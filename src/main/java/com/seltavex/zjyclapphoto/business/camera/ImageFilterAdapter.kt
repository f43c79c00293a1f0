/*
 * Binds filter thumbnails to rows. Row 0 always shows the original image loaded from path with the
 * label 原图, and every other row shows the item's coverBitmap labeled 黑白. Both convert overloads do
 * the same work, so a payload-only refresh redraws a row the same way as a full bind.
 */
package com.seltavex.zjyclapphoto.business.camera

import android.widget.ImageView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.adapter.QuickAdapter
import com.seltavex.zjyclapphoto.business.camera.filter.FilterModel
import com.seltavex.zjyclapphoto.utils.GlideManager

class ImageFilterAdapter(var path:String?): QuickAdapter<FilterModel>(R.layout.pp_item_gpu_mirror) {

    override fun convert(holder: BaseViewHolder, item: FilterModel?) {
        super.convert(holder, item)
        if (item != null) {
            val iv = holder.getView<ImageView>(R.id.imageView)
            // The branch depends on the row's layout position, not on the item, so row 0 uses its
            // FilterModel only for the null check.
            if (holder.layoutPosition == 0){
                GlideManager.loadImageByUrl(context,path,iv)
                holder.setText(R.id.tv_mirror,"原图")
            }else{
                iv.setImageBitmap(item.coverBitmap)
                holder.setText(R.id.tv_mirror,"黑白")
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: FilterModel?, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        if (item != null) {
            val iv = holder.getView<ImageView>(R.id.imageView)
            if (holder.layoutPosition == 0) {
                GlideManager.loadImageByUrl(context, path, iv)
                holder.setText(R.id.tv_mirror, "原图")
            } else {
                iv.setImageBitmap(item.coverBitmap)
                holder.setText(R.id.tv_mirror, "黑白")
            }
        }
    }

}
