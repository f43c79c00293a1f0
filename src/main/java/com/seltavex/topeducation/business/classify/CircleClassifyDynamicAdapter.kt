/*
 * Concrete row adapter for the classify list that supplies the three handler hooks of
 * ClassifyDynamicListAdapter. Each hook builds a handler object that receives the row's holder,
 * the item, this adapter and either the picture list or the player. It also adds a play flag set
 * through setPlay, and a getListNeedAutoLand switch that always returns true.
 */
package com.seltavex.topeducation.business.classify

import android.view.View
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.business.classify.adapter.ClassifyDynamicListAdapter
import com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity
import com.seltavex.topeducation.business.video.adapter.ZJYCoverVideo
import kotlin.jvm.internal.Ref

/**
 * Mixed list of one wiki category.
 */
class CircleClassifyDynamicAdapter : ClassifyDynamicListAdapter() {
    private var isPlay = false

    /**
     * images is the same reference the base adapter filled, so the handler sees exactly the
     * pictures the grid shows.
     */
    override fun imageClick(images: Ref.ObjectRef<List<String>>, holder: BaseViewHolder, item: CircleClassifyEntity): OnItemClickListener =
        CircleClassifyDynamicAdapterConvertLambda1(images, this, holder, item)

    override fun videoCallBack(player: ZJYCoverVideo, holder: BaseViewHolder, item: CircleClassifyEntity): GSYSampleCallBack =
        CircleClassifyDynamicAdapterConvertLambda3(player, this, holder, item)

    override fun fullscreenClick(player: ZJYCoverVideo, holder: BaseViewHolder, item: CircleClassifyEntity): View.OnClickListener =
        CircleClassifyDynamicAdapterConvertLambda4(player, this, holder, item)

    fun setPlay(play: Boolean) {
        isPlay = play
    }

    fun getListNeedAutoLand(): Boolean = true
}
