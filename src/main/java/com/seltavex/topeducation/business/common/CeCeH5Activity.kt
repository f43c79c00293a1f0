/*
 * Shows an H5 page in a Tencent X5 WebView under a toolbar title. Links on the start URL's host
 * load inside the view, and other links go to external apps. The page reaches native code through
 * an "android" JavaScript bridge, which can return the stored nickname and avatar, close the
 * screen, save or share a base64 image, or ask to cancel the account. The user-info JSON is built
 * before the page loads, so the bridge's getUserInfo only passes it to the page's client_userInfo
 * function. Cancellation goes through a confirm dialog and the presenter's userDestroy, then
 * cancelSuccess logs out of RongIM, clears stored prefs, posts an event and closes the screen.
 */
package com.seltavex.topeducation.business.common

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.webkit.JavascriptInterface

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.H5CeCeUserInfo
import com.seltavex.topeducation.dialog.BaseCommonDialog
import com.seltavex.topeducation.persenter.JsPresenter
import com.seltavex.topeducation.utils.BitmapUtil
import com.seltavex.topeducation.utils.ShareUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.utils.WebSettingUtil
import com.seltavex.topeducation.view.JsView
import com.seltavex.topeducation.widget.MessageEvent

import io.rong.imkit.RongIM

import java.io.File

import kotlinx.android.synthetic.main.activity_web_view.*

import org.greenrobot.eventbus.EventBus

/**
 * 测测头部页面
 */
class CeCeH5Activity : BaseActivity<JsView, JsPresenter>(), JsView {

    /**
     * 同步的方法
     */
    val js = "client_userInfo"
    /**
     * When the title is empty, the page's own title is shown once loading finishes.
     */
    var title = ""
    /**
     * Holds the nickname and avatar JSON filled by getUserInfo before loading. It is inserted
     * directly into the JavaScript call as an object literal.
     */
    var userInfoJs = ""

    override fun createPresenter(): JsPresenter {
        return JsPresenter()
    }

    override fun initView() {
        val url = intent.getStringExtra("url")
        title = intent.getStringExtra("title")
        tv_title.text = "$title"
        getUserInfo()
        WebSettingUtil.initSetting(webView)
        webView.webChromeClient = object : WebChromeClient() {

        }
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(p0: WebView?, p1: String?): Boolean {
                if (p1 == null) return true
                // Same-host links load in this view. When the start URL is null, only links with
                // no host stay inside. Every other link goes to ACTION_VIEW, and a missing handler
                // is only logged. Returning true means the client never loads a URL on its own.
                if (Uri.parse(p1).host == url?.let { Uri.parse(it).host }) {
                    webView.loadUrl(p1)
                } else {
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(p1)))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return true
            }

            override fun onPageFinished(p0: WebView?, p1: String?) {
                super.onPageFinished(p0, p1)
                if (TextUtils.isEmpty(title)){
                    tv_title.text = webView.title
                }
            }
        }
        iv_back.setOnClickListener {
            finish()
        }
        // The bridge is registered under the name the page calls before the URL is loaded.
        webView!!.addJavascriptInterface(H5Function(), "android");
        webView.loadUrl(url)
        rl_toolbar.visibility = View.VISIBLE
    }

    override fun initData() {
        hideLoading()
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo() {
        val info = H5CeCeUserInfo()
        info.nickName = SpUtil.getString("userName","")
        info.avatarUrl = SpUtil.getString("userImg","")
        // Gson writes both fields, giving for example {"nickName":"A","avatarUrl":"..."}. A field
        // holds an empty string when nothing is stored.
        userInfoJs = Gson().toJson(info).toString()
    }

    /**
     * 注销账号成功回调
     */
    override fun cancelSuccess() {
        showToast("账号注销成功")
        RongIM.getInstance().logout() //退出融云
        // Stored prefs are cleared after the RongIM logout, and message code 102 is posted for
        // listening screens.
        SpUtil.clearSp()
        EventBus.getDefault().post(MessageEvent(102))
        finish()
    }

    /**
     * 弹出注销账户dialog
     */
    fun showCancellationDialog() {
        BaseCommonDialog.Builder(this,object : BaseCommonDialog.OnSureClickListener {
            override fun btnSure() {
                mPresenter.userDestroy(UserRoleCheckUtil.getUserId())
            }

            override fun btnCancel() {

            }
        }).setDialogTitle("确定注销账户？")
            .setDialogContent("注销后您将无法再次使用该帐号")
            .setSureTxt("确定")
            .build()
            .show()
    }

    fun wxShare(data: String?) {
        try {
            // Expects a data URL such as data:image/png;base64,AAAA and decodes the part after the
            // first comma. Input with no comma or null throws, is caught and logs, so nothing is
            // shared.
            val bytes = Base64.decode(data!!.split(",")[1], Base64.DEFAULT)
            var bitmap = BitmapFactory.decodeByteArray(bytes,0,bytes.size)
            val share = ShareUtil.getInstance(this).getShareContentPicture(bitmap)
            ShareUtil.getInstance(this).shareByWebchat(share, 0)
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    companion object {
        @JvmStatic
        fun start(context: Context, url: String?,title:String? = "") {
            val intent = Intent(context, CeCeH5Activity::class.java)
                .putExtra("url",url) //路径
                .putExtra("title",title)
            context.startActivity(intent)
        }
    }

    /**
     * web调用的方法
     */
    inner class H5Function{
        /**
         * 获取本地接口信息
         */
        @JavascriptInterface
        fun getUserInfo(){
            // Bridge calls arrive off the UI thread, so the WebView call is posted to it.
            runOnUiThread{
                if (webView != null) {
                    webView.loadUrl("javascript:$js($userInfoJs)")
                }
            }
        }

        /**
         * 退出测测
         */
        @JavascriptInterface
        fun exitCeCe(){
            finish()
        }

        /**
         * 保存图片
         */
        @JavascriptInterface
        fun saveImage(data: String?) {
            try {
                // Uses the same data-URL decoding as wxShare but runs on the bridge thread. Any
                // failure in decoding, writing the file or adding it to the gallery shows the
                // failure toast.
                val bytes = Base64.decode(data!!.split(",")[1], Base64.DEFAULT)
                var bitmap = BitmapFactory.decodeByteArray(bytes,0,bytes.size)
                val s = BitmapUtil.saveBitmap(bitmap)
                BitmapUtil.saveGalley(this@CeCeH5Activity,File(s))
                ToastUtils.showShort("保存成功")
            }catch (e:Exception){
                e.printStackTrace()
                ToastUtils.showShort("保存失败")
            }
        }

        /**
         * 分享图片
         */
        @JavascriptInterface
        fun shareImage(data: String?){
            runOnUiThread {
                wxShare(data)
            }
        }

        /**
         * 同意注销
         */
        @JavascriptInterface
        fun agreeCancellation(){
            runOnUiThread {
                showCancellationDialog()
            }
        }
    }

    override fun provideContentViewId(): Int = R.layout.activity_web_view

    /**
     * The WebView is torn down with the activity: its clients are detached and child views removed
     * before destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        webView?.clearCache(true);
        webView?.stopLoading();
        webView?.webViewClient = null;
        webView?.webChromeClient = null;

        webView?.removeAllViews();
        webView?.destroy();

    }
}
