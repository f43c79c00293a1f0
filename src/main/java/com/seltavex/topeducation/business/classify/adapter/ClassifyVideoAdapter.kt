/*
 * Binds classify list entries to rows holding an inline video player, a bold cleaned title and a
 * views/likes line. When an item has images, the first image's cdnUrl is set up as the video
 * through GSYVideoOptionBuilder, and the player's callback reports back into the adapter.
 * onPrepared sets isPlay and creates an OrientationUtils for that player, and leaving fullscreen
 * returns it to portrait. The fullscreen button runs resolveFullBtn. orientationUtils and isPlay
 * are shared by all rows, so the most recently prepared player holds the orientation helper. The
 * payload overload refreshes only the counts line.
 */
package com.seltavex.topeducation.business.classify.adapter

import android.app.Activity
import android.text.TextPaint
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity
import com.seltavex.topeducation.business.video.adapter.ZJYCoverVideo
import com.seltavex.topeducation.utils.CommonUtil

class ClassifyVideoAdapter() : QuickAdapter<CircleClassifyEntity>(R.layout.item_classify_video_recycler) {

    protected var orientationUtils: OrientationUtils? = null
    protected var isPlay: Boolean = false
    protected var isFull: Boolean = false

    override fun convert(holder: BaseViewHolder, item: CircleClassifyEntity?) {
        super.convert(holder, item)
        if (item != null) {
            // Fake bold is set on the paint of the row's reused TextView, so it is applied again
            // on every bind.
            val paint: TextPaint = holder.getView<TextView>(R.id.tv_title).paint
            paint.isFakeBoldText = true
            holder.setText(R.id.tv_title, "${CommonUtil.replaceBlank(item.title)}")
            holder.setText(R.id.tv_dy_info, "${CommonUtil.oneDecimalPoint(item.clickCnt)} 浏览    ${item.goodCnt}点赞")
            val gsyVideoPlayer = holder.getView<ZJYCoverVideo>(R.id.video_view)
            val coverLoadObj = gsyVideoPlayer
            gsyVideoPlayer.setHiddenTopView(true)
            // The first image's cdnUrl is played as the video. With no images the player's URL,
            // title and callback are cleared and only the cover is loaded.
            if (item.images != null && !item.images!!.isEmpty()) {
                val gsyVideoOption = GSYVideoOptionBuilder()
                gsyVideoOption.setIsTouchWiget(false)
                    .setUrl("${item.images!![0].cdnUrl}")
                    .setVideoTitle(item.title)
                    .setCacheWithPlay(true)
                    .setRotateViewAuto(true)
                    .setLockLand(false)
                    .setPlayTag("RecyclerView2List")
                    .setShowFullAnimation(true)
                    .setNeedLockFull(true)
                    .setPlayPosition(holder.layoutPosition)
                    .setVideoAllCallBack(object : GSYSampleCallBack() {
                        override fun onPrepared(url: String, vararg objects: Any) {
                            super.onPrepared(url, *objects)
                            //开始播放了才能旋转和全屏
                            isPlay = true
                            // listNeedAutoLand always returns true, so each prepared video
                            // replaces the shared orientationUtils with one bound to this row's
                            // player, starting in portrait.
                            if (listNeedAutoLand) {
                                initOrientationUtils(gsyVideoPlayer, false)
                            }
                        }

                        override fun onComplete(url: String?, vararg objects: Any?) {
                            super.onComplete(url, *objects)
                        }

                        override fun onQuitFullscreen(url: String, vararg objects: Any) {
                            super.onQuitFullscreen(url, *objects)
                            // The qualified call is needed because this callback object has its
                            // own onQuitFullscreen, and an unqualified call would resolve to the
                            // callback's method.
                            this@ClassifyVideoAdapter.onQuitFullscreen()
                        }

                        override fun onEnterFullscreen(url: String, vararg objects: Any) {
                            super.onEnterFullscreen(url, *objects)
                        }
                    }).build(gsyVideoPlayer)

                gsyVideoPlayer.titleTextView.visibility = View.GONE
                //隐藏返回按键
                gsyVideoPlayer.backButton.visibility = View.GONE
                //隐藏顶部栏
                gsyVideoPlayer.hiddenTopContainer()
                //全屏按键
                gsyVideoPlayer.fullscreenButton.visibility = View.VISIBLE
                // The click reaches resolveFullBtn with this row's player, so the fullscreen
                // switch acts on the tapped video.
                gsyVideoPlayer.fullscreenButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        resolveFullBtn(gsyVideoPlayer)
                    }
                })
            } else {
                // Clearing the URL and callback keeps a recycled row from holding the previous
                // item's video or reporting its events into the adapter.
                gsyVideoPlayer.setUp("", false, item.title)
                gsyVideoPlayer.setVideoAllCallBack(null)
            }
            // The cover is loaded in both branches, with icon_loading_default_bg as the
            // placeholder.
            coverLoadObj.loadCoverImage(item.videoImg, R.mipmap.icon_loading_default_bg)
        }
    }

    /**
     * The library calls this overload when the item is refreshed with a payload, so only the
     * counts text is rewritten and the player is left as it is.
     */
    override fun convert(holder: BaseViewHolder, item: CircleClassifyEntity?, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        if (item != null) {
            holder.setText(R.id.tv_dy_info, "${CommonUtil.oneDecimalPoint(item.clickCnt)} 浏览    ${item.goodCnt}点赞")
        }
    }

    internal fun onQuitFullscreen() {
        // Does nothing until some video has been prepared and has created orientationUtils.
        orientationUtils?.backToProtVideo()
    }

    internal fun initOrientationUtils(standardGSYVideoPlayer: StandardGSYVideoPlayer, full: Boolean) {
        // The cast requires the adapter's context to be an Activity. setEnable(false) turns off
        // sensor-driven rotation, so orientation changes only through resolveByClick.
        orientationUtils = OrientationUtils(context as Activity, standardGSYVideoPlayer as GSYBaseVideoPlayer)
        orientationUtils!!.setEnable(false)
        orientationUtils!!.isLand = if (full) 1 else 0
    }

    /**
     * Always true, so the listNeedAutoLand checks below reduce to null checks on orientationUtils.
     */
    val listNeedAutoLand: Boolean
        get() = true

    /**
     * 全屏，否则横竖屏的全屏不知道是配置好
     */
    private fun resolveFull() {
        if (listNeedAutoLand && orientationUtils != null) {
            orientationUtils!!.resolveByClick()
        }
    }

    /**
     * Rotation through orientationUtils happens only after a video has prepared.
     * startWindowFullscreen runs either way, with the action bar flag false and the status bar
     * flag true.
     */
    internal fun resolveFullBtn(standardGSYVideoPlayer: StandardGSYVideoPlayer) {
        if (listNeedAutoLand && orientationUtils != null) {
            resolveFull()
        }
        standardGSYVideoPlayer.startWindowFullscreen(context, false, true)
    }

}
