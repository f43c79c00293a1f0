/*
 * Binds one feed entry per row: avatar, name, relative time, text, like and comment counts, and a
 * three-column picture grid. The full bind fills everything. The bind with payloads only refreshes
 * the counts and like icon through bindCounts, so a partial update leaves the pictures untouched.
 * Rows without pictures hide the grid. Otherwise each bind sets a new ImageListAdapter on the
 * row's grid, with a click listener that receives the URL list, this adapter and the holder.
 */
package com.seltavex.topeducation.business.newCircle.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.HavMatEntity
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.GlideManager
import kotlin.jvm.internal.Ref

/**
 * Broken-news ("爆料") feed: author, time, text, a grid of pictures and the like/comment counts.
 * The avatar (iv_photo) and the like (iv_like) are child clicks.
 */
class DynamicAdapter : QuickAdapter<HavMatEntity>(R.layout.item_dynamic_recycler) {

    init {
        addChildClickViewIds(R.id.iv_photo, R.id.iv_like)
    }

    override fun convert(holder: BaseViewHolder, item: HavMatEntity?) {
        super.convert(holder, item)
        item ?: return
        GlideManager.loadCircleImage(context, item.avatarUrl, holder.getView(R.id.iv_photo))
        holder.setText(R.id.tv_name, item.nickName)
        holder.setText(R.id.tv_time, DateUtil.getTimeRange(item.createTime))
        holder.setText(R.id.tv_content, item.content)
        bindCounts(holder, item)
        val imageList = Ref.ObjectRef<MutableList<String>>()
        // A null picture list becomes an empty one, so the row hides its grid instead of failing.
        imageList.element = item.images?.map { it.cdnUrl.toString() }?.toMutableList() ?: mutableListOf()
        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)
        if (imageList.element.isEmpty()) {
            holder.setGone(R.id.recyclerView, true)
        } else {
            holder.setGone(R.id.recyclerView, false)
            val imageAdapter = ImageListAdapter()
            recyclerView.layoutManager = GridLayoutManager(context, 3)
            recyclerView.adapter = imageAdapter
            imageAdapter.setNewInstance(imageList.element)
            imageAdapter.setOnItemClickListener(DynamicAdapterItemClickListener(imageList, this, holder))
        }
    }

    override fun convert(holder: BaseViewHolder, item: HavMatEntity?, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        item?.let { bindCounts(holder, it) }
    }

    private fun bindCounts(holder: BaseViewHolder, item: HavMatEntity) {
        // A zero count shows the label text instead of a number, e.g. goodCnt 0 shows 点赞 while
        // goodCnt 3 shows 3; the comment count works the same way.
        holder.setText(R.id.tv_like, if (item.goodCnt > 0) "${item.goodCnt}" else "点赞")
        holder.setText(R.id.tv_comment, if (item.commentCnt > 0) "${item.commentCnt}" else "评论")
        holder.setImageResource(R.id.iv_like, if (item.hasGood) R.mipmap.icon_big_goods_click_sel else R.mipmap.circle_audio_icon_good)
    }
}
