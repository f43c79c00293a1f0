/*
 * Shows a GameEntity as an icon tile with its name underneath, loads the icon with a corner value
 * of 10 and adjusts the tile's top margin by position.
 */
package com.seltavex.topeducation.business.home.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.GameEntity
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.GlideManager

class MineMoreAppAdapter(var isMarginTop:Boolean = false) : QuickAdapter<GameEntity>(R.layout.item_recycler_mine_more_app){
    override fun convert(holder: BaseViewHolder, item: GameEntity?) {
        super.convert(holder, item)
        if(null != item){

            var itemRlParams = holder.getView<ImageView>(R.id.iv_photo).layoutParams as LinearLayout.LayoutParams
            // Positions 0 to 3 are treated as the first row, as in the four-column grid
            // FindGameClassifyAdapter sets up. They get 0 when isMarginTop is true and 15dp
            // otherwise, while position 4 and above get 30dp.
            if(holder.layoutPosition < 4){
                if(isMarginTop){
                    itemRlParams.topMargin = 0
                }else{
                    itemRlParams.topMargin = DensityUtil.dip2px(15f)
                }

            }else{
                itemRlParams.topMargin = DensityUtil.dip2px(30f)
            }

            holder.setText(
                R.id.tv_title,
                item.appName.toString(),
            )
            GlideManager.loadRadiusImage(context, item.appIcon.toString(), holder.getView(R.id.iv_photo),10)
        }
    }
}
