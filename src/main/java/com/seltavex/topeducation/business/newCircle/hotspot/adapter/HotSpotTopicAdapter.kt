/*
 * Binds one hot-topic article row with a bold title, the source, the content with markup stripped
 * by CommonUtil.removeH5Label, and a relative time from DateUtil.getTimeRange. The images list
 * decides which of three forms the image area takes. More than one image fills a three-column
 * grid, exactly one non-empty URL loads into the single cover view through Glide, and anything
 * else hides both. Each bind sets the visibility of both image views, so recycled rows do not keep
 * the layout of an earlier item.
 */
package com.seltavex.topeducation.business.newCircle.hotspot.adapter

import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.HotSpotTopicListEntity
import com.seltavex.topeducation.business.article.ImageListAdapter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.DensityUtil

class HotSpotTopicAdapter : QuickAdapter<HotSpotTopicListEntity>(R.layout.item_circle_hotspot_topic_recycler) {
    override fun convert(holder: BaseViewHolder, item: HotSpotTopicListEntity?) {
        super.convert(holder, item)
        if (item != null) {
            val paint = holder.getView<TextView>(R.id.tv_title).paint
            paint.isFakeBoldText = true

            val lp = holder.getView<RelativeLayout>(R.id.ll_content).layoutParams
            val rlp = lp as RelativeLayout.LayoutParams
            // The first row has no top gap and the rest get 10dp. Both branches assign the margin,
            // so recycled views are always reset.
            if (holder.layoutPosition == 0) {
                rlp.topMargin = 0;
            } else {
                rlp.topMargin = DensityUtil.dip2px(10f);
            }
            holder.setText(R.id.tv_title, "${item.title}")
            holder.setText(R.id.tv_source, "${item.articleSource}")
            holder.setText(R.id.tv_article_content, "${CommonUtil.removeH5Label(item.content)}")
            holder.setText(R.id.tv_time, "${DateUtil.getTimeRange(item.createTime)}")

            val recyclerView: RecyclerView = holder.getView(R.id.recycler_image)
            // Disabled so the inner grid does not take scroll gestures from the outer list.
            recyclerView.isNestedScrollingEnabled = false
            val images = item.images

            if (images!=null && images.size > 1) {
                holder.getView<ImageView>(R.id.iv_article_cover).visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
                // A new layout manager and adapter are created on every bind, replacing whatever
                // the recycled view held.
                val manager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
                recyclerView.layoutManager = manager
                val adapter = ImageListAdapter(true)
                // The cast requires the images list to be an ArrayList at runtime; any other List
                // type throws ClassCastException.
                adapter.setNewInstance(images as ArrayList<String>?)
                recyclerView.adapter = adapter
                // Forward taps on the image grid to the item itself
                recyclerView.setOnTouchListener(View.OnTouchListener { view, event ->
                    if (event.action == MotionEvent.ACTION_UP) {
                        holder.itemView.performClick()
                    }
                    // Returning false leaves the event unconsumed, so the grid and its children
                    // still handle the touch.
                    false
                })
            } else {
                recyclerView.visibility = View.GONE
                // Reached with zero or one image, since the grid branch takes every list of two or
                // more.
                if (images!=null && images.isNotEmpty() && !TextUtils.isEmpty(images[0])) {
                    holder.getView<ImageView>(R.id.iv_article_cover).visibility = View.VISIBLE
                    Glide.with(context).load(images[0]).into(holder.getView<ImageView>(R.id.iv_article_cover))
                } else {
                    holder.getView<ImageView>(R.id.iv_article_cover).visibility = View.GONE
                }
            }
        }
    }
}
