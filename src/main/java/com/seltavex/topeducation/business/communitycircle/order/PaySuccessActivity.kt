package com.seltavex.topeducation.business.communitycircle.order

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseEmptyActivity
import com.seltavex.topeducation.business.communitycircle.CommunityCircleDetailActivity
import com.seltavex.topeducation.business.communitycircle.audio.AudioDetailActivity
import com.seltavex.topeducation.business.filebrower.FileBrowseActivity
import com.seltavex.topeducation.business.video.VideoPlayerDetailActivity

/**
 * 支付成功页面
 */
class PaySuccessActivity : BaseEmptyActivity() {

    var resId = ""
    var type = 0

    override fun initView() {
        hideLoading()
        // A missing resId becomes an empty string and is still passed on to whichever page is
        // opened.
        resId = intent.getStringExtra("resId") ?: ""
        type = intent.getIntExtra("type", 0)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_see_order).setOnClickListener {
            finish()
        }
        // After a short delay, open the purchased content by type and close this page
        findViewById<ImageView>(R.id.iv_back).postDelayed(
            {
                // After 3000 ms, type 2 opens video, 3 a file, 4 audio and 5 a circle. Any other
                // type just closes the page. If a button has already finished the page, the
                // callback does nothing.
                if (isFinishing) return@postDelayed
                if (type == 2) {
                    VideoPlayerDetailActivity.start(this, resId)
                } else if (type == 3) {
                    FileBrowseActivity.start(this, resId)
                } else if (type == 4) {
                    AudioDetailActivity.start(this, resId)
                } else if (type == 5) {
                    CommunityCircleDetailActivity.start(this, resId)
                }
                finish()
            },
            3000
        )
    }

    override fun initData() {
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_pay_success
    }

    companion object {
        @JvmStatic
        fun start(context: Context, resId: String? = "", type: Int = 0) {
            val startIntent = Intent(context, PaySuccessActivity::class.java)
                .putExtra("resId", resId)
                .putExtra("type", type)
            context.startActivity(startIntent)
        }
    }
}
