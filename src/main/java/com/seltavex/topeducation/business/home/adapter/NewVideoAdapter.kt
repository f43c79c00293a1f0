/*
 * Binds each VideoEntity to a list row with its counters, like and collect state, and an inline
 * video player. The full convert fills the title, source, counters and player. The payload convert
 * redraws only the counters and the like and collect widgets, so the player in that row is not
 * rebuilt. One orientationUtils is shared by the whole adapter. It is created when any row's video
 * is prepared and is then used by the fullscreen button and the quit-fullscreen callback. Until
 * the first video is prepared it stays null, so the fullscreen button only enters window
 * fullscreen and does not rotate.
 */
package com.seltavex.topeducation.business.home.adapter

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.home.entity.VideoEntity
import com.seltavex.topeducation.business.video.adapter.ZJYCoverVideo
import com.seltavex.topeducation.utils.CommonUtil

/**
 * Every row is inflated from item_new_video_recycler_item, so all view ids used below must exist
 * in that layout.
 */
class NewVideoAdapter : QuickAdapter<VideoEntity>(R.layout.item_new_video_recycler_item) {

    /**
     * Set to true only in onPrepared; nothing shown here sets it back to false.
     */
    protected var isPlay = false
    protected var isFull = false

    /**
     * Holds one instance for the whole adapter, so the row whose video was prepared most recently
     * owns it.
     */
    protected var orientationUtils: OrientationUtils? = null


    /**
     * Registers these four views so the host's child-click listener receives their taps;
     * tv_comment is not registered.
     */
    init {
        addChildClickViewIds(R.id.tv_good)
        addChildClickViewIds(R.id.tv_like)
        addChildClickViewIds(R.id.tv_collect)
        addChildClickViewIds(R.id.tv_share)
    }

    /**
     * Partial refresh through payloads, for example after a like: goodCnt 0 shows the fixed label,
     * while goodCnt 5 shows "5".
     */
    override fun convert(holder: BaseViewHolder, item: VideoEntity?, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        if (item != null) {
            // A count of zero or less falls back to the text label instead of a number.
            if (item.commentCnt > 0) {
                holder.setText(R.id.tv_comment, item.commentCnt.toString())
            } else {
                holder.setText(R.id.tv_comment, "评论")
            }
            if (item.goodCnt > 0) {
                holder.setText(R.id.tv_good, item.goodCnt.toString())
            } else {
                holder.setText(R.id.tv_good, "点赞")
            }
            // Only the left drawable is set; passing null clears the top, right and bottom
            // drawables.
            holder.getView<TextView>(R.id.tv_good)
                .setCompoundDrawablesWithIntrinsicBounds(CommonUtil.getDrawable(getGoodDrawable(item.isHasGood)), null, null, null)
            holder.getView<TextView>(R.id.tv_collect)
                .setCompoundDrawablesWithIntrinsicBounds(CommonUtil.getDrawable(getCollectDrawable(item.isHasCollect)), null, null, null)
            holder.setText(R.id.tv_collect, getCollectText(item.isHasCollect))
            holder.setTextColor(R.id.tv_collect, getCollectColor(item.isHasCollect))
        }
    }

    private fun getCollectColor(hasCollect: Boolean): Int {
        return if (hasCollect) CommonUtil.getColor(R.color.yellow_f9_97) else CommonUtil.getColor(R.color.black_22)
    }

    /**
     * Full bind, which runs when a row is first shown or recycled; it also rebuilds the player
     * options for the new item.
     */
    override fun convert(holder: BaseViewHolder, item: VideoEntity?) {
        super.convert(holder, item)
        if (item != null) {
            holder.setText(R.id.tv_title, item.content.toString())
            // Applies fake bold through the TextView's paint instead of changing the typeface.
            val paint = holder.getView<TextView>(R.id.tv_title).paint
            paint.isFakeBoldText = true
            holder.setText(R.id.tv_video_source, item.nickName)
            if (item.commentCnt > 0) {
                holder.setText(R.id.tv_comment, item.commentCnt.toString())
            } else {
                holder.setText(R.id.tv_comment, "评论")
            }
            if (item.goodCnt > 0) {
                holder.setText(R.id.tv_good, item.goodCnt.toString())
            } else {
                holder.setText(R.id.tv_good, "点赞")
            }
            holder.getView<TextView>(R.id.tv_good)
                .setCompoundDrawablesWithIntrinsicBounds(CommonUtil.getDrawable(getGoodDrawable(item.isHasGood)), null, null, null)
            holder.getView<TextView>(R.id.tv_collect)
                .setCompoundDrawablesWithIntrinsicBounds(CommonUtil.getDrawable(getCollectDrawable(item.isHasCollect)), null, null, null)
            holder.setText(R.id.tv_collect, getCollectText(item.isHasCollect))
            holder.setTextColor(R.id.tv_collect, getCollectColor(item.isHasCollect))
            val videoPlayer = holder.getView<ZJYCoverVideo>(R.id.video_player)
            val gsyVideoOption = GSYVideoOptionBuilder()
            // The tag and layout position let the player be matched to this row, and touch
            // gestures are turned off while the player is inline.
            gsyVideoOption.setIsTouchWiget(false)
                .setUrl(item.videoUrl.toString())
                .setVideoTitle(item.title)
                .setCacheWithPlay(true)
                .setRotateViewAuto(true)
                .setLockLand(false)
                .setPlayTag("RecyclerView2List")
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setPlayPosition(holder.layoutPosition)
                .setVideoAllCallBack(object : GSYSampleCallBack() {
                    override fun onPrepared(url: String, vararg objects: Any?) {
                        super.onPrepared(url, *objects)
                        //开始播放了才能旋转和全屏
                        isPlay = true
                        // listNeedAutoLand is always true, so each prepared video replaces
                        // orientationUtils with a new portrait-state instance bound to its own
                        // player.
                        if (listNeedAutoLand) {
                            initOrientationUtils(videoPlayer, false)
                        }
                    }

                    override fun onComplete(url: String?, vararg objects: Any?) {
                        super.onComplete(url, *objects)
                    }

                    override fun onQuitFullscreen(url: String, vararg objects: Any?) {
                        super.onQuitFullscreen(url, *objects)
                        // Forwards to the adapter method, which returns the screen to portrait if
                        // orientationUtils exists.
                        onQuitFullscreen()
                    }

                    override fun onEnterFullscreen(url: String, vararg objects: Any?) {
                        super.onEnterFullscreen(url, *objects)
                    }
                }).build(videoPlayer)
            // Hides the title, back button and top bar so the inline row shows only the video and
            // the fullscreen button.
            videoPlayer.titleTextView.visibility = View.GONE
            videoPlayer.backButton.visibility = View.GONE
            videoPlayer.hiddenTopContainer()
            val fullscreenButton = videoPlayer.fullscreenButton
            fullscreenButton.visibility = View.VISIBLE
            // Clicking the button rotates the screen if possible, then enters window fullscreen.
            videoPlayer.fullscreenButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    //直接横屏
                    resolveFullBtn(videoPlayer)
                }
            })
            // Shows the placeholder image until the cover at videoImg has loaded.
            videoPlayer.loadCoverImage(item.videoImg, R.mipmap.icon_loading_default_bg)
        }
    }

    /**
     * 多播放器全屏的情况
     */
    fun onQuitFullscreen() {
        if (orientationUtils != null) {
            orientationUtils!!.backToProtVideo()
        }
    }

    /**
     * 是否需要自动适配横屏
     */
    val listNeedAutoLand: Boolean
        get() = true

    /**
     * 横竖屏旋转监听
     */
    fun initOrientationUtils(standardGSYVideoPlayer: StandardGSYVideoPlayer, full: Boolean) {
        // Casting context to Activity requires the adapter to be attached inside an Activity; any
        // other context type throws ClassCastException.
        orientationUtils = OrientationUtils(context as Activity, standardGSYVideoPlayer)
        // Turns off sensor-driven rotation, so the screen rotates only on explicit calls such as
        // resolveByClick.
        orientationUtils!!.setEnable(false)
        // 1 marks the screen as already landscape and 0 as portrait; the only shown caller passes
        // false.
        orientationUtils!!.isLand = if (full) 1 else 0
    }

    /**
     * 旋转-全屏
     */
    private fun resolveFull() {
        if (listNeedAutoLand) {
            if (orientationUtils != null) {
                // Rotates the player owned by orientationUtils, which may belong to a row other
                // than the one whose button was clicked.
                orientationUtils!!.resolveByClick()
            }
        }
    }


    fun resolveFullBtn(standardGSYVideoPlayer: StandardGSYVideoPlayer) {
        if (listNeedAutoLand && orientationUtils != null) {
            //直接横屏
            resolveFull()
        }
        // Enters window fullscreen even when orientationUtils is null, so the video goes
        // fullscreen without rotating.
        standardGSYVideoPlayer.startWindowFullscreen(context, false, true)
    }

    /**
     * Selected and unselected icons for the collect button.
     */
    private fun getCollectDrawable(hasCollect: Boolean): Int {
        return if (hasCollect) R.mipmap.detail_icon_collect_sel else R.mipmap.detail_icon_collect_unsel
    }

    private fun getCollectText(hasCollect: Boolean): String {
        // Label for the collect button: "已收藏" when collected, "收藏" when not.
        return if (hasCollect) "已收藏" else "收藏"
    }

    /**
     * Red icon when liked; otherwise the unselected praise icon.
     */
    private fun getGoodDrawable(hasGood: Boolean): Int {
        return if (hasGood) R.mipmap.icon_havmat_goods_red else R.mipmap.new_detail_icon_praise_unsel
    }

}
