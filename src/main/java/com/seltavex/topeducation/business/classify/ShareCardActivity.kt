/*
 * Shows a card that the user can share to WeChat as an image, or close by pulling up. Tapping
 * tv_share opens ShareItemDialog. The chosen option turns ll_share into a bitmap, which ShareUtil
 * prepares and sends with a share type from getShareType. The load-more gesture does not load
 * anything; it calls finish, which slides the screen out upward.
 */
package com.seltavex.topeducation.business.classify

import android.view.LayoutInflater

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.persenter.DailySharePresenter
import com.seltavex.topeducation.view.DailyView
import com.seltavex.topeducation.widget.CustomRefreshFooter
import com.seltavex.topeducation.dialog.ShareItemDialog
import com.seltavex.topeducation.utils.BitmapUtil
import com.seltavex.topeducation.utils.ShareUtil

import kotlinx.android.synthetic.main.activity_share_card.*

class ShareCardActivity : BaseActivity<DailyView, DailySharePresenter>(), DailyView {


    // The exit animation is set after super.finish(), so it applies to every way this screen
    // closes.
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.slide_top_out)
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_share_card
    }

    override fun initView() {
        hideLoading()
    }

    override fun initData() {

        refreshLayout.setRefreshFooter(
            CustomRefreshFooter(
                LayoutInflater.from(this).inflate(
                    R.layout.custom_load_footer, null
                )
            )
        )
        // Refresh is off and load-more is on, so the footer's pull-up only serves as a close
        // gesture.
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnLoadMoreListener {
            finish()
        }


        tv_share.setOnClickListener {
            val shareDialog = ShareItemDialog(this)
            shareDialog.setListening { shareTye: String ->
                val weChatShare =
                    BitmapUtil.convertViewToBitmap(ll_share)
                val shareBitmap = ShareUtil.getInstance(
                    this@ShareCardActivity
                )
                    .getShareContentPicture(weChatShare)
                ShareUtil.getInstance(this@ShareCardActivity)
                    .shareByWebchat(shareBitmap, getShareType(shareTye))
            }
            shareDialog.show()
        }

    }

    // Maps the dialog's choice to a share type: "1" gives 0, and any other value, including null,
    // gives 1.
    private fun getShareType(type: String?): Int {
        return when (type) {
            "1" -> {
                0
            }
            else -> {
                1
            }
        }
    }

    override fun createPresenter(): DailySharePresenter {
        return DailySharePresenter()
    }
}
