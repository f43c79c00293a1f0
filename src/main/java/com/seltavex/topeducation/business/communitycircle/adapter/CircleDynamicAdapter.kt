/*
 * Renders circle posts as rows, with four constructor flags deciding which controls are shown. A
 * full bind fills the author, text, images, circle block and counts. A bind that carries payloads
 * redraws only the circle block and counts, leaving the image grid alone. Taps on the registered
 * child views go to the adapter's child-click listener, which the hosting screen sets.
 */
package com.seltavex.topeducation.business.communitycircle.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.communitycircle.bean.CircleDynamicEntity
import com.seltavex.topeducation.business.fragment.ImageListAdapter
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.GlideManager
import kotlin.jvm.internal.Ref

/**
 * Circle dynamics (posts). [isManage]: a list of one user's dynamics, with his "more" menu (others carry the row's own);
 * [isCollect]: the collect box is shown; [isCircleDetail]: inside a circle, so the circle block is
 * hidden; [isHotList]: the hot list, where the circle block carries a join button. The my-circles feed
 * (the one with the box) likes with the box, comments with tv_comment_num and opens its menu with view_more.
 */
class CircleDynamicAdapter(
    var isManage: Boolean = false,
    var isCollect: Boolean = false,
    var isCircleDetail: Boolean = false,
    var isHotList: Boolean = false
) : QuickAdapter<CircleDynamicEntity>(R.layout.item_circle_dynamic_recycler) {

    init {
        // Only the views listed here report child clicks, so any new tappable view must be added
        // to this list.
        addChildClickViewIds(
            R.id.rl_user_info, R.id.iv_photo, R.id.tv_attention, R.id.tv_user_more, R.id.iv_more,
            R.id.ll_circle_quote, R.id.ll_circle, R.id.rl_circle_dynamic, R.id.tv_group_name,
            R.id.iv_dynamic_circle_join, R.id.tv_dynamic_group_tag, R.id.ll_click_goods, R.id.tv_dynamic_zan,
            R.id.ll_comment, R.id.tv_dynamic_comment, R.id.tv_comment_comments, R.id.tv_comment_num,
            R.id.cb_collect, R.id.view_more
        )
    }

    override fun convert(holder: BaseViewHolder, item: CircleDynamicEntity?) {
        super.convert(holder, item)
        item ?: return
        GlideManager.loadCircleImage(context, item.avatarUrl, holder.getView(R.id.iv_photo))
        holder.setText(R.id.tv_name, item.nickName)
        holder.setText(R.id.tv_rose_name, item.roseName)
        holder.setGone(R.id.tv_rose_name, item.roseName.isNullOrEmpty())
        holder.setText(R.id.tv_time, DateUtil.getTimeRange(item.createTime))
        holder.setText(R.id.tv_title, item.title)
        holder.setGone(R.id.tv_title, item.title.isNullOrEmpty())
        holder.setText(R.id.tv_content, item.content)
        holder.setGone(R.id.tv_content, item.content.isNullOrEmpty())
        // iv_more shows outside manage mode. tv_user_more shows only when managing and not
        // collecting. cb_collect and view_more show only in collect mode. tv_comment_comments
        // shows only in the hot list.
        holder.setGone(R.id.iv_more, isManage)
        holder.setGone(R.id.tv_user_more, !isManage || isCollect)
        holder.setGone(R.id.cb_collect, !isCollect)
        holder.setGone(R.id.view_more, !isCollect)
        holder.setGone(R.id.tv_comment_comments, !isHotList)
        bindImages(holder, item)
        bindCircle(holder, item)
        bindCounts(holder, item)
    }

    /**
     * Runs when a row is updated with a payload. It skips the avatar, text and images and rebinds
     * only the circle block and the counts.
     */
    override fun convert(holder: BaseViewHolder, item: CircleDynamicEntity?, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        item ?: return
        bindCircle(holder, item)
        bindCounts(holder, item)
    }

    private fun bindImages(holder: BaseViewHolder, item: CircleDynamicEntity) {
        val images = item.imageList ?: listOf()
        holder.setGone(R.id.recyclerView, images.isEmpty())
        if (images.isEmpty()) return
        // The Ref box gives the image click listener the same RecyclerView that this bind fills.
        val recyclerView = Ref.ObjectRef<RecyclerView>()
        recyclerView.element = holder.getView(R.id.recyclerView)
        // Every full bind builds a new three-column image adapter filled with this post's images,
        // so a recycled row does not keep the previous post's grid.
        val imageAdapter = ImageListAdapter()
        recyclerView.element.layoutManager = GridLayoutManager(context, 3)
        recyclerView.element.adapter = imageAdapter
        imageAdapter.setNewInstance(images.toMutableList())
        imageAdapter.setOnItemClickListener(CircleDynamicImageClickListener(item, this, recyclerView, item, holder))
    }

    private fun bindCircle(holder: BaseViewHolder, item: CircleDynamicEntity) {
        val group = item.groupInfo
        // The circle block is hidden inside a circle detail, or when the post has no group.
        holder.setGone(R.id.rl_circle_dynamic, isCircleDetail || group == null)
        if (group == null) return
        GlideManager.loadRadiusImage(context, group.groupImg, holder.getView(R.id.iv_circle), 5)
        holder.setText(R.id.tv_group_name, group.groupName)
        // The member count gets the 人 suffix; for example, 120 members gives 120人.
        holder.setText(R.id.tv_dynamic_group_tag, "${group.groupPeopleTotal}人")
        // The join button shows only in the hot list, but its icon and word are set from isHasJoin
        // either way.
        holder.setGone(R.id.iv_dynamic_circle_join, !isHotList)
        holder.setImageResource(
            R.id.iv_dynamic_circle_join,
            if (group.isHasJoin) R.mipmap.icon_btn_circle_join_sel else R.mipmap.icon_btn_circle_join
        )
        holder.setText(R.id.tv_dynamic_circle_join_word, if (group.isHasJoin) R.string.cw_circle_joined else R.string.cw_circle_join)
    }

    private fun bindCounts(holder: BaseViewHolder, item: CircleDynamicEntity) {
        // A count above zero shows as a number and zero shows a label: goodCnt 5 gives 5, and
        // goodCnt 0 gives 点赞. The comment texts follow the same rule.
        holder.setText(R.id.tv_dynamic_zan, if (item.goodCnt > 0) "${item.goodCnt}" else "点赞")
        holder.setText(R.id.tv_dynamic_comment, if (item.commentCnt > 0) "${item.commentCnt}" else "评论")
        holder.setText(R.id.tv_comment_num, if (item.commentCnt > 0) "${item.commentCnt}" else "评论")
        // Collect mode hides the plain like and comment texts and shows the checkbox and
        // tv_comment_num instead.
        holder.setGone(R.id.tv_dynamic_zan, isCollect)
        holder.setGone(R.id.tv_dynamic_comment, isCollect)
        holder.setGone(R.id.tv_comment_num, !isCollect)
        // The checkbox mirrors the liked state and carries the like count, which is how the
        // collect-mode feed shows likes.
        holder.getView<android.widget.CheckBox>(R.id.cb_collect).isChecked = item.isHasGood
        holder.setText(R.id.cb_collect, if (item.goodCnt > 0) "${item.goodCnt}" else "点赞")
        holder.setTextColor(R.id.tv_dynamic_zan, context.resources.getColor(if (item.isHasGood) R.color.red_f8 else R.color.grey_99))
    }
}
