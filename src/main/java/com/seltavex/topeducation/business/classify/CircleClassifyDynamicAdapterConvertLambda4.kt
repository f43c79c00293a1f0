/*
 * Click listener that passes taps on the full-screen button to the adapter, together with the
 * player it was built for.
 */
package com.seltavex.topeducation.business.classify

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity
import com.seltavex.topeducation.business.video.adapter.ZJYCoverVideo

// Handles the full-screen button of the item's video player.
internal class CircleClassifyDynamicAdapterConvertLambda4(private val gsyVideoPlayer: ZJYCoverVideo,
    private val dynamicAdapter: CircleClassifyDynamicAdapter, private val holder: BaseViewHolder,
    private val item: CircleClassifyEntity) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The clicked view is ignored; the player fixed at construction decides which video goes
        // full screen.
        dynamicAdapter.resolveFullBtn(gsyVideoPlayer)
    }

}
