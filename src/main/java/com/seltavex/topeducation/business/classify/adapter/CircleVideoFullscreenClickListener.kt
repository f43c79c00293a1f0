/*
 * Passes any click on the view it is attached to to the owning adapter's resolveFullBtn, together
 * with the video player this listener was built for, so each list item drives its own player.
 */
package com.seltavex.topeducation.business.classify.adapter

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity
import com.seltavex.topeducation.business.video.adapter.ZJYCoverVideo

class CircleVideoFullscreenClickListener(
    private val videoPlayer: ZJYCoverVideo,
    private val owner: NewCircleClassifyDynamicAdapter,
    private val holder: BaseViewHolder,
    private val item: CircleClassifyEntity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.resolveFullBtn(videoPlayer)
    }

}
