/*
 * Binds a news title row and marks the top rows with a "new" flag drawable at the end of the
 * title.
 */
package com.seltavex.topeducation.business.newCircle.hotspot.adapter

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.HotSpotNews
import com.seltavex.topeducation.utils.CommonUtil

class HotSpotTopicNewAdapter : QuickAdapter<HotSpotNews>(R.layout.hotspot_item_hotnews_recycler) {


    override fun convert(holder: BaseViewHolder, item: HotSpotNews?) {
        super.convert(holder, item)
        if (item != null) {
            holder.setText(R.id.tv_title, "${item.title}")
            // Layout positions 0 and 1 get the flag. Every other position clears all compound
            // drawables, so a recycled view that once held row 0 or 1 loses the flag.
            if (holder.layoutPosition<2){
                holder.getView<TextView>(R.id.tv_title).setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    CommonUtil.getDrawable(R.mipmap.hotspot_topic_flag_new),
                    null)
            }else{
                holder.getView<TextView>(R.id.tv_title).setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null)
            }

        }
    }
}
