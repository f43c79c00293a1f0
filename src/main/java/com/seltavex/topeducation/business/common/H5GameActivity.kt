/*
 * Hosts an H5 game in a Tencent X5 WebView inside a full-screen activity and connects the page to
 * native code. start packs the URL, token, game id and back-target flag into extras. initView
 * reads them back, opens H5SplashActivity on top as a loading cover, serializes device and token
 * data into userInfoJs, and wires the page client and the "android" bridge; initData then loads
 * gameUrl. User info is pushed into the page through the JS function named by js after a page
 * load, after a login via sysAuth, and on request from getToken, each time only when the page
 * shares gameUrl's origin. Load progress reported by the page reaches the splash cover over
 * EventBus.
 */
package com.seltavex.topeducation.business.common

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface

import com.google.gson.Gson
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.H5UserInfo
import com.seltavex.topeducation.business.UserLoginBean
import com.seltavex.topeducation.persenter.GamePresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.GameView
import com.seltavex.topeducation.widget.MessageEvent

import kotlinx.android.synthetic.main.activity_h5_game.*

import me.jessyan.autosize.internal.CancelAdapt

import org.greenrobot.eventbus.EventBus

/**
 * H5游戏页面
 */
class H5GameActivity : BaseActivity<GameView, GamePresenter>(), CancelAdapt, GameView {

    companion object {
        /**
         * JvmStatic lets Java callers use H5GameActivity.start(...). Every argument except context
         * has a default, and the extra keys written here are the ones initView reads back.
         */
        @JvmStatic
        fun start(
            context: Context,
            gameUrl: String = "",
            token: String? = "",
            gameId: String = "",
            isBackGamePage: Boolean = false
        ) {
            val intent = Intent(context, H5GameActivity::class.java)
                .putExtra("gameUrl", gameUrl)
                .putExtra("token", token)
                .putExtra("gameId", gameId)
                .putExtra("isBackGamePage", isBackGamePage)
            context.startActivity(intent)
        }
    }


    /**
     * Read from the intent and only forwarded to H5SplashActivity, which uses it to choose where
     * its back button leads.
     */
    private var isBackGamePage = false

    /**
     * Name of the page's JavaScript function that receives userInfoJs; all three injection sites
     * build "javascript:getUserInfo(...)" from it.
     */
    private val js = "getUserInfo"

    private var gameUrl: String? = ""
    private var gameId: String? = ""
    private var token: String? = ""
    /**
     * JSON of H5UserInfo built by getUserInfo. It keeps the old token until getUserInfo runs
     * again, which sysAuth does after storing a new one.
     */
    private var userInfoJs: String? = ""

    /**
     * Current user id captured in initView and sent with the login request from goLogin.
     */
    private var uid = ""

    /**
     * Loads the game page from gameUrl, so it needs initView to have already copied the URL out of
     * the intent; until then the field holds its empty default.
     */
    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    override fun initData() {
        //去掉背景色
        window.setBackgroundDrawable(null)
        webView?.let {
            it.loadUrl(gameUrl)
        }
    }

    /**
     * Makes the window full screen with a transparent status bar on Lollipop and later, and falls
     * back to a translucent status bar on KitKat; older releases get neither.
     */
    override fun init() {
        //设置沉浸式效果
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            val option = View.SYSTEM_UI_FLAG_FULLSCREEN
            window.decorView.systemUiVisibility = option
            window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = CommonUtil.getColor(R.color.transparent)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            changeStatusBarTextColor(false)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    override fun initView() {
        hideLoading()
        gameUrl = intent.getStringExtra("gameUrl")
        gameId = intent.getStringExtra("gameId")
        token = intent.getStringExtra("token")
        isBackGamePage = intent.getBooleanExtra("isBackGamePage", false)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        uid = UserRoleCheckUtil.getUserId()
        //开启页面
        H5SplashActivity.start(this, isBackGamePage)
        iv_back.setOnClickListener { finish() }
        // Builds userInfoJs from the intent token now, so it is ready by the time onPageFinished
        // first fires.
        getUserInfo()
        initSetting()
        // Replaces the default client so each finished page load can push user info. Loads on
        // other origins are skipped, so the token is not handed to them.
        webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(p0: WebView?, p1: String?) {
                super.onPageFinished(p0, p1)
                if (!isGameOrigin(p1)) return
                webView?.let {
                    it.loadUrl("javascript:$js($userInfoJs)")
                }
            }
        }
        // Exposes H5Function to page scripts as the global object "android"; only methods marked
        // JavascriptInterface are callable.
        webView!!.addJavascriptInterface(H5Function(), "android")
    }

    /**
     * 初始化WebView配置
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initSetting() {
        webView?.settings?.also {
            //开启 DOM storage API 功能
            it.domStorageEnabled = true
            //支持js
            it.javaScriptEnabled = true
            //设置启用或禁用 WebView 使用其广泛的视口 (true)，或正常视口，其适合屏幕宽度 (false)
            it.useWideViewPort = true
            //设置 WebView 是否以概览模式加载页面 (true)，即适合屏幕的缩放级别
            it.loadWithOverviewMode = true
            //支持缩放
            it.setSupportZoom(true)
            //使用内置的缩放机制
            it.builtInZoomControls = true
            //不显示缩放工具条
            it.displayZoomControls = false
            //允许在WebView中访问文件
            it.allowFileAccess = true
            //设置文本缩放百分比
            it.textZoom = 100
            //开启应用程序缓存功能
            it.setAppCacheEnabled(true)
            //允许js自动打开窗口
            it.javaScriptCanOpenWindowsAutomatically = true
            //给WebView设置加载图片资源权限
            it.loadsImagesAutomatically = true
            //编码方式
            it.defaultTextEncodingName = "utf-8"
        }
        webView?.isDrawingCacheEnabled = true
        webView?.buildDrawingCache()
        webView?.buildLayer()
    }

    /**
     * Compares scheme and host case-insensitively and ports exactly, returning false when gameUrl,
     * url or gameUrl's scheme is null. Because Uri.getPort returns -1 when no port is written, a
     * URL that spells out :443 fails against an otherwise identical one without it.
     */
    private fun isGameOrigin(url: String?): Boolean {
        val base = Uri.parse(gameUrl ?: return false)
        val target = Uri.parse(url ?: return false)
        return base.scheme != null &&
                base.scheme.equals(target.scheme, true) &&
                base.host.equals(target.host, true) &&
                base.port == target.port
    }

    /**
     * Rebuilds userInfoJs from the current token plus the channel and a "brand model" device
     * string; it must be called again whenever token changes.
     */
    fun getUserInfo() {
        val h5UserInfo = H5UserInfo().also { info ->
            info.channel = CommonUtil.getChannelName(this)
            info.model = Build.BRAND + " " + Build.MODEL
            info.token = token
            info.platform = "2"
        }
        userInfoJs = Gson().toJson(h5UserInfo)
    }

    override fun onResume() {
        super.onResume()
        // Runs through the view's message queue rather than immediately; onPause posts the
        // matching stopSoundManager call, so game audio follows the activity's visibility.
        webView?.post { webView?.loadUrl("javascript:startSoundManager()") }
    }

    override fun onPause() {
        super.onPause()
        webView?.post { webView?.loadUrl("javascript:stopSoundManager()") }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches both clients and destroys the WebView after the base teardown, so no later page
        // callback runs against this activity.
        webView?.clearCache(true)
        webView?.stopLoading()
        webView?.webViewClient = null
        webView?.webChromeClient = null
        webView?.removeAllViews()
        webView?.destroy()
    }

    override fun cancelAdapt(): Boolean = false

    override fun provideContentViewId(): Int = R.layout.activity_h5_game

    override fun createPresenter(): GamePresenter = GamePresenter()

    /**
     * GameView callback carrying a login result. On the UI thread it stores the new token,
     * rebuilds userInfoJs and re-sends it if the current page is on the game origin; a null
     * userLoginBean changes nothing.
     */
    override fun sysAuth(appCode: String?, userLoginBean: UserLoginBean?) {
        runOnUiThread {
            userLoginBean?.let {
                token = it.token
                getUserInfo()
                if (isGameOrigin(webView?.url)) {
                    webView?.loadUrl("javascript:$js($userInfoJs)")
                }
            }
        }
    }

    /**
     * Page scripts invoke these methods off the UI thread, which is why the ones that touch views
     * or the WebView go through runOnUiThread.
     */
    inner class H5Function {

        @JavascriptInterface
        fun getToken() {
            runOnUiThread {
                webView?.let {
                    if (isGameOrigin(it.url)) {
                        // Unlike onPageFinished and sysAuth, this call wraps the JSON in single
                        // quotes, so the page function receives it as a string rather than as an
                        // object literal.
                        it.loadUrl("javascript:$js('$userInfoJs')")
                    }
                }
            }
        }

        /**
         * 调起登录
         */
        @JavascriptInterface
        fun goLogin(){
            // Starts a login through the presenter with the fixed app code, the stored uid and the
            // game id.
            mPresenter.sysAuth("CC-GAMES", uid, gameId)
        }

        /**
         * 控制返回按钮显示或隐藏
         * @param isVisible 是否可见
         */
        @JavascriptInterface
        fun hideOrVisibleView(isVisible: Boolean) {
            runOnUiThread {
                if (isVisible) {
                    iv_back.visibility = View.VISIBLE
                } else {
                    iv_back.visibility = View.GONE

                }
            }
        }

        /**
         * 修改加载进度条
         * @param progress 进度值，达到100时表示加载完成
         */
        @JavascriptInterface
        fun changeSeekProgress(progress: Int) {
            // Any value of 100 or more becomes event 2201, which makes H5SplashActivity fill its
            // bar and close. Smaller values go as event 2202 with the number as text, so 40
            // becomes "40".
            if (progress >= 100) {
                EventBus.getDefault().post(MessageEvent(2201))
            } else {
                EventBus.getDefault().post(MessageEvent(2202, progress.toString()))
            }
        }

    }

}
