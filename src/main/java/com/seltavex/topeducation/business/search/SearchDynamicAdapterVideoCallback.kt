/*
 * Playback callback attached to a result's video player that keeps SearchDynamicAdapter in step
 * with player events. When the video is prepared, the adapter is marked as playing. If
 * listNeedAutoLand is set, orientation handling is also set up for this player. Leaving fullscreen
 * is forwarded to the adapter's onQuitFullscreen. onComplete and onEnterFullscreen only call the
 * base class.
 */
package com.seltavex.topeducation.business.search

import com.seltavex.topeducation.business.newCircle.hotspot.adapter.SearchDynamicAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.seltavex.topeducation.business.SearchResourceEntity
import com.seltavex.topeducation.business.video.adapter.ZJYCoverVideo

class SearchDynamicAdapterVideoCallback(
    private val gsyVideoPlayer: ZJYCoverVideo,
    private val dynamicAdapter: SearchDynamicAdapter,
    private val holder: BaseViewHolder,
    private val entity: SearchResourceEntity
) : GSYSampleCallBack() {
    override fun onPrepared(url: String, vararg objects: Any) {
        // The base implementation runs first, so the adapter state changes only after
        // GSYSampleCallBack has handled the event.
        super.onPrepared(url, *objects)
        dynamicAdapter.setPlay(true) // 设置适配器的播放状态
        if (dynamicAdapter.listNeedAutoLand) { // 检查适配器的自动横屏需求
            // The player is cast to StandardGSYVideoPlayer here, the same way the fullscreen
            // listener does before calling into the adapter.
            dynamicAdapter.initOrientationUtils(
                gsyVideoPlayer as StandardGSYVideoPlayer,
                false
            ) // 初始化方向工具
        }
    }

    override fun onComplete(url: String?, vararg objects: Any) {
        super.onComplete(url, *objects)
    }

    override fun onQuitFullscreen(url: String, vararg objects: Any) {
        super.onQuitFullscreen(url, *objects)
        dynamicAdapter.onQuitFullscreen() // 处理退出全屏的逻辑
    }

    override fun onEnterFullscreen(url: String, vararg objects: Any) {
        super.onEnterFullscreen(url, *objects)
    }
}
