/*
 * Binds each CircleGroupEntity to a list_share_circle_item row. It loads the group's avatar into
 * the photo view, falling back to the default group icon, and shows the group's name.
 */
package com.seltavex.topeducation.business.communitycircle

import android.widget.ImageView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.R as PictureR
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.utils.GlideManager

class ShareCircleListAdapter : QuickAdapter<CircleGroupEntity>(R.layout.list_share_circle_item){

    override fun convert(holder: BaseViewHolder, item: CircleGroupEntity?) {
        super.convert(holder, item)
        // A null item gets only the base binding.
        item?.let {
            // The photo view's id comes from the picture library's R, not the app's R.
            GlideManager.loadCircleImage(context, it.groupAvatar, holder.getView<ImageView>(PictureR.id.iv_photo),
                R.mipmap.icon_circle_default_group_avater)
            holder.setText(R.id.tvName, it.groupName)
        }
    }

}
