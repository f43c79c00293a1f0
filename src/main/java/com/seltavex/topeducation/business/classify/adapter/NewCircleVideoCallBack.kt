/*
 * Player callback for a dynamic-list row that reports playback events back into
 * NewCircleCircleClassifyDynamicAdapter. When a video is prepared, it marks the adapter as playing
 * and, if listNeedAutoLand holds, creates orientation handling for this player in portrait.
 * Leaving fullscreen calls the adapter's onQuitFullscreen. Completion and entering fullscreen only
 * run the default GSYSampleCallBack behaviour.
 */
package com.seltavex.topeducation.business.classify.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity
import com.seltavex.topeducation.business.video.adapter.ZJYCoverVideo

internal class NewCircleVideoCallBack(
    private val gsyVideoPlayer: ZJYCoverVideo,
    private val adapter: NewCircleCircleClassifyDynamicAdapter,
    private val holder: BaseViewHolder,
    private val item: CircleClassifyEntity
) : GSYSampleCallBack() {

    override fun onPrepared(url: String, vararg objects: Any?) {
        super.onPrepared(url, *objects)
        //开始播放了才能旋转和全屏
        adapter.isPlay = true
        if (adapter.listNeedAutoLand) {
            adapter.initOrientationUtils(gsyVideoPlayer, false)
        }
    }

    override fun onComplete(url: String?, vararg objects: Any?) {
        super.onComplete(url, *objects)
    }

    override fun onQuitFullscreen(url: String, vararg objects: Any?) {
        super.onQuitFullscreen(url, *objects)
        adapter.onQuitFullscreen()
    }

    override fun onEnterFullscreen(url: String, vararg objects: Any) {
        super.onEnterFullscreen(url, *objects)
    }
}
