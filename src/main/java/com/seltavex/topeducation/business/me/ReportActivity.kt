/*
 * Collects a report: the user picks one of four fixed reasons in a single-choice list and types a
 * description, then report() sends both through ReportPresenter. The isClassify extra picks
 * grabShieldOrReport or shieldOrReport. initData must run before report(), since it loads type,
 * bizId, isClassify and uid. When reportSuccess is called, the activity shows a toast, posts an
 * EventBus event and finishes.
 */
package com.seltavex.topeducation.business.me

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.entity.ReportEntity
import com.seltavex.topeducation.persenter.ReportPresenter
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.ReportView
import com.seltavex.topeducation.widget.MessageEvent

import org.greenrobot.eventbus.EventBus

class ReportActivity :BaseActivity<ReportView,ReportPresenter>(),ReportView{

    /**
     * -1 means no type was passed, and report() then skips the presenter.
     */
    var type=-1
    var bizId=""
    var uid=""
    /**
     * Index of the chosen reason in the list; it stays 0, the first reason, if the user never taps
     * one.
     */
    var reportType=0
    var isClassify = false

    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        type = intent.getIntExtra("type",-1)
        // A null extra, which start allows for bizId, becomes an empty string.
        bizId = intent.getStringExtra("bizId") ?: ""
        isClassify = intent.getBooleanExtra("isClassify", false)
        uid = UserRoleCheckUtil.getUserId()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = "举报"
        findViewById<TextView>(R.id.tv_sure).setOnClickListener { report() }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val reportAdapter= ReportListAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = reportAdapter
        // Entries keep this order, so a reason's list index is the reportType sent.
        val list = mutableListOf("散步低俗内容","涉嫌非法集资","侵犯他人权益","其他")
        val entityList= arrayListOf<ReportEntity>()
        list.forEach {
            val reportEntity = ReportEntity()
            reportEntity.setReason(it)
            entityList.add(reportEntity)
        }
        reportAdapter.setNewInstance(entityList)
        // single choice: clear all selections, then mark the tapped reason
        reportAdapter.setOnItemClickListener { adapter, view, position ->
            reportAdapter.data.forEach {
                it.setSelect(false)
            }
            val reportEntity = adapter.getItem(position) as ReportEntity
            reportEntity.setSelect(true)
            // The position is the list index, so tapping the fourth reason sets reportType to 3.
            reportType = position
            adapter.notifyDataSetChanged()
        }
    }

    private fun report() {
        // TextUtils.isEmpty also treats null as empty, but whitespace-only text passes.
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_report).text)) {
            showToast("举报内容不能为空")
            return
        }
        // Both presenter calls take the same arguments, and only isClassify chooses between them.
        if (type >= 0) {
            if (isClassify) {
                mPresenter.grabShieldOrReport(
                    bizId,
                    uid,
                    type,
                    findViewById<EditText>(R.id.et_report).text.toString(),
                    reportType
                )
            } else {
                mPresenter.shieldOrReport(
                    bizId,
                    uid,
                    type,
                    findViewById<EditText>(R.id.et_report).text.toString(),
                    reportType
                )
            }
        } else {
            // With no type, no request is made; posting on the RecyclerView shows the success
            // toast and closes after 1000 ms on the main thread.
            findViewById<RecyclerView>(R.id.recyclerView).postDelayed({
                showToast("举报成功")
                finish()
            }, 1000)
        }
    }

    override fun createPresenter(): ReportPresenter {
        return ReportPresenter()
    }

    override fun reportSuccess() {
        showToast("举报成功")
        // The code 3061 is passed as is to subscribers on the default EventBus, before the
        // activity closes.
        EventBus.getDefault().post(MessageEvent(3061))
        finish()
    }

    override fun provideContentViewId(): Int = R.layout.activity_report

    companion object{
        @JvmStatic
        fun start(context: Context,type:Int = -1,bizId:String? = "",isClassify: Boolean = false){
            context.startActivity(Intent(context,ReportActivity::class.java).putExtra("type",type).putExtra("bizId",bizId).putExtra("isClassify",isClassify))
        }
    }
}
