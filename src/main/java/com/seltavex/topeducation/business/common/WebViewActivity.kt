/*
 * Shows a web page inside the app, using the url and title extras that start passes in. initView
 * reads the extras, configures the WebView through initSetting, installs the clients and loads the
 * url. Link navigations stay in the same WebView. When no title is given, the header shows the
 * page's own title once loading finishes. initData only hides the loading indicator.
 */
package com.seltavex.topeducation.business.common

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseEmptyActivity

class WebViewActivity :BaseEmptyActivity() {

    /**
     * Holds the "title" extra; when it is null or empty, onPageFinished fills the header from the
     * page title instead.
     */
    var title: String ?= ""

    override fun initView() {

        val url = intent.getStringExtra("url")
        title = intent.getStringExtra("title")

        findViewById<TextView>(R.id.tv_title).text = title.toString()

        // Settings are applied before the clients are set and before loadUrl, so the first load
        // already uses them.
        initSetting(findViewById(R.id.webView))
        findViewById<WebView>(R.id.webView).webChromeClient = object : WebChromeClient() {

        }
        findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            // The url is loaded here and true is returned, so every link opens in this WebView and
            // is not handed to another app; a null url is ignored.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url != null) {
                    findViewById<WebView>(R.id.webView).loadUrl(url)
                }
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // 未传入标题时使用网页标题
                if(TextUtils.isEmpty(title)){
                    findViewById<TextView>(R.id.tv_title).text = findViewById<WebView>(R.id.webView).title
                }
            }
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        // Without a url extra the WebView stays blank.
        if (url != null) {
            findViewById<WebView>(R.id.webView).loadUrl(url)
        }

    }

    /**
     * Turns on JavaScript and DOM storage, fits pages to the screen width through the wide
     * viewport and overview mode, and allows pinch zoom without on-screen controls.
     */
    fun initSetting(webView: WebView) {
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.domStorageEnabled = true
        settings.javaScriptEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.allowFileAccess = true
        settings.domStorageEnabled = true
        // Keeps page text at 100% whatever the system font scale.
        settings.textZoom = 100
        settings.setAppCacheEnabled(true)
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.loadsImagesAutomatically = true
        settings.defaultTextEncodingName = "utf-8"
        webView.isDrawingCacheEnabled = true
        webView.buildDrawingCache()
        webView.buildLayer()
    }


    /**
     * All setup happens in initView, so only the loading indicator is cleared here.
     */
    override fun initData() {
        hideLoading()
    }

    override fun provideContentViewId(): Int {
       return R.layout.activity_web_view_init
    }

    companion object {
        @JvmStatic
        fun start(context: Context, url: String?, title: String? = "") {
            val intent = Intent(context, WebViewActivity::class.java)
                .putExtra("url", url)
                .putExtra("title", title)
            context.startActivity(intent)
        }
    }

}
