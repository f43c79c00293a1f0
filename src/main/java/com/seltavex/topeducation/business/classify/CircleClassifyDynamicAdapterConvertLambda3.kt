/*
 * Playback callback bound to one ZJYCoverVideo and the adapter, passing player events to the
 * adapter. When playback is prepared, it marks the adapter as playing and, if the adapter reports
 * that auto-landscape is needed, sets up orientation handling for this player. Leaving full screen
 * notifies the adapter, while completion and entering full screen only run the base behavior.
 */
package com.seltavex.topeducation.business.classify

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity
import com.seltavex.topeducation.business.video.adapter.ZJYCoverVideo

// Video player callbacks for a dynamic item.
internal class CircleClassifyDynamicAdapterConvertLambda3(private val gsyVideoPlayer: ZJYCoverVideo,
    private val dynamicAdapter: CircleClassifyDynamicAdapter, private val holder: BaseViewHolder,
    private val item: CircleClassifyEntity) : GSYSampleCallBack() {
    override fun onPrepared(url: String, vararg objects: Any) {
        super.onPrepared(url, *objects)
        // The play flag is set before orientation handling is set up, so it is already true during
        // that setup.
        dynamicAdapter.setPlay(true)
        if (dynamicAdapter.getListNeedAutoLand()) {
            dynamicAdapter.initOrientationUtils(gsyVideoPlayer, false)
        }
    }

    override fun onComplete(url: String?, vararg objects: Any) {
        super.onComplete(url, *objects)
    }

    override fun onQuitFullscreen(url: String, vararg objects: Any) {
        super.onQuitFullscreen(url, *objects)
        // The base handling runs first, then the adapter is told that full screen has ended.
        dynamicAdapter.onQuitFullscreen()
    }

    override fun onEnterFullscreen(url: String, vararg objects: Any) {
        super.onEnterFullscreen(url, *objects)
    }

}
