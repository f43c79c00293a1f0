/*
 * Video player callback that reports playback state back to the owning SearchDynamicAdapter.
 * onPrepared marks the adapter as playing and, only when listNeedAutoLand is set, has it set up
 * orientation handling for this player. Leaving fullscreen is forwarded to
 * adapter.onQuitFullscreen. The completion and enter-fullscreen overrides only call the base
 * behaviour.
 */
package com.seltavex.topeducation.business.newCircle.hotspot.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.seltavex.topeducation.business.SearchResourceEntity
import com.seltavex.topeducation.business.video.adapter.ZJYCoverVideo

class SearchDynamicAdapterConvertLambda3(
    private val gsyVideoPlayer: ZJYCoverVideo,
    private val adapter: SearchDynamicAdapter,
    private val holder: BaseViewHolder,
    private val item: SearchResourceEntity
) : GSYSampleCallBack() {
    override fun onPrepared(url: String, vararg objects: kotlin.Any?) {
        super.onPrepared(url, *objects)
        adapter.isPlay = true
        if (adapter.listNeedAutoLand) {
            // The cast requires the ZJYCoverVideo instance to be a StandardGSYVideoPlayer at
            // runtime.
            adapter.initOrientationUtils(gsyVideoPlayer as StandardGSYVideoPlayer, false)
        }
    }

    override fun onComplete(url: String?, vararg objects: kotlin.Any?) {
        super.onComplete(url, *objects)
    }

    override fun onQuitFullscreen(url: String, vararg objects: kotlin.Any?) {
        super.onQuitFullscreen(url, *objects)
        adapter.onQuitFullscreen()
    }

    override fun onEnterFullscreen(url: String, vararg objects: kotlin.Any?) {
        super.onEnterFullscreen(url, *objects)
    }
}
