/*
 * Hosts a two-tab search screen. Both result fragments are added to one container at start and are
 * switched with show and hide. Each search sends the same trimmed keyword to both fragments, so
 * switching tabs never needs a new query. The circle tab shows first.
 */
package com.seltavex.topeducation.business.communitycircle

import android.content.Context
import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseEmptyActivity
import com.seltavex.topeducation.business.communitycircle.search.SearchResFragment
import com.seltavex.topeducation.business.search.ResearchCircleRecommendFragment
import com.seltavex.topeducation.utils.CommonUtil

/**
 * Circle search: one keyword searches the circles (with join) and the circles' resources, shown
 * in two tabs.
 */
class CircleSearchActivity : BaseEmptyActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // A plain launch with no extras, so the screen opens with an empty query.
            context.startActivity(Intent(context, CircleSearchActivity::class.java))
        }
    }

    private val circleFragment = ResearchCircleRecommendFragment.newInstance()
    private val resFragment = SearchResFragment()

    override fun provideContentViewId(): Int = R.layout.activity_circle_search

    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // commitNow adds both fragments at once, so the select(0) call below finds them attached
        // before its show and hide run.
        supportFragmentManager.beginTransaction()
            .add(R.id.container, circleFragment)
            .add(R.id.container, resFragment)
            .hide(resFragment)
            .commitNow()
        findViewById<TextView>(R.id.tv_tab_circle).setOnClickListener { select(0) }
        findViewById<TextView>(R.id.tv_tab_res).setOnClickListener { select(1) }
        val etSearch = findViewById<EditText>(R.id.et_search)
        // The listener returns true for every action, so the keyboard's own handling is consumed
        // even when the action is not search.
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search()
            true
        }
        findViewById<TextView>(R.id.tv_search).setOnClickListener { search() }
        select(0)
    }

    private fun search() {
        val keyword = findViewById<EditText>(R.id.et_search).text.toString().trim()
        // An empty or spaces-only entry only shows a toast asking for input; neither fragment is
        // queried.
        if (keyword.isEmpty()) {
            showToast("请输入搜索内容")
            return
        }
        circleFragment.setData(keyword)
        resFragment.getData(keyword)
    }

    /**
     * Index 0 shows the circle tab and any other index shows the resources tab. The shown tab's
     * text turns dark and the other tab's turns grey.
     */
    private fun select(index: Int) {
        val shown: Fragment = if (index == 0) circleFragment else resFragment
        val hidden: Fragment = if (index == 0) resFragment else circleFragment
        supportFragmentManager.beginTransaction().show(shown).hide(hidden).commit()
        findViewById<TextView>(R.id.tv_tab_circle).setTextColor(CommonUtil.getColor(if (index == 0) R.color.black_33 else R.color.grey_99))
        findViewById<TextView>(R.id.tv_tab_res).setTextColor(CommonUtil.getColor(if (index == 1) R.color.black_33 else R.color.grey_99))
    }
}
