/*
 * Binds one club post per row: avatar, nickname, club-style relative time, the title as the text,
 * the counts, and a three-column picture grid. The payload bind only calls bindCounts, so a like
 * can refresh the counts and icon without rebuilding the grid. A row with no pictures, including
 * one whose imageList is null, hides the grid. Otherwise each bind sets a new ImageListAdapter and
 * click listener on it.
 */
package com.seltavex.topeducation.business.newCircle.club.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.ClubDynamicEntity
import com.seltavex.topeducation.business.newCircle.adapter.ImageListAdapter
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.GlideManager

/**
 * Club dynamics: author, time, text, pictures and the like count (tv_goodCnt is a child click).
 */
class ClubDynamicAdapter : QuickAdapter<ClubDynamicEntity>(R.layout.club_item_recycler_dynamic) {

    init {
        addChildClickViewIds(R.id.tv_goodCnt)
    }

    override fun convert(holder: BaseViewHolder, item: ClubDynamicEntity?) {
        super.convert(holder, item)
        item ?: return
        GlideManager.loadCircleImage(context, item.avatarUrl, holder.getView(R.id.iv_photo))
        holder.setText(R.id.tv_nick_name, item.nickName)
        holder.setText(R.id.tv_create_time, DateUtil.getClubTimeRange(item.createTime))
        holder.setText(R.id.tv_content, item.title)
        bindCounts(holder, item)
        val imageList = item.imageList ?: listOf()
        holder.setGone(R.id.recyclerView, imageList.isEmpty())
        if (imageList.isNotEmpty()) {
            val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)
            val imageAdapter = ImageListAdapter()
            recyclerView.layoutManager = GridLayoutManager(context, 3)
            recyclerView.adapter = imageAdapter
            imageAdapter.setNewInstance(imageList.toMutableList())
            imageAdapter.setOnItemClickListener(ClubDynamicImageClickListener(imageList, this, holder))
        }
    }

    override fun convert(holder: BaseViewHolder, item: ClubDynamicEntity?, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        item?.let { bindCounts(holder, it) }
    }

    private fun bindCounts(holder: BaseViewHolder, item: ClubDynamicEntity) {
        // Counts are always shown as numbers, so unlike DynamicAdapter a zero count reads 0 rather
        // than a label.
        holder.setText(R.id.tv_goodCnt, "${item.goodCnt}")
        holder.setText(R.id.tv_commentCnt, "${item.commentCnt}")
        // The like icon follows hasGood: the selected icon when true, the plain one when false.
        holder.setImageResource(R.id.iv_good, if (item.hasGood) R.mipmap.icon_big_goods_click_sel else R.mipmap.circle_audio_icon_good)
    }
}
