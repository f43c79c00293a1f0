/*
 * Shows the second onboarding page, whose labels depend on the "pos" index passed in by
 * SelectGuideActivity. That index picks one of three fixed label lists, with eight, seven or five
 * entries for 0, 1 or 2. The lists appear in the same three-column layout as the first page. One
 * label at a time is checked, tracked in mPosition. The bottom button always ends the guide by
 * opening login or the main screen depending on the stored userId, setting the same guide flag as
 * the first page and finishing.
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

class SelectGuideTwoActivity : BaseEmptyActivity() {

    /**
     * Index received from the first page. It is used only to choose which label list to build.
     */
    var pos = 0;

    /**
     * Index of the checked label in this page's list. It starts at 0, so the first label is
     * preselected.
     */
    var mPosition = 0

    override fun initView() {
        hideLoading()
        findViewById<ImageView>(R.id.iv_back).visibility = View.GONE

        // If the extra is absent, the index defaults to 0 and the eight-entry list is shown.
        pos = intent.getIntExtra("pos", 0)
        val data = ArrayList<String>()
        if (pos == 0) {
            data.add("小学")
            data.add("初中")
            data.add("高中")
            data.add("大学")
            data.add("研究生")
            data.add("职业教育")
            data.add("个人成长")
            data.add("其他")
        } else if (pos == 1) {
            data.add("育儿")
            data.add("学前教育")
            data.add("亲子")
            data.add("小学")
            data.add("初中")
            data.add("高中")
            data.add("其他")
        } else if (pos == 2) {
            data.add("小学")
            data.add("初中")
            data.add("高中")
            data.add("大学")
            data.add("其他")
        }


        findViewById<TextView>(R.id.tv_guide_title).text = "你感兴趣的领域"

        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = GridLayoutManager(this@SelectGuideTwoActivity, 3)
        }

        val adapters = ArrayList<GuideSelectEntity>()
        data.forEach {
            adapters.add(GuideSelectEntity().apply {
                name = it
            })
        }
        // Checks the first entry before the adapter receives the list, so exactly one label starts
        // checked.
        adapters[mPosition].check = true

        val selectAdapter = GuideLabelAdapter()
        // Works like the first page's listener: it unchecks the old entry, checks the tapped one
        // and stores its index. Re-tapping keeps the entry checked.
        selectAdapter.setOnItemClickListener { adapter, view, position ->
            if (mPosition == position) adapters[position].check = true
            else {
                adapters[mPosition].check = false
                adapters[position].check = true
                mPosition = position
            }
            // A full refresh redraws both the old and the new checked cell.
            selectAdapter.notifyDataSetChanged()
        }
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = selectAdapter
        }
        selectAdapter.setNewInstance(adapters)

        // This is the last page, so the bottom text is fixed and never changes with the selection.
        findViewById<TextView>(R.id.tv_bottom_operation).text = "完成"
        findViewById<TextView>(R.id.tv_bottom_operation).setOnClickListener {
            // Uses the same exit rule as the first page: an empty or missing userId opens login,
            // and any other value opens the main screen.
            if (TextUtils.isEmpty(SpUtil.getString("userId", ""))) {
                LoginActivity.start(this)
            } else {
                MainActivity.start(this)
            }
            SpUpdateUtil.putBoolean("is_guide_select_enter_app", true)
            finish()
        }
    }

    override fun initData() {
    }

    override fun provideContentViewId() = R.layout.activity_select_guide

    companion object {
        @JvmStatic
        fun start(context: Context,pos:Int = 0) {
            // Callers that pass no index send 0, which gives the same list as a missing extra.
            val intent = Intent(context, SelectGuideTwoActivity::class.java).putExtra("pos",pos)
            context.startActivity(intent)
        }
    }
}
