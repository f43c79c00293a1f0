/*
 * Opens a keyword topic page. start packs id, keyword and showWord into the Intent, and initView
 * reads them to set the title. initData then places a SearchFragment built from the keyword into
 * the container. The fragment uses the keyword field that initView fills, so it relies on initView
 * having run first.
 */
package com.seltavex.topeducation.business.newCircle.hotspot

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentTransaction
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseEmptyActivity

class KeyWordTopicDetailActivity : BaseEmptyActivity() {
    private var id: String? = ""
    private var keyword: String? = ""
    private var showWord: String? = ""


    companion object {
        @JvmStatic
        fun start(context: Context, id: String?, keyword: String?, showWord: String?) {
            val starter = Intent(context, KeyWordTopicDetailActivity::class.java).putExtra("id", id).putExtra("keyword",
                keyword).putExtra("showWord", showWord)
            context.startActivity(starter)
        }
    }

    override fun initView() {
        hideLoading()
        keyword = intent.getStringExtra("keyword")
        showWord = intent.getStringExtra("showWord")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { this.finish() }
        // The title prefers showWord and falls back to keyword. For example, keyword "abc" with an
        // empty showWord shows "abc" as the title.
        if (TextUtils.isEmpty(showWord)) {
            findViewById<TextView>(R.id.tv_title).setText("${keyword}")
        } else {
            findViewById<TextView>(R.id.tv_title).setText("${showWord}")

        }
    }

    override fun initData() {
        id = intent.getStringExtra("id")
        // Builds the search fragment from the fixed "7" argument and the keyword read in initView.
        var searchFragment: SearchFragment? = SearchFragment.newInstance("7", keyword)
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        // replace swaps out any fragment already in the container with this search fragment.
        transaction.replace(R.id.container, searchFragment!!)
        transaction.commit()
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_keyword_detail
    }
}
