/*
 * Applies one fixed set of options to the WebView's settings; a null view is ignored.
 */
package com.seltavex.topeducation.utils

import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

object WebSettingUtil {
    /** The settings the app's H5 pages need: JavaScript, DOM storage, fitted wide pages. */
    @JvmStatic
    fun initSetting(webView: WebView?) {
        val settings = webView?.settings ?: return
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.setSupportZoom(false)
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        // Pages loaded over HTTPS may not load any HTTP subresources.
        settings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW
    }
}
