/*
 * Binds each CircleClassifyEntity to a list row by showing its sub-episode title and marking the
 * row as selected or not. The selection flag sets both the container's selected state and the
 * title colour. The left margin depends on the row's position, so the first row starts further in
 * than the rest.
 */
package com.seltavex.topeducation.business.classify.video

import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DensityUtil

class SeriesVideoListAdapter : QuickAdapter<CircleClassifyEntity>(R.layout.item_series_video_list){

    override fun convert(holder: BaseViewHolder, item: CircleClassifyEntity?) {
        super.convert(holder, item)
        item?.let {
            holder.setText(R.id.tv_title,"${item.subEpisodeTitle}")
            // The container's selected state and the title colour both come from isSelect, so a
            // change only shows once the flag is updated and the item is bound again.
            holder.getView<LinearLayout>(R.id.ll).isSelected = item.isSelect

            if (item.isSelect){
                holder.setTextColor(R.id.tv_title, CommonUtil.getColor(R.color.red_f8))
            }else{
                holder.setTextColor(R.id.tv_title, CommonUtil.getColor(R.color.grey_55))
            }
            // Both branches set the margin because recycled rows would keep a margin from their
            // earlier position. For example, position 0 gets 20dp and position 3 gets 12dp.
            if (holder.layoutPosition == 0) {
                var params = holder.getView<LinearLayout>(R.id.ll).layoutParams as RecyclerView.LayoutParams
                params.leftMargin = DensityUtil.dip2px(20f)
                holder.getView<LinearLayout>(R.id.ll).layoutParams = params
            }else {
                var params = holder.getView<LinearLayout>(R.id.ll).layoutParams as RecyclerView.LayoutParams
                params.leftMargin = DensityUtil.dip2px(12f)
                holder.getView<LinearLayout>(R.id.ll).layoutParams = params
            }
        }

    }

}
