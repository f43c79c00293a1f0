/*
 * Lets the user report an exam by choosing one reason from a list and entering free text, then
 * submits both. initData reads the "examId" extra and the current user id, wires the back and
 * confirm buttons, installs the adapter and asks the presenter for the reasons, which come back
 * through getBaseByReportList. Tapping a reason stores its code in `code`. report() submits
 * through shieldingExam only once text and code are both non-empty, and reportSuccess shows a
 * toast and closes the page.
 */
package com.seltavex.zjyclapphoto.business.setting

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.activity.BaseActivity
import com.seltavex.zjyclapphoto.business.setting.adapter.ReportListAdapter
import com.seltavex.zjyclapphoto.entity.ReportEntity
import com.seltavex.zjyclapphoto.persenter.ReportPresenter
import com.seltavex.zjyclapphoto.utils.UserRoleCheckUtil
import com.seltavex.zjyclapphoto.view.ReportView

/**
 * 在线举报
 */
class ReportActivity : BaseActivity<ReportView, ReportPresenter>(), ReportView {
    override fun createPresenter(): ReportPresenter {
        return ReportPresenter()
    }

    override fun reportSuccess() {
        showToast("举报成功")
        finish()
    }

    override fun provideContentViewId(): Int {
        return R.layout.pp_activity_report
    }

    override fun initView() {
        // Only the loading indicator is handled here; all view wiring happens in initData.
        hideLoading()
    }

    var examId: String? = ""
    var uid: String? = ""
    lateinit var reportAdapter: ReportListAdapter

    override fun initData() {
        // Null if start() was given a null id; the value is forwarded unchanged to shieldingExam.
        examId = intent.getStringExtra("examId")
        uid = UserRoleCheckUtil.getUserId()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = "举报"
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
           report()
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL,false)
        reportAdapter = ReportListAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = reportAdapter
        // Single selection: clear all, then mark the tapped reason and remember its code
        reportAdapter.setOnItemClickListener { adapter, view, position ->
            for (datum in reportAdapter.data) {
                datum.isSelect = false
            }
            (adapter.getItem(position) as ReportEntity).isSelect = true
            // Until a row is tapped `code` keeps its empty default, which is what report() uses to
            // detect "no reason chosen".
            code = (adapter.getItem(position) as ReportEntity).code.toString()
            adapter.notifyDataSetChanged()
        }
        // The loaded reasons are delivered back through getBaseByReportList.
        mPresenter.getBaseByReportList()
    }

    private fun report() {
        // Text is checked before the reason, so with both missing only the empty-text toast
        // appears.
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_report).text)) {
            showToast("举报内容不能为空")
            return
        }
        if (TextUtils.isEmpty(code)) {
            showToast("请选择举报的类型")
            return
        }
        mPresenter.shieldingExam(uid,examId,findViewById<EditText>(R.id.et_report).text.toString(),code)
    }

    /**
     * Empty or null means no reason has been picked yet.
     */
    var code : String? = ""
    override fun getBaseByReportList(list: List<ReportEntity>?) {
        list?.let {
            // A null list leaves the adapter's current rows unchanged.
            reportAdapter.setNewInstance(it  as java.util.ArrayList<ReportEntity>?)
        }
    }

    companion object {

        @JvmStatic
        fun start(context: Context, examId: String?) {
            val starter = Intent(context, ReportActivity::class.java)
                .putExtra("examId", examId)

            context.startActivity(starter)
        }
    }
}
