/*
 * Shares the same base list as the full-list adapter, but its three factory hooks return the
 * Circle* listener classes instead. A row bound here reacts to image taps, video playback events
 * and fullscreen taps through those classes. NewClassifyDynamicAdapter creates one of these for
 * each category section.
 */
package com.seltavex.topeducation.business.classify.adapter

import android.view.View
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity
import com.seltavex.topeducation.business.video.adapter.ZJYCoverVideo
import kotlin.jvm.internal.Ref

/**
 * The items of one category inside the circle-category page (see NewClassifyDynamicAdapter).
 */
class NewCircleClassifyDynamicAdapter : ClassifyDynamicListAdapter() {
    var isPlay = false
    val listNeedAutoLand: Boolean
        get() = true

    /**
     * The images Ref box is passed on as it is, so the listener reads whatever list the box holds
     * when the tap happens.
     */
    override fun imageClick(images: Ref.ObjectRef<List<String>>, holder: BaseViewHolder, item: CircleClassifyEntity): OnItemClickListener =
        CircleImageItemClickListener(images, this, holder, item)

    override fun videoCallBack(player: ZJYCoverVideo, holder: BaseViewHolder, item: CircleClassifyEntity): GSYSampleCallBack =
        CircleVideoPlayCallback(player, this, holder, item)

    override fun fullscreenClick(player: ZJYCoverVideo, holder: BaseViewHolder, item: CircleClassifyEntity): View.OnClickListener =
        CircleVideoFullscreenClickListener(player, this, holder, item)
}
