/*
 * Click listener that, on any tap, casts its stored ZJYCoverVideo to StandardGSYVideoPlayer and
 * passes it to the adapter's resolveFullBtn, so each item's fullscreen action goes through the
 * shared SearchDynamicAdapter.
 */
package com.seltavex.topeducation.business.search

import com.seltavex.topeducation.business.newCircle.hotspot.adapter.SearchDynamicAdapter
import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.seltavex.topeducation.business.SearchResourceEntity
import com.seltavex.topeducation.business.video.adapter.ZJYCoverVideo

/**
 * One instance is built per bound item; the cast in onClick throws ClassCastException if the
 * player is not a StandardGSYVideoPlayer.
 */
internal class SearchDynamicAdapterFullscreenClickListener(
    private val gsyVideoPlayer: ZJYCoverVideo,
    private val dynamicAdapter: SearchDynamicAdapter,
    private val holder: BaseViewHolder,
    private val entity: SearchResourceEntity
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // 根据每个视频单体设置 orientationUtils
        dynamicAdapter.resolveFullBtn(gsyVideoPlayer as StandardGSYVideoPlayer)
    }
}
