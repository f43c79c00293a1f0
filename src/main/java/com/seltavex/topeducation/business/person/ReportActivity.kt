/*
 * Shows a list of report reasons fetched through the presenter, lets the user pick exactly one,
 * and submits it with typed text for the exam id passed to start. initData reads examId from the
 * intent and the user id, wires the adapter's single-choice click handler that stores the chosen
 * item's code, then requests the list, which getBaseByReportList puts into the adapter. report
 * checks the text and the chosen code before calling shieldingExam, and reportSuccess closes the
 * screen.
 */
package com.seltavex.topeducation.business.person

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import androidx.recyclerview.widget.LinearLayoutManager

import com.seltavex.topeducation.R
import com.seltavex.zjyclapphoto.base.activity.BaseActivity
import com.seltavex.zjyclapphoto.business.setting.adapter.ReportListAdapter
import com.seltavex.zjyclapphoto.entity.ReportEntity
import com.seltavex.zjyclapphoto.persenter.ReportPresenter
import com.seltavex.zjyclapphoto.utils.UserRoleCheckUtil
import com.seltavex.zjyclapphoto.view.ReportView
import kotlinx.android.synthetic.main.activity_report.*

/**
 * 举报
 */
class ReportActivity : BaseActivity<ReportView, ReportPresenter>(), ReportView {

    // Set from the "examId" extra in initData; stays "" until then.
    var examId: String? = ""
    var uid: String? = ""

    //举报的标识
    var code: String? = ""

    //定义适配器
    lateinit var reportAdapter: ReportListAdapter

    companion object {
        @JvmStatic
        fun start(context: Context, examId: String?) {
            val intent = Intent(context, ReportActivity::class.java).putExtra("examId", examId)
            context.startActivity(intent)
        }
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_report
    }

    override fun createPresenter(): ReportPresenter {
        return ReportPresenter()
    }

    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        examId = intent.getStringExtra("examId")
        uid = UserRoleCheckUtil.getUserId()
        iv_back.setOnClickListener { finish() }
        tv_title.text = "举报"
        tv_sure.setOnClickListener { report() }

        //recycleView展示
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        reportAdapter = ReportListAdapter()
        recyclerView.adapter = reportAdapter
        // Clears every item's flag before marking the tapped one, so at most one item is selected;
        // code keeps the chosen entity's code as text, and notifyDataSetChanged redraws all rows
        // so the old mark disappears.
        reportAdapter.setOnItemClickListener { adapter, _, position ->
            //单选
            reportAdapter.data.forEach {
                it.isSelect = false
            }
            val datum = adapter.getItem(position) as ReportEntity
            datum.isSelect = true
            code = datum.code.toString()
            adapter.notifyDataSetChanged()
        }
        //请求数据
        mPresenter.getBaseByReportList()
    }

    //举报
    private fun report() {
        if (TextUtils.isEmpty(et_report.text)) {
            showToast("举报内容不能为空")
            return
        }

        // code stays "" until an item is tapped, so this blocks sending without a type; the text
        // check runs first, so empty text is reported even when no type is chosen.
        if (TextUtils.isEmpty(code)) {
            showToast("请选择举报的类型")
            return
        }

        mPresenter.shieldingExam(uid, examId, et_report.text.toString(), code)
    }

    //举报成功
    override fun reportSuccess() {
        showToast("举报成功")
        finish()
    }

    //获取举报列表
    override fun getBaseByReportList(list: List<ReportEntity>?) {
        // A null list leaves the adapter's current data unchanged.
        if (list != null) {
            reportAdapter.setNewInstance(list as ArrayList<ReportEntity>)
        }
    }
}
