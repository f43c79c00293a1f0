/*
 * Shows the result of a teacher verification request, chosen by the integer audit status passed in
 * the launching Intent. initView maps that status to an image, a message and the button label. For
 * status 3 it also reveals the reason view and asks the presenter for audit info, whose
 * auditOpinion then arrives through getAuthInfo. The button reopens TeacherAuthActivity with the
 * same status, and the other AuthView callbacks do nothing here.
 */
package com.seltavex.topeducation.business.me.auth

import android.content.Context
import android.content.Intent
import android.view.View

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.me.bean.AuthInfoEntity
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.persenter.AuthPresenter
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.AuthView
import kotlinx.android.synthetic.main.activity_teacher_auth_result.*

class TeacherAuthResultActivity : BaseActivity<AuthView, AuthPresenter>(), AuthView {
    var auditStatus = 0
    var userId = ""

    companion object {
        @JvmStatic
        fun start(context: Context, auditStatus: Int = 0) {
            val intent = Intent(context, TeacherAuthResultActivity::class.java)
                .putExtra("auditStatus", auditStatus)
            context.startActivity(intent)
        }
    }

    override fun provideContentViewId() = R.layout.activity_teacher_auth_result

    override fun createPresenter() = AuthPresenter()

    override fun initView() {
        hideLoading()
        iv_back.setOnClickListener {
            finish()
        }
        // The default 0 here matches start's default, so a missing extra behaves the same as an
        // omitted argument.
        auditStatus = intent.getIntExtra("auditStatus", 0)
        // The user id, defaulting to an empty string, is only used to fetch audit info for a
        // rejected request.
        userId = SpUtil.getString("userId", "")
        when (auditStatus) {
            1 -> {
                //1:审核中、2:通过、3:未通过
                iv_auth_status.setImageResource(R.mipmap.icon_new_auth_authing)
                tv_auth_status.text = "(正在审核中）"
                tv_see.text = "查看"
            }
            2 -> {
                iv_auth_status.setImageResource(R.mipmap.icon_new_auth_pass)
                tv_auth_status.text = "教师认证已通过审核"
                tv_see.text = "查看"
            }
            3 -> {
                iv_auth_status.setImageResource(R.mipmap.icon_new_auth_no_pass)
                tv_auth_status.text = "您申请的教师认证未通过审核"
                tv_auth_reason.visibility = View.VISIBLE
                // tv_auth_reason has just been made visible, and getAuthInfo fills it when the
                // presenter reports back.
                mPresenter.getAuditInfo(userId)
                tv_see.text = "修改"
            }
        }
        // Whatever the status, the tap opens TeacherAuthActivity and passes the current status
        // along, so only the label differs between states.
        tv_see.setOnClickListener {
            if (auditStatus==3){
                //拒绝时重新填写
                TeacherAuthActivity.start(this,auditStatus)
            }else {
                TeacherAuthActivity.start(this, auditStatus)
            }
        }
    }



    override fun getAuthInfo(entity: AuthInfoEntity?) {
        // A null entity leaves the reason text as it was.
        entity?.let { tv_auth_reason.text = it.auditOpinion }
    }

    override fun uploadImg(entity: UploadImgEntity?) {}

    override fun initData() {}

    override fun authSuccess() {}
}
