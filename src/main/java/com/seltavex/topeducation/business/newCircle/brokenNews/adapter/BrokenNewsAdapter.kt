/*
 * Binds one of the user's own posts per row: text, relative time, a status label and a
 * three-column picture grid. auditStatus 0 shows 已发布, and any other value shows 审核中. When the post
 * has pictures, each bind sets a new ImageListAdapter and click listener on the row's grid;
 * otherwise the grid is hidden.
 */
package com.seltavex.topeducation.business.newCircle.brokenNews.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.HavMatEntity
import com.seltavex.topeducation.business.newCircle.adapter.ImageListAdapter
import com.seltavex.topeducation.utils.DateUtil

/**
 * The user's own broken news: text, pictures, time and whether it is approved yet.
 */
class BrokenNewsAdapter : QuickAdapter<HavMatEntity>(R.layout.item_broken_news_recycler) {

    override fun convert(holder: BaseViewHolder, item: HavMatEntity?) {
        super.convert(holder, item)
        item ?: return
        holder.setText(R.id.tv_content, item.content)
        holder.setText(R.id.tv_time, DateUtil.getTimeRange(item.createTime))
        // An operator's approval sets the audit status to 0.
        holder.setText(R.id.tv_status, if (item.auditStatus == 0) "已发布" else "审核中")
        // Null pictures become an empty list, which hides the grid in the next step.
        val imageList = item.images?.map { it.cdnUrl.toString() } ?: listOf()
        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)
        holder.setGone(R.id.recyclerView, imageList.isEmpty())
        if (imageList.isNotEmpty()) {
            val imageAdapter = ImageListAdapter()
            recyclerView.layoutManager = GridLayoutManager(context, 3)
            recyclerView.adapter = imageAdapter
            imageAdapter.setNewInstance(imageList.toMutableList())
            imageAdapter.setOnItemClickListener(BrokenNewsImageClickListener(imageList, this, holder))
        }
    }
}
