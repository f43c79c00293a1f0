package com.seltavex.zjyclapphoto.utils

import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

object WebSettingUtil {
    @JvmStatic
    fun initSetting(webView: WebView) {
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
    }
}
