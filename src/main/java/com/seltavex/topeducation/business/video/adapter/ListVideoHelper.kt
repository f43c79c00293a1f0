package com.seltavex.topeducation.business.video.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * Rotation state of the inline players of one list (the one that last started playing).
 */
internal class ListVideoOrientation {
    private var orientationUtils: OrientationUtils? = null

    fun init(context: Context, player: StandardGSYVideoPlayer, full: Boolean) {
        orientationUtils = OrientationUtils(context as Activity, player)
        orientationUtils!!.isEnable = false
        orientationUtils!!.isLand = if (full) 1 else 0
    }

    fun onQuitFullscreen() {
        orientationUtils?.backToProtVideo()
    }

    fun resolveFullBtn(context: Context, player: StandardGSYVideoPlayer) {
        orientationUtils?.resolveByClick()
        player.startWindowFullscreen(context, false, true)
    }
}

/**
 * Sets an inline list player up: url and title, the row's position, the callbacks, no top bar and
 * the given full-screen button action, plus the cover picture.
 */
internal fun ZJYCoverVideo.bindListVideo(
    url: String?, title: String?, cover: String?, position: Int,
    callBack: GSYSampleCallBack, fullscreen: View.OnClickListener, coverRes: Int
) {
    GSYVideoOptionBuilder().setIsTouchWiget(false)
        .setUrl(url)
        .setVideoTitle(title)
        .setCacheWithPlay(true)
        .setRotateViewAuto(true)
        .setLockLand(false)
        .setPlayTag("RecyclerView2List")
        .setShowFullAnimation(true)
        .setNeedLockFull(true)
        .setPlayPosition(position)
        .setVideoAllCallBack(callBack)
        .build(this)
    titleTextView.visibility = View.GONE
    backButton.visibility = View.GONE
    hiddenTopContainer()
    fullscreenButton.visibility = View.VISIBLE
    fullscreenButton.setOnClickListener(fullscreen)
    loadCoverImage(cover, coverRes)
}
