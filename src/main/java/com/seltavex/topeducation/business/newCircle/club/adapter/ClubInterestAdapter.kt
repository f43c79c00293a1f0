/*
 * Binds each ClubActivityEntity2 to a row showing its cover image with rounded corners and its
 * activity name.
 */
package com.seltavex.topeducation.business.newCircle.club.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.ClubActivityEntity2
import com.seltavex.topeducation.utils.GlideManager

/**
 * 感兴趣的活动
 */
class ClubInterestAdapter : QuickAdapter<ClubActivityEntity2>(R.layout.club_item_recycler_interest_club){

    override fun convert(holder: BaseViewHolder, item: ClubActivityEntity2?) {
        super.convert(holder, item)
        item?.let {
            // A corner radius of 5 is passed to GlideManager.loadRadiusImage, and the row is left
            // untouched when item is null.
            GlideManager.loadRadiusImage(context,"${it.coverImage}",holder.getView(R.id.iv_app_logo),5)
            holder.setText(R.id.tv_title,"${it.activityName}")
        }
    }

}
