/*
 * Reacts to playback events from one list item's video player and reports them to the owning
 * adapter. When playback is prepared, the adapter is marked as playing and, if its
 * listNeedAutoLand flag is set, orientation handling is set up for this player. Leaving fullscreen
 * is forwarded to the adapter, while completion and entering fullscreen only run the base
 * behaviour.
 */
package com.seltavex.topeducation.business.classify.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity
import com.seltavex.topeducation.business.video.adapter.ZJYCoverVideo

/**
 * Playback callback for a video item in the circle list.
 */
class CircleVideoPlayCallback(
    private val videoPlayer: ZJYCoverVideo,
    private val owner: NewCircleClassifyDynamicAdapter,
    private val holder: BaseViewHolder,
    private val item: CircleClassifyEntity
) : GSYSampleCallBack() {

    override fun onPrepared(url: String, vararg objects: Any?) {
        super.onPrepared(url, *objects)
        // Set on every prepare and not cleared by this callback, so the flag stays true after
        // completion.
        owner.isPlay = true
        if (owner.listNeedAutoLand) {
            owner.initOrientationUtils(videoPlayer, false)
        }
    }

    override fun onComplete(url: String?, vararg objects: Any?) {
        super.onComplete(url, *objects)
    }

    override fun onQuitFullscreen(url: String, vararg objects: Any?) {
        super.onQuitFullscreen(url, *objects)
        owner.onQuitFullscreen()
    }

    override fun onEnterFullscreen(url: String, vararg objects: Any?) {
        super.onEnterFullscreen(url, *objects)
    }

}
