/*
 * Shows the order page for one paid resource and runs its payment. initData reads the resource id
 * and type from the intent and asks the presenter for the resource info. The presenter answers
 * through getArticleInfo, which fills the page and caches the entity. Tapping pay submits an order
 * with the cached payAmount, submitOrder then asks for payment info by orderNo, and doPay passes
 * that string to AlipayUtil. The outcome comes back as a MessageEvent on the EventBus, so the
 * activity registers in initData and unregisters in onDestroy.
 */
package com.seltavex.topeducation.business.communitycircle.video

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.communitycircle.bean.OrderPayEntity
import com.seltavex.topeducation.business.communitycircle.bean.ResInfoEntity
import com.seltavex.topeducation.business.communitycircle.order.PaySuccessActivity
import com.seltavex.topeducation.persenter.OrderPayPresenter
import com.seltavex.topeducation.utils.AlipayUtil
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.OrderPayView
import com.seltavex.topeducation.widget.MessageEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ResPlaceOrderActivity : BaseActivity<OrderPayView, OrderPayPresenter>(), OrderPayView {

    /**
     * Set only by getArticleInfo; while it is null, the pay button does nothing.
     */
    var entity: ResInfoEntity? = null
    /**
     * Read from the "type" extra, with 0 as the default. It picks the layout variant and whether a
     * cover is loaded, and it is sent with the order and to PaySuccessActivity.
     */
    var type=0
    var resId: String? = ""
    var userId: String? = ""
    companion object {
        @JvmStatic
        fun start(context: Context, resId:String?, type:Int) {
            val intent = Intent(context, ResPlaceOrderActivity::class.java).putExtra("resId", resId).putExtra("type",type)
            context.startActivity(intent)
        }
    }


    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        // Registering here, before any payment can start, makes sure the payment result event is
        // not missed.
        EventBus.getDefault().register(this)
        resId= intent.getStringExtra("resId")
        type=intent.getIntExtra("type",0)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // Becomes an empty string when no userId is stored, and is passed on unchanged.
        userId= SpUtil.getString("userId","")
        mPresenter.getResInfo(resId,userId)
        findViewById<TextView>(R.id.tv_order_pay).setOnClickListener {
            // If the resource info has not arrived yet, the tap is ignored.
            entity?.let {
                mPresenter.submitOrder(resId,userId,type,it.payAmount)
            }
        }
        // Type 2 shows the video block with its flag, 3 shows it without the flag, and 4 hides it
        // and shows the audio cover. Any other value keeps the layout defaults.
        if (type==2){
            findViewById<RelativeLayout>(R.id.rl_video).visibility= View.VISIBLE
            findViewById<ImageView>(R.id.iv_video_flag).visibility= View.VISIBLE
        }else if (type==3){
            findViewById<RelativeLayout>(R.id.rl_video).visibility= View.VISIBLE
            findViewById<ImageView>(R.id.iv_video_flag).visibility= View.GONE
        }else if (type==4){
            findViewById<RelativeLayout>(R.id.rl_video).visibility= View.GONE
            findViewById<ImageView>(R.id.iv_audio_cover).visibility= View.VISIBLE
        }
    }

    override fun createPresenter(): OrderPayPresenter {
        return OrderPayPresenter()
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_pay_video
    }

    override fun getArticleInfo(entity: ResInfoEntity?) {
        entity?.let {
            this.entity=entity
            findViewById<TextView>(R.id.tv_title).text="${it.extName}"
            // Total and unit price both show the same payAmount, with a yuan sign in front.
            findViewById<TextView>(R.id.tv_all_price).text="￥"+it.payAmount
            findViewById<TextView>(R.id.tv_price).text="￥"+it.payAmount
            // Joins the name and extension with a dot; for example, resName "intro" and extName
            // "mp4" give "intro.mp4".
            findViewById<TextView>(R.id.tv_resName).text="${it.resName}"+"."+"${it.extName}"
            // A cover image is loaded only for the two types that show the video block.
            if (type==2||type==3){
                GlideManager.loadImageByUrl(this,it.fileImg,findViewById<ImageView>(R.id.iv_cover))
            }
            GlideManager.loadCircleImage(this,entity.groupAvatar,findViewById(R.id.iv_groupImg))
            findViewById<TextView>(R.id.tv_groupName).text="${entity.groupName}"
        }
    }

    /**
     * This is the second payment step; a null order result ends the flow without any message.
     */
    override fun submitOrder(entity: OrderPayEntity?) {
        entity?.let {
            mPresenter.doPay(it.orderNo,userId)
        }
    }

    /**
     * This is the last step; the result arrives later through onMessageEvent, not as a return
     * value.
     */
    override fun doPay(orderInfo: String?) {
        AlipayUtil.getInstance().payOrderInfo(this, orderInfo)
    }

    /**
     * 监听支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // On 6000, the page shows a success toast, posts MessageEvent(6004) for other subscribers,
        // opens the success page with the same resId and type, and closes. On 6001 and 6002, it
        // only shows a toast and stays open so the user can pay again. Other codes are ignored.
        when (event.what) {
            6000 -> {
                showToast("支付成功")
                EventBus.getDefault().post(MessageEvent(6004))
                PaySuccessActivity.start(this,resId,type)
                finish()
            }
            6001 -> {
                showToast("支付失败")
            }
            6002 -> {
                showToast("取消支付")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData, so the finished activity no longer gets
        // events.
        EventBus.getDefault().unregister(this)
    }
}
