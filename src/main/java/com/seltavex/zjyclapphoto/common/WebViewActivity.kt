/*
 * Shows one web page from the url and title extras that start puts in the intent. initView applies
 * the shared settings and keeps every link inside the same view. If no title was passed, it puts
 * the page's own title in the header once loading finishes.
 */
package com.seltavex.zjyclapphoto.common

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebViewClient
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.activity.BaseEmptyActivity
import com.seltavex.zjyclapphoto.utils.WebSettingUtil
import kotlinx.android.synthetic.main.pp_activity_web_view.*

class WebViewActivity : BaseEmptyActivity() {

    var title: String? = ""

    override fun provideContentViewId(): Int = R.layout.pp_activity_web_view

    override fun initView() {
        val url = intent.getStringExtra("url")
        title = intent.getStringExtra("title")
        // This local shadows the title field, which is why the field is read as this.title.
        val title: TextView = findViewById<TextView>(R.id.tv_title)
        title.text = "${this.title}"

        WebSettingUtil.initSetting(webView)
        webView.webChromeClient = object : WebChromeClient() {}
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(p0: com.tencent.smtt.sdk.WebView?, p1: String?): Boolean {
                // Loading the url here and returning true keeps navigation in this view instead of
                // handing it elsewhere.
                webView.loadUrl(p1)
                return true
            }

            override fun onPageFinished(p0: com.tencent.smtt.sdk.WebView?, p1: String?) {
                super.onPageFinished(p0, p1)
                // This checks the field, so a missing or empty title extra (empty is the default
                // from start) lets the page title fill the header.
                if (TextUtils.isEmpty(this@WebViewActivity.title)) {
                    findViewById<TextView>(R.id.tv_title).text = webView.title
                }
            }
        }
        webView.loadUrl(url)
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun initData() {
        hideLoading()
    }

    companion object {
        @JvmStatic
        fun start(context: Context, url: String?, title: String? = "") {
            val intent = Intent(context, WebViewActivity::class.java).putExtra("url", url).putExtra("title", title)
            context.startActivity(intent)
        }
    }
}
