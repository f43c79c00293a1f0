/*
 * Shows a static video-collection layout with no loading state; the back icon closes the activity.
 */
package com.seltavex.topeducation.business.communitycircle.video

import android.widget.ImageView

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseEmptyActivity

class VideoCollectionActivity : BaseEmptyActivity() {
    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_video_collection
    }
}
