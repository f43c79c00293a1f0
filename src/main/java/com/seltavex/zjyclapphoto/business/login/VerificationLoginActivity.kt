/*
 * Phone-number login screen: it takes the phone number from the "phone" extra set by start, shows
 * where the code went, and runs a 60-second countdown on the resend label. When the code input
 * view reports completion, the presenter logs in with the phone and the entered code. loginSuccess
 * saves the uid under "userId" and opens MainActivity. A resend goes through getPhoneNumberCode
 * and restarts the timer only on success, and the timer is cancelled in onDestroy so its callbacks
 * stop touching views.
 */
package com.seltavex.zjyclapphoto.business.login

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import com.seltavex.zjyclapphoto.MainActivity
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.activity.BaseActivity
import com.seltavex.zjyclapphoto.business.UserInfoEntity
import com.seltavex.zjyclapphoto.persenter.LoginPresenter
import com.seltavex.zjyclapphoto.utils.CommonUtil
import com.seltavex.zjyclapphoto.utils.SpUtil
import com.seltavex.zjyclapphoto.view.LoginView
import com.seltavex.zjyclapphoto.widget.VerifyCodeView
import kotlinx.android.synthetic.main.pp_activity_verification_login.*

/**
 * 手机号登录界面
 */
class VerificationLoginActivity : BaseActivity<LoginView,LoginPresenter>() ,LoginView{
    var phone:String?=""
    // One timer instance made with the activity counts 60000 ms in 1000 ms steps, and the same
    // instance is restarted on each successful resend.
    var timer=MyCountDownTimer(60*1000,1000)
    override fun provideContentViewId(): Int {
        return R.layout.pp_activity_verification_login
    }

    override fun createPresenter(): LoginPresenter {
        return LoginPresenter()
    }

    override fun initView() {
        hideLoading()
        phone=intent.getStringExtra("phone")
    }

    override fun initData() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_send_tip.text="已发送至手机号$phone"
        verifyCodeView.setInputCompleteListener(object : VerifyCodeView.InputCompleteListener{
            override fun invalidContent(inputContent: String?) {
            }
            override fun inputComplete() {
                mPresenter.login(phone,verifyCodeView.editContent)
            }
        })
        // The countdown starts as soon as the screen opens, so resend stays disabled for the first
        // 60 seconds.
        timer?.start()
        tv_getCode.setOnClickListener {
            mPresenter.getPhoneNumberCode(1,phone)
        }
    }

    override fun getVerCodeSuccess() {
        timer?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops onTick and onFinish from updating tv_getCode after the activity is
        // destroyed.
        timer?.cancel()
    }
    override fun getVerCodeFail() {
        tv_getCode.isEnabled=true
    }

    private fun getPhoneCode() {
    }


    override fun loginSuccess(entity: UserInfoEntity?) {
        // A null entity does nothing: no uid is stored and the screen stays open.
        if(entity !=null){
            SpUtil.putString("userId",entity.uid)
            MainActivity.start(this)
        }

    }

    inner class MyCountDownTimer(millisInFuture:Long,countDownInterval:Long):CountDownTimer(millisInFuture,countDownInterval){
        override fun onFinish() {
            tv_getCode.isEnabled=true
            tv_getCode.setTextColor(CommonUtil.getColor(R.color.pp_grey_66))
            tv_getCode.text=getString(R.string.pp_send_verification_code)
        }

        override fun onTick(lm: Long) {
            tv_getCode.isEnabled=false
            tv_getCode.setTextColor(CommonUtil.getColor(R.color.pp_grey_66))
            // Shows whole seconds by integer division, e.g. 59400 ms left shows "59s".
            tv_getCode.text="${lm/1000}s"
        }
    }

    companion object{
        @JvmStatic
        fun start(context:Context, phone:String?){
            val intent=Intent(context,VerificationLoginActivity::class.java)
            // This key must match the one read in initView, or phone arrives as null.
            intent.putExtra("phone",phone)
            context.startActivity(intent)
        }
    }
}
