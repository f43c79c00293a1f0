package com.seltavex.zjyclapphoto.business.publish.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.adapter.QuickAdapter
import com.seltavex.zjyclapphoto.entity.LocalImageEntity
import com.seltavex.zjyclapphoto.utils.GlideManager

/**
 * 已选图片列表
 */
class ImageSelectListAdapter:QuickAdapter<LocalImageEntity>(R.layout.pp_item_recycler_img_add) {
    var width=0
    init {
        // Delete icon clicks reach the adapter's child-click listener.
        addChildClickViewIds(R.id.iv_img_del)
    }
    override fun convert(holder: BaseViewHolder, item: LocalImageEntity?) {
        super.convert(holder, item)
        item?.apply {
            // Type 1 is the add cell: empty URL shows the add placeholder and hides delete.
            // The delete image is set gone, not invisible, so that the word laid over it goes too.
            if(type==1){
                GlideManager.loadImageByUrl(context,"",holder.getView(R.id.iv_photo),R.mipmap.pp_icon_publish_add_image)
                holder.setGone(R.id.iv_img_del,true)
                holder.setGone(R.id.tv_img_add,false)
            }else{
                GlideManager.loadImageByUrl(context,path,holder.getView(R.id.iv_photo))
                holder.setGone(R.id.iv_img_del,false)
                holder.setGone(R.id.tv_img_add,true)
            }
        }
    }
}
