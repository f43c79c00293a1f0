/*
 * Collects feedback text and an email address, then sends them to the server with the user id. A
 * tap on submit calls feedBack, which validates the input. Valid input goes to feedBackIn, which
 * builds a ParamFeedBack and sends it through apiService with RxJava. A successful response closes
 * the screen.
 */
package com.seltavex.zjyclapphoto.business.setting

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.RegexUtils
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.BaseRxObserver
import com.seltavex.zjyclapphoto.base.activity.BaseEmptyActivity
import com.seltavex.zjyclapphoto.business.ParamFeedBack
import com.seltavex.zjyclapphoto.net.HttpUtil
import com.seltavex.zjyclapphoto.utils.UserRoleCheckUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.JvmStatic

class FeedBackActivity : BaseEmptyActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, FeedBackActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun provideContentViewId(): Int {
        return R.layout.pp_activity_feed_back
    }

    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_submit).setOnClickListener { feedBack() }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = "反馈"
    }

    /**
     * Checks run in order and stop at the first failure with a toast: empty content, then empty
     * email, then email format. For example, "abc" passes the empty check but fails isEmail.
     */
    private fun feedBack() {
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_feedBack).text)) {
            showToast("反馈内容不能为空")
            return
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_email).text)) {
            showToast("邮箱不能为空")
            return
        }
        if (RegexUtils.isEmail(findViewById<EditText>(R.id.et_email).text)) {
            feedBackIn()
        } else {
            showToast("请输入正确的邮箱")
        }
    }

    /**
     * The request is subscribed on the io scheduler and observed on the main thread, so the
     * network work stays off the UI thread while finish() runs on it.
     */
    fun feedBackIn() {
        val param = ParamFeedBack()
        param.uid = UserRoleCheckUtil.getUserId()
        param.fbContent = findViewById<EditText>(R.id.et_feedBack).text.toString()
        param.userMail = findViewById<EditText>(R.id.et_email).text.toString()
        HttpUtil.getInstance().apiService
                .feedBack(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver<String>() {
                    // Any successful response closes the screen; the returned string is not read.
                    override fun onNextImpl(response: String) {
                        finish()
                    }

                    // This override does nothing, so after a failure the screen stays open with
                    // the input kept and the user can submit again.
                    override fun onErrorImpl(errorMsg: String) {

                    }
                })
    }
}
