/*
 * Click listener that hands the captured player to adapter.resolveFullBtn, so fullscreen handling
 * for a row's video is done by SearchDynamicAdapter.
 */
package com.seltavex.topeducation.business.newCircle.hotspot.adapter

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.seltavex.topeducation.business.SearchResourceEntity
import com.seltavex.topeducation.business.video.adapter.ZJYCoverVideo

internal class SearchDynamicAdapterConvertLambda4(
    private val gsyVideoPlayer: ZJYCoverVideo,
    private val adapter: SearchDynamicAdapter,
    private val holder: BaseViewHolder,
    private val item: SearchResourceEntity
) : View.OnClickListener {
    override fun onClick(view: View?) {
        adapter.resolveFullBtn(gsyVideoPlayer as StandardGSYVideoPlayer)
    }
}
