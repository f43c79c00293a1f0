/*
 * Shows each GameEntity only as its banner image, loaded into a rounded cover view with a corner
 * value of 5; no text or click handling is set here.
 */
package com.seltavex.topeducation.business.home.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.GameEntity
import com.seltavex.topeducation.utils.GlideManager

class FindGameRecommendAdapter : QuickAdapter<GameEntity>(R.layout.item_recycler_find_recommend){

    override fun convert(holder: BaseViewHolder, item: GameEntity?) {
        super.convert(holder, item)
        if(null != item){
            GlideManager.loadRadiusImage(context, item.banner.toString(),holder.getView(R.id.iv_game_cover),5)
        }
    }
}
