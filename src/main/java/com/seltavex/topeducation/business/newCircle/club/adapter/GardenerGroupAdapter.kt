/*
 * Binds each ClubGroup to a row with its circular group avatar, group name and summary text.
 */
package com.seltavex.topeducation.business.newCircle.club.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.ClubGroup
import com.seltavex.topeducation.utils.GlideManager

class GardenerGroupAdapter : QuickAdapter<ClubGroup>(R.layout.club_item_recycler_gardener_group) {

    override fun convert(holder: BaseViewHolder, item: ClubGroup?) {
        super.convert(holder, item)
        // A null item leaves the row as the recycled view last showed it, since nothing here is
        // set.
        item?.let {
            GlideManager.loadCircleImage(context,"${it.groupAvatar}",holder.getView(R.id.iv_app_logo))
            holder.setText(R.id.tv_app_name,"${it.groupName}")
            holder.setText(R.id.tv_app_des,"${it.summary}")
        }
    }

}
