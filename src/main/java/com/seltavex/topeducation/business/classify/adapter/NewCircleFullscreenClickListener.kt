/*
 * Click handler for a row's fullscreen button. It captures that row's player and passes it to
 * NewCircleCircleClassifyDynamicAdapter.resolveFullBtn, so each bound row needs its own instance.
 */
package com.seltavex.topeducation.business.classify.adapter

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity
import com.seltavex.topeducation.business.video.adapter.ZJYCoverVideo

internal class NewCircleFullscreenClickListener(
    private val gsyVideoPlayer: ZJYCoverVideo,
    private val adapter: NewCircleCircleClassifyDynamicAdapter,
    private val holder: BaseViewHolder,
    private val item: CircleClassifyEntity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.resolveFullBtn(gsyVideoPlayer)
    }

}
