/*
 * Shows a fixed menu whose only loaded data is the unread count. initData wires the back button
 * and three rows that each open their own screen. Each onResume asks the presenter for the current
 * user's circle message summary, which comes back through myCircleGroupMsg.
 */
package com.seltavex.topeducation.business.chat.circle

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.friendcircle.bean.CircleMsgEntity
import com.seltavex.topeducation.persenter.CircleMsgPresenter
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.CircleMsgView

/**
 * 我的圈子消息, opened from the messages hub's header: the unread count of the user's circle
 * messages and rows to the join requests, the comments and the likes received.
 */
class CircleMsgActivity : BaseActivity<CircleMsgView, CircleMsgPresenter>(), CircleMsgView {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, CircleMsgActivity::class.java))
        }
    }

    override fun createPresenter(): CircleMsgPresenter = CircleMsgPresenter()

    override fun provideContentViewId(): Int = R.layout.activity_circle_msg

    override fun initView() {
        // The loading state is dropped at once, so the rows show without waiting for data.
        hideLoading()
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_title).text = "我的圈子消息"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_circle_request).setOnClickListener { CircleRequestListActivity.start(this) }
        findViewById<TextView>(R.id.tv_circle_comment).setOnClickListener { CircleCommentActivity.start(this) }
        findViewById<TextView>(R.id.tv_circle_good).setOnClickListener { CircleGoodActivity.start(this) }
    }

    override fun onResume() {
        // Runs on every return to this screen, so the count is fetched again after visiting a
        // sub-screen.
        super.onResume()
        mPresenter.myCircleGroupMsg(UserRoleCheckUtil.getUserId())
    }

    override fun myCircleGroupMsg(t: CircleMsgEntity?) {
        // A null result shows 0. For example, unReadCnt 5 gives "未读消息 5" (unread messages 5).
        findViewById<TextView>(R.id.tv_unread_count).text = "未读消息 ${t?.unReadCnt ?: 0}"
    }
}
