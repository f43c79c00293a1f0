/*
 * Shows the pay-to-join screen for a circle and runs the payment chain. initView asks the
 * presenter for the group info. After that info arrives, the pay button shows a risk warning
 * dialog, and confirming it submits an order. The submitOrder callback then requests payment info
 * with the order number, and doPay hands that to AlipayUtil. Results come back as MessageEvent
 * codes: 6000 for success, 6001 for failure and 6002 for cancel. Success posts 3004, opens
 * PaySuccessActivity and closes the page. The EventBus registration made in initView is undone in
 * onDestroy.
 */
package com.seltavex.topeducation.business.communitycircle.order

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.communitycircle.bean.OrderPayEntity
import com.seltavex.topeducation.dialog.RiskWarnTipDialog
import com.seltavex.topeducation.persenter.JoinPayPresenter
import com.seltavex.topeducation.utils.AlipayUtil
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.JoinPayView
import com.seltavex.topeducation.widget.MessageEvent

import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 加入圈子提交订单页面
 */
class JoinCirclePayActivity : BaseActivity<JoinPayView, JoinPayPresenter>(), JoinPayView {
    /**
     * Stays null until getGroupInfo receives data. While it is null, the pay button does nothing.
     */
    var entity: CircleGroupEntity? = null
    var userId = ""
    var groupId = ""
    override fun provideContentViewId(): Int {
        return R.layout.activity_join_circle_pay
    }

    override fun initView() {
        // Registering here lets onMessageEvent receive posted MessageEvents for as long as the
        // activity lives.
        EventBus.getDefault().register(this)
        hideLoading()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = "付费入圈"
        // A missing extra becomes an empty string, which is still sent to the presenter.
        groupId = intent.getStringExtra("groupId") ?: ""
        userId = SpUtil.getString("userId", "")
        mPresenter.getGroupInfo(groupId, userId)
        findViewById<TextView>(R.id.tv_pay_circle).setOnClickListener {
            entity?.let {
                val dialog = RiskWarnTipDialog(this)
                dialog.setListening {
                    // Here it is the loaded CircleGroupEntity, so the submitted amount is the
                    // payAmount delivered to getGroupInfo, not the price text on screen.
                    mPresenter.submitOrder(groupId, userId, 0, it.payAmount)
                }
                dialog.show()
            }
        }
    }

    override fun initData() {
    }

    override fun createPresenter(): JoinPayPresenter {
        return JoinPayPresenter()
    }

    override fun submitOrder(entity: OrderPayEntity?) {
        entity?.let {
            // Only a non-null order result moves on to the payment step, using its orderNo with
            // the same userId.
            mPresenter.doPay(it.orderNo, userId)
        }
    }

    override fun doPay(orderInfo: String?) {
        // A null orderInfo ends the chain with no message shown to the user.
        orderInfo?.let {
            AlipayUtil.getInstance().payOrderInfo(this, it)
        }
    }

    override fun getGroupInfo(t: CircleGroupEntity?) {
        t?.let {
            // Storing the entity enables the pay button's click handler.
            entity = it
            GlideManager.loadCircleImage(
                this@JoinCirclePayActivity, it.groupAvatar,
                findViewById(R.id.iv_create_cover)
            )
            findViewById<TextView>(R.id.tv_groupName).text = it.groupName.toString()
            findViewById<TextView>(R.id.tv_join_price).text = "￥" + it.payAmount
            // Only payMode 2 shows a validity range, starting today in yyyy.MM.dd format and
            // ending at DateUtil.getMonthAfter(Date()). Every other mode hides the line.
            if (it.payMode == 2) {
                findViewById<TextView>(R.id.tv_expired_time).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_expired_time).text = "权益时间：" + DateUtil.timeStamp2Date(
                    System.currentTimeMillis(),
                    "yyyy.MM.dd"
                ) + "-" + DateUtil.getMonthAfter(Date())
            } else {
                findViewById<TextView>(R.id.tv_expired_time).visibility = View.GONE
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.what) {
            // On success, 3004 is posted for other subscribers. The success page is then opened
            // with type 5 and groupId, which makes it open the circle detail page after its delay.
            6000 -> {
                showToast("支付成功")
                EventBus.getDefault().post(MessageEvent(3004))
                PaySuccessActivity.start(this@JoinCirclePayActivity, groupId, 5)
                finish()
            }
            6001 -> {
                // Failure and cancel only show a toast and keep this page open, so the user can
                // tap pay again.
                showToast("支付失败")
            }
            6002 -> {
                showToast("取消支付")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here matches the register call in initView. Without it, the bus would keep
        // delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        @JvmStatic
        fun start(context: Context, groupId: String?) {
            // A null groupId is stored as a null extra, and initView reads it back as an empty
            // string.
            val startIntent = Intent(context, JoinCirclePayActivity::class.java)
                .putExtra("groupId", groupId)
            context.startActivity(startIntent)
        }
    }
}
