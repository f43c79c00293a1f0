/*
 * Hosts one of five Mine pages, picked by the "page" extra. initData builds the title and the
 * optional tab row, and select switches fragments. Each tab's fragment is made only on its first
 * selection, then kept under the tag "tab" plus its index and hidden or shown instead of replaced.
 */
package com.seltavex.topeducation.business.home

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseEmptyActivity
import com.seltavex.topeducation.business.communitycircle.HotCircleFragment
import com.seltavex.topeducation.business.communitycircle.fragment.MeCircleDynamicFragment
import com.seltavex.topeducation.business.me.wallet.fragment.BuyResFragment
import com.seltavex.topeducation.business.newCircle.NewCircleFragment
import com.seltavex.topeducation.business.newCircle.qa.MeAnswerFragment
import com.seltavex.topeducation.business.newCircle.qa.MeQuestionFragment
import com.seltavex.topeducation.utils.CommonUtil

/**
 * The page of a Mine tab row: its title over its fragment, or over a row of tabs when it has
 * several (a tab shows its fragment and hides the others). The row names the page in the intent.
 */
class MinePageActivity : BaseEmptyActivity() {

    companion object {
        /**
         * These page ids go in the "page" extra: start writes one and the page property reads it.
         */
        const val CIRCLES = 0
        const val COMMUNITY = 1
        const val QA = 2
        const val CIRCLE_DYNAMICS = 3
        const val BUY_RES = 4

        @JvmStatic
        fun start(context: Context, page: Int) {
            context.startActivity(Intent(context, MinePageActivity::class.java).putExtra("page", page))
        }
    }

    /** A page: its title, its tabs' words (none for one fragment) and the fragment of each tab. */
    private class Page(val title: Int, val tabs: IntArray, val fragment: (Int) -> Fragment)

    private val page: Page by lazy {
        /**
         * A missing or unknown value falls to the else branch, the circles page.
         */
        when (intent.getIntExtra("page", CIRCLES)) {
            COMMUNITY -> Page(R.string.mine_community, intArrayOf()) { NewCircleFragment() }
            QA -> Page(R.string.mine_qa, intArrayOf(R.string.mine_qa_questions, R.string.mine_qa_answers)) {
                if (it == 0) MeQuestionFragment() else MeAnswerFragment()
            }
            CIRCLE_DYNAMICS -> Page(R.string.mine_circle_dynamics, intArrayOf(R.string.mine_circle_dynamics_hot,
                    R.string.mine_circle_dynamics_newest, R.string.mine_circle_dynamics_mine)) {
                // Hot passes "1", newest passes nothing, and mine passes "1" to its own fragment.
                when (it) {
                    0 -> HotCircleFragment.newInstance("1")
                    1 -> HotCircleFragment.newInstance()
                    else -> MeCircleDynamicFragment.newInstance("1")
                }
            }
            // Tab index i maps to type i+1: article 1, video 2, file 3, audio 4.
            BUY_RES -> Page(R.string.mine_buy_res, intArrayOf(R.string.mine_buy_res_article, R.string.mine_buy_res_video,
                    R.string.mine_buy_res_file, R.string.mine_buy_res_audio)) { BuyResFragment.newInstance((it + 1).toString()) }
            else -> Page(R.string.mine_circles, intArrayOf()) { CircleFragment() }
        }
    }

    /**
     * Looked up on first use, after the layout is set, not at construction.
     */
    private val tabBar: LinearLayout by lazy { findViewById(R.id.ll_tabs) }

    override fun provideContentViewId(): Int = R.layout.activity_fragment_host

    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_title).setText(page.title)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // A page without tabs adds no views, so the bar stays empty.
        page.tabs.forEachIndexed { i, word ->
            val tab = TextView(this)
            tab.setText(word)
            tab.gravity = Gravity.CENTER
            tab.textSize = 15f
            tab.setOnClickListener { select(i) }
            tabBar.addView(tab, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        }
        // The bar shows only with two or more tabs.
        tabBar.visibility = if (page.tabs.size > 1) View.VISIBLE else View.GONE
        // The first tab, or the only fragment, is shown on open.
        select(0)
    }

    private fun select(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        // maxOf(1, ...) gives a page without tabs one slot, index 0, for its single fragment. For
        // example, QA loops over 0 and 1, and community loops over 0 only.
        for (i in 0 until maxOf(1, page.tabs.size)) {
            // Skips colouring when no tab views exist.
            if (i < tabBar.childCount) {
                (tabBar.getChildAt(i) as TextView).setTextColor(CommonUtil.getColor(if (i == index) R.color.black_33 else R.color.grey_99))
            }
            // Looking up by tag reuses the fragment added earlier, so switching back keeps its
            // state instead of adding a second copy.
            val shown = supportFragmentManager.findFragmentByTag("tab$i")
            when {
                // An unselected tab is hidden only if its fragment was ever added.
                i != index -> shown?.let { transaction.hide(it) }
                shown == null -> transaction.add(R.id.container, page.fragment(i), "tab$i")
                else -> transaction.show(shown)
            }
        }
        // Commits all the hides, shows and the add as one transaction.
        transaction.commit()
    }
}
