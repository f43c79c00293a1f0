/*
 * Binds one friend-circle post per row and keeps its counts refreshable on their own. The full
 * convert fills the author block, time, text, picture grid and counts. The payload convert only
 * reruns bindCounts, so a partial notify updates the comment and like figures without rebinding
 * text or pictures. Taps on the registered child views reach the adapter's child-click listener.
 * Taps on a picture go to an ImagePreviewClickListener built for that row with its item, grid and
 * holder.
 */
package com.seltavex.topeducation.business.friendcircle.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.fragment.ImageListAdapter
import com.seltavex.topeducation.business.friendcircle.bean.FriendDynamicEntity
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.GlideManager
import kotlin.jvm.internal.Ref

/**
 * Friend-circle dynamics: author (hidden on a user's own home page, where all rows are theirs),
 * time, text, pictures, and the more / comment / like buttons.
 */
class FriendDynamicAdapter(var isUserHomePage: Boolean = false) :
    QuickAdapter<FriendDynamicEntity>(R.layout.item_friend_dynamic_recycler) {

    init {
        // Only views listed here reach the child-click listener, so a new clickable view in the
        // row layout needs its id added here too.
        addChildClickViewIds(R.id.tv_share_dynamics_collect_mark, R.id.rl_user_info, R.id.iv_photo, R.id.tv_dy_comment, R.id.tv_floor_like)
    }

    override fun convert(holder: BaseViewHolder, item: FriendDynamicEntity?) {
        super.convert(holder, item)
        item ?: return
        holder.setGone(R.id.rl_user_info, isUserHomePage)
        GlideManager.loadCircleImage(context, item.avatarUrl, holder.getView(R.id.iv_photo))
        holder.setText(R.id.tv_name, item.nickName)
        holder.setText(R.id.tv_time, DateUtil.getTimeRange(item.createTime))
        holder.setText(R.id.tv_content, item.content)
        // Null or empty text collapses the content view so no blank gap is left.
        holder.setGone(R.id.tv_content, item.content.isNullOrEmpty())
        bindCounts(holder, item)
        val recyclerView = Ref.ObjectRef<RecyclerView>()
        recyclerView.element = holder.getView(R.id.recyclerView)
        val images = item.images ?: listOf()
        // A post with no pictures hides the grid; a recycled row keeps its previous adapter, but
        // it is not shown.
        holder.setGone(R.id.recyclerView, images.isEmpty())
        if (images.isNotEmpty()) {
            // A fresh three-column grid adapter is made on each bind with images, so a recycled
            // row never shows the previous post's pictures.
            val imageAdapter = ImageListAdapter()
            recyclerView.element.layoutManager = GridLayoutManager(context, 3)
            recyclerView.element.adapter = imageAdapter
            imageAdapter.setNewInstance(images.toMutableList())
            imageAdapter.setOnItemClickListener(ImagePreviewClickListener(item, this, recyclerView, item, holder))
        }
    }

    override fun convert(holder: BaseViewHolder, item: FriendDynamicEntity?, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        // Payload notifies reach only this overload, so text, time and pictures stay as last
        // bound.
        item?.let { bindCounts(holder, it) }
    }

    /**
     * A count above zero shows as the number, and zero shows the fixed label. The like text is red
     * when isHasGood is set and grey otherwise; for example, goodCnt 3 with isHasGood true gives a
     * red "3".
     */
    private fun bindCounts(holder: BaseViewHolder, item: FriendDynamicEntity) {
        holder.setText(R.id.tv_dy_comment, if (item.commentCnt > 0) "${item.commentCnt}" else "评论")
        holder.setText(R.id.tv_floor_like, if (item.goodCnt > 0) "${item.goodCnt}" else "点赞")
        holder.setTextColor(R.id.tv_floor_like, context.resources.getColor(if (item.isHasGood) R.color.red_f8 else R.color.grey_99))
    }
}
