/*
 * Binds one category entry into a row. convert fills the author, time, text and counts, then shows
 * either a three-column picture grid or a list video player, chosen by dataType 2. Clicks and
 * player events go to handlers that each subclass builds per row through the three abstract
 * factories. A payload refresh rebinds only the counts line. The orientation helper serves the
 * full-screen methods, each given the adapter's context.
 */
package com.seltavex.topeducation.business.classify.adapter

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity
import com.seltavex.topeducation.business.fragment.ImageListAdapter
import com.seltavex.topeducation.business.video.adapter.ListVideoOrientation
import com.seltavex.topeducation.business.video.adapter.ZJYCoverVideo
import com.seltavex.topeducation.business.video.adapter.bindListVideo
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.GlideManager
import kotlin.jvm.internal.Ref

/**
 * Common row of the wiki category lists (dataType 0 broken news, 1 Q&A, 2 video, 3 article):
 * author, time, title and text, pictures or an inline video (the first file is the video), and the counts. Subclasses give the
 * picture-click, player-callback and full-screen handlers.
 */
abstract class ClassifyDynamicListAdapter : QuickAdapter<CircleClassifyEntity>(R.layout.item_classify_dynamic_recycler) {
    /**
     * One helper for the whole adapter, used by the last three methods.
     */
    private val orientation = ListVideoOrientation()

    protected abstract fun imageClick(images: Ref.ObjectRef<List<String>>, holder: BaseViewHolder, item: CircleClassifyEntity): OnItemClickListener
    protected abstract fun videoCallBack(player: ZJYCoverVideo, holder: BaseViewHolder, item: CircleClassifyEntity): GSYSampleCallBack
    protected abstract fun fullscreenClick(player: ZJYCoverVideo, holder: BaseViewHolder, item: CircleClassifyEntity): View.OnClickListener

    override fun convert(holder: BaseViewHolder, item: CircleClassifyEntity?) {
        super.convert(holder, item)
        // A null item binds nothing here.
        item ?: return
        GlideManager.loadCircleImage(context, item.avatarUrl, holder.getView(R.id.iv_photo))
        holder.setText(R.id.tv_name, item.nickName)
        holder.setText(R.id.tv_time, DateUtil.getTimeRange(item.createTime))
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_content, item.content)
        // Hidden for both null and empty content.
        holder.setGone(R.id.tv_content, item.content.isNullOrEmpty())
        bindCounts(holder, item)
        val isVideo = item.dataType == 2
        holder.setGone(R.id.video_view, !isVideo)
        val images = Ref.ObjectRef<List<String>>()
        // A null images list gives no URLs. For a video row, the first URL is the video source.
        val urls = item.images?.map { it.cdnUrl.toString() } ?: listOf()
        // Video rows get no picture grid. For example, dataType 2 with images [a, b] hides the
        // grid and gives a to the player, while dataType 0 with the same list shows both in the
        // grid.
        images.element = if (isVideo) listOf() else urls
        holder.setGone(R.id.recyclerView, images.element.isEmpty())
        if (images.element.isNotEmpty()) {
            val imageAdapter = ImageListAdapter()
            val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)
            // Three pictures per grid row. The layout manager and the adapter are replaced on
            // every bind.
            recyclerView.layoutManager = GridLayoutManager(context, 3)
            recyclerView.adapter = imageAdapter
            imageAdapter.setNewInstance(images.element.toMutableList())
            // The handler gets the same images reference that the grid was filled from.
            imageAdapter.setOnItemClickListener(imageClick(images, holder, item))
        }
        if (isVideo) {
            val player = holder.getView<ZJYCoverVideo>(R.id.video_view)
            // urls.firstOrNull() is null when a video row has no files.
            player.bindListVideo(
                urls.firstOrNull(), item.title, item.videoImg, holder.layoutPosition,
                videoCallBack(player, holder, item), fullscreenClick(player, holder, item),
                R.mipmap.icon_loading_default_bg
            )
        }
    }

    /**
     * Partial refreshes with payloads rebind only the counts line, so the pictures and the player
     * are left as they are.
     */
    override fun convert(holder: BaseViewHolder, item: CircleClassifyEntity?, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        item?.let { bindCounts(holder, it) }
    }

    private fun bindCounts(holder: BaseViewHolder, item: CircleClassifyEntity) {
        // For example, clickCnt 12, goodCnt 3 and commentCnt 1 give "12 浏览    3 点赞    1 评论"
        // (views, likes, comments).
        holder.setText(R.id.tv_dy_info, "${item.clickCnt} 浏览    ${item.goodCnt} 点赞    ${item.commentCnt} 评论")
    }

    fun initOrientationUtils(player: StandardGSYVideoPlayer, full: Boolean) = orientation.init(context, player, full)

    fun onQuitFullscreen() = orientation.onQuitFullscreen()

    fun resolveFullBtn(player: StandardGSYVideoPlayer) = orientation.resolveFullBtn(context, player)
}
