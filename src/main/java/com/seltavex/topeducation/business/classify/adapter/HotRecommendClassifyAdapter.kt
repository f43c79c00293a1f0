/*
 * Binds hot-recommend entries to rows showing the title, the creation timestamp formatted as
 * yyyy/MM/dd by DateUtil, and the first image's cdnUrl loaded through GlideManager with a radius
 * argument of 5. Rows with no images hide the thumbnail.
 */
package com.seltavex.topeducation.business.classify.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.GlideManager

//热门推荐Adapter
class HotRecommendClassifyAdapter : QuickAdapter<CircleClassifyEntity>(R.layout.item_hot_recommend_classify) {

    override fun convert(holder: BaseViewHolder, item: CircleClassifyEntity?) {
        super.convert(holder, item)
        if (item != null) {
            holder.setText(R.id.tv_title, "${item.title}")
            holder.setText(R.id.tv_date, "${DateUtil.timeStamp2Date(item.createTimestamp, "yyyy/MM/dd")}")
            // The image is made visible again in this branch because a recycled row may have been
            // hidden by an earlier item without images.
            if (item.images != null && item.images!!.size > 0) {
                GlideManager.loadRadiusImage(context, "${item.images!![0].cdnUrl}", holder.getView<ImageView>(R.id.iv), 5)
                holder.setVisible(R.id.iv, true)
            } else {
                holder.setGone(R.id.iv, true)
            }
        }
    }
}
