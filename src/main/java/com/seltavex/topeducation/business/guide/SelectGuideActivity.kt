/*
 * Shows the first onboarding page, a three-column grid of six single-choice labels with a skip
 * action in the title bar and a bottom button. The field pos is shared by the item click listener
 * and the bottom button. Each tap moves the check flag to the tapped entry, stores its index in
 * pos and sets the bottom text. The bottom button then either forwards pos to
 * SelectGuideTwoActivity or, like skip, opens login or the main screen depending on the stored
 * userId, sets the guide flag and finishes.
 */
package com.seltavex.topeducation.business.guide

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltavex.topeducation.MainActivity
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseEmptyActivity
import com.seltavex.topeducation.business.login.LoginActivity
import com.seltavex.topeducation.utils.SpUpdateUtil
import com.seltavex.topeducation.utils.SpUtil

class SelectGuideActivity : BaseEmptyActivity() {

    /**
     * Index of the checked label. It starts at 0, so the first label is preselected.
     */
    var pos = 0

    override fun initView() {
        hideLoading()
        findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
        findViewById<TextView>(R.id.tv_right_title).text = "跳过"
        findViewById<TextView>(R.id.tv_right_title).setOnClickListener {
            // A missing userId reads as "", so users without a stored id go to login and others go
            // straight to the main screen.
            if (TextUtils.isEmpty(SpUtil.getString("userId", ""))) {
                LoginActivity.start(this)
            } else {
                MainActivity.start(this)
            }
            // Skip and the final bottom-button path both write this same flag before closing.
            SpUpdateUtil.putBoolean("is_guide_select_enter_app", true)
            finish()
        }
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = GridLayoutManager(this@SelectGuideActivity, 3)
        }
        val data = mutableListOf("学习党", "家长","教师", "专家学者", "行业从业者", "其他")

        val adapters = ArrayList<GuideSelectEntity>()
        data.forEach {
            adapters.add(GuideSelectEntity().apply {
                name = it
            })
        }
        // Preselects entry pos (0 here) before the list reaches the adapter, so exactly one entry
        // starts checked.
        adapters[pos].check = true

        val selectAdapter = GuideSelectIdentifyAdapter()
        // Only one entry can be checked. Tapping the checked entry keeps it checked, so the
        // selection can never be cleared.
        selectAdapter.setOnItemClickListener { adapter, view, position ->
            if (pos == position) adapters[position].check = true
            else {
                adapters[pos].check = false
                adapters[position].check = true
                pos = position
            }
            // Identities past the third one skip the second guide page
            if (pos > 2) {
                // For example, tapping index 4 shows this text, and tapping index 1 afterwards
                // restores the other text.
                findViewById<TextView>(R.id.tv_bottom_operation).text = "完成"
            } else {
                findViewById<TextView>(R.id.tv_bottom_operation).text = "下一步"
            }
            // A full refresh redraws both the cell that was unchecked and the cell that was newly
            // checked.
            selectAdapter.notifyDataSetChanged()
        }
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = selectAdapter
        }
        selectAdapter.setNewInstance(adapters)

        findViewById<TextView>(R.id.tv_bottom_operation).setOnClickListener {
            // Indices 3 to 5 end the guide here. Indices 0 to 2 go to the second page, which uses
            // pos to pick its label list.
            if (pos > 2) {
                if (TextUtils.isEmpty(SpUtil.getString("userId", ""))) {
                    LoginActivity.start(this)
                } else {
                    MainActivity.start(this)
                }
                SpUpdateUtil.putBoolean("is_guide_select_enter_app", true)
                finish()
            } else {
                // Finishing here means back from the second page does not return to this one.
                SelectGuideTwoActivity.start(this,pos)
                finish()
            }
        }
    }

    override fun initData() {
    }

    override fun provideContentViewId() = R.layout.activity_select_guide

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, SelectGuideActivity::class.java))
        }
    }
}
