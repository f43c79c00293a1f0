/*
 * Binds one search result per row and highlights every occurrence of keyWord in its title. The
 * user block is always hidden, and the content line is hidden when empty. One info line joins the
 * relative time, click count and like count. dataType 2 shows the player, which bindListVideo sets
 * up with the row's layout position and cover. Any other type hides the player and shows a
 * three-column picture grid when imageList is non-empty. Full-screen rotation goes through one
 * shared ListVideoOrientation. initOrientationUtils must therefore run before onQuitFullscreen or
 * resolveFullBtn can act on rotation.
 */
package com.seltavex.topeducation.business.newCircle.hotspot.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.SearchResourceEntity
import com.seltavex.topeducation.business.fragment.ImageListAdapter
import com.seltavex.topeducation.business.video.adapter.ListVideoOrientation
import com.seltavex.topeducation.business.video.adapter.ZJYCoverVideo
import com.seltavex.topeducation.business.video.adapter.bindListVideo
import com.seltavex.topeducation.utils.DateUtil
import kotlin.jvm.internal.Ref

/**
 * Search results (dataType 0 broken news, 1 Q&A, 2 video, 3/4 article): title with the searched
 * keyword highlighted, text, pictures or the video cover, time and counts. Used by both search
 * screens.
 */
class SearchDynamicAdapter : QuickAdapter<SearchResourceEntity>(R.layout.item_classify_dynamic_recycler) {
    /**
     * There is one rotation helper per adapter. Each initOrientationUtils call re-creates it, so
     * it follows the player passed in last.
     */
    private val orientation = ListVideoOrientation()
    var isPlay = false
    var keyWord: String? = ""
    val listNeedAutoLand: Boolean
        get() = true

    /**
     * JvmName gives this setter another JVM name so it does not clash with the setKeyWord setter
     * that Kotlin generates for the keyWord property.
     */
    @JvmName("changeKeyWord")
    fun setKeyWord(keyWord: String?) {
        this.keyWord = keyWord
    }

    @JvmName("changePlay")
    fun setPlay(play: Boolean) {
        isPlay = play
    }

    override fun convert(holder: BaseViewHolder, item: SearchResourceEntity?) {
        super.convert(holder, item)
        item ?: return
        holder.setGone(R.id.ll_user, true)
        holder.setText(R.id.tv_title, highlight(item.title ?: ""))
        holder.setText(R.id.tv_content, item.content)
        holder.setGone(R.id.tv_content, item.content.isNullOrEmpty())
        holder.setText(R.id.tv_dy_info, "${DateUtil.getTimeRange(item.createTime)}    ${item.clickCnt} 浏览    ${item.goodCnt} 点赞")
        val isVideo = item.dataType == 2
        holder.setGone(R.id.video_view, !isVideo)
        val images = Ref.ObjectRef<List<String>>()
        // Videos never show the picture grid, so their list is forced empty; a null imageList also
        // gives an empty list.
        images.element = if (isVideo) listOf() else item.imageList ?: listOf()
        holder.setGone(R.id.recyclerView, images.element.isEmpty())
        if (images.element.isNotEmpty()) {
            val imageAdapter = ImageListAdapter()
            val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)
            recyclerView.layoutManager = GridLayoutManager(context, 3)
            recyclerView.adapter = imageAdapter
            imageAdapter.setNewInstance(images.element.toMutableList())
            imageAdapter.setOnItemClickListener(SearchDynamicAdapterConvertLambda1(images, this, holder, item))
        }
        if (isVideo) {
            val player = holder.getView<ZJYCoverVideo>(R.id.video_view)
            player.bindListVideo(
                "", item.title, item.videoImg, holder.layoutPosition,
                SearchDynamicAdapterConvertLambda3(player, this, holder, item),
                SearchDynamicAdapterConvertLambda4(player, this, holder, item),
                R.mipmap.icon_loading_default_bg
            )
        }
    }

    /**
     * Returns the text unchanged when keyWord is null or empty. Otherwise it colours each
     * non-overlapping match from left to right, e.g. key "ab" in "abab" gets spans at 0..2 and
     * 2..4.
     */
    private fun highlight(text: String): CharSequence {
        val key = keyWord
        if (key.isNullOrEmpty()) return text
        val span = SpannableString(text)
        var start = text.indexOf(key)
        while (start >= 0) {
            span.setSpan(ForegroundColorSpan(Color.parseColor("#FF9B00")), start, start + key.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Searching again from the end of the match keeps matches from overlapping; a key "aa"
            // in "aaa" colours only 0..2.
            start = text.indexOf(key, start + key.length)
        }
        return span
    }

    fun initOrientationUtils(player: StandardGSYVideoPlayer, full: Boolean) = orientation.init(context, player, full)

    fun onQuitFullscreen() = orientation.onQuitFullscreen()

    fun resolveFullBtn(player: StandardGSYVideoPlayer) = orientation.resolveFullBtn(context, player)
}
