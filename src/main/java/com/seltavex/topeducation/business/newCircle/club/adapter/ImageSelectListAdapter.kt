package com.seltavex.topeducation.business.newCircle.club.adapter

import android.widget.RelativeLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.communitycircle.bean.LocalImageEntity
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.GlideManager

class ImageSelectListAdapter : QuickAdapter<LocalImageEntity>(R.layout.club_item_recycler_img_add){

    var width:Int = 0
    init {
        addChildClickViewIds(R.id.iv_img_del)
        // This is the square cell side for four per row: screen width minus 2×12dp, 3×12dp and
        // 2×15dp, divided by 4. At 1080px and 3x density: (1080−72−108−90)/4 = 202px.
        width = (((DensityUtil.getScreenWidth().minus(DensityUtil.dip2px(12.0f).times(2))
            .minus(DensityUtil.dip2px(12.0f).times(3)))
            .minus(DensityUtil.dip2px(15.0f).times(2)))/4)
    }

    override fun convert(holder: BaseViewHolder, item: LocalImageEntity?) {
        super.convert(holder, item)
        item?.let {
            var params = holder.getView<RelativeLayout>(com.seltavex.zjyclapphoto.R.id.rl_parent).layoutParams
            params.width = width
            params.height = width
            // Type 1 is the add-image tile, which shows the placeholder with no delete icon. Both
            // branches set the icon's visibility because views are recycled.
            // The delete image is set gone, not invisible, so that the word laid over it goes too.
            if(it.type==1){
                GlideManager.loadImageByUrl(context,"",holder.getView(R.id.iv_photo),R.mipmap.club_publish_add_img)
                holder.setGone(R.id.iv_img_del,true)
                holder.setGone(R.id.tv_img_add,false)
            }else{
                GlideManager.loadRadiusImage(context,it.path,holder.getView(R.id.iv_photo),5)
                holder.setGone(R.id.iv_img_del,false)
                holder.setGone(R.id.tv_img_add,true)
            }
        }
    }
}
