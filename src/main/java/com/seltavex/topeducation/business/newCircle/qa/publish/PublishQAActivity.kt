/*
 * Screen for writing and publishing a question. The user fills in a title and an optional
 * description, and the send button in the title bar passes them with the user id to
 * QAPublishPresenter. The presenter reports back through insertSuccess, which shows a toast, posts
 * event code 3044 on EventBus and closes the screen. The close icon opens a confirmation dialog
 * instead of leaving at once, and a counter under the title shows its length against 50.
 */
package com.seltavex.topeducation.business.newCircle.qa.publish

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.dialog.BaseCommonDialog
import com.seltavex.topeducation.persenter.QAPublishPresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.QAPublishView
import com.seltavex.topeducation.widget.MessageEvent
import kotlinx.android.synthetic.main.activity_publish_q_a.*
import org.greenrobot.eventbus.EventBus

class PublishQAActivity : BaseActivity<QAPublishView, QAPublishPresenter>(), QAPublishView {

    /**
     * Filled in initData and passed unchanged to publishQikAns.
     */
    var uid: String? = ""

    override fun provideContentViewId(): Int {
        return R.layout.activity_publish_q_a
    }

    override fun initView() {
        hideLoading()

    }

    override fun initData() {
        uid = UserRoleCheckUtil.getUserId()
        iv_back.setImageResource(R.mipmap.icon_h5_close)
        iv_back.setOnClickListener {
            exitTipDialog()
        }

        tv_right_title.setVisibility(View.VISIBLE)
        tv_right_title.text = "发布"
        tv_right_title.setTextColor(CommonUtil.getColor(R.color.red_f8))
        tv_right_title.setOnClickListener {
            // publishQA runs only when DateUtil.isClickEnable() returns true for this tap.
            if (DateUtil.isClickEnable()) {
                publishQA()
            }
        }

        et_qa_title.addTextChangedListener(object : TextWatcher {
            // Shows the title's character count as n/50 after each edit. For example, a
            // 12-character title reads 12/50, and an empty title reads 0/50.
            override fun afterTextChanged(count: Editable?) {
                if (TextUtils.isEmpty(et_qa_title.text)) {
                    tv_input_num.text = "0/50"
                } else {
                    tv_input_num.text = "${et_qa_title.text.length}/50"
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
    }

    /**
     * The cancel button, labelled to leave for now, finishes the activity and drops the typed
     * input. The sure button, labelled to keep editing, runs no code here.
     */
    private fun exitTipDialog() {
        val mDialog =
            BaseCommonDialog.Builder(this, object : BaseCommonDialog.OnSureClickListener {
                override fun btnSure() {
                }

                override fun btnCancel() {
                    finish()
                }
            }).setDialogTitle("确定要退出编辑吗？")
                .setDialogContent("退出后将现在您所编辑的内容\n将不再保存")
                .setCancelTxt("暂时离开")
                .setSureTxt("继续编辑")
                .build()
        mDialog.show()
    }

    private fun publishQA() {
        // A title needs a length of at least 10 characters. A 9-character title opens the tip
        // dialog and nothing is sent. With 10 or more, the title is sent with the description, or
        // with an empty string when the description field is empty.
        if (!TextUtils.isEmpty(et_qa_title.text) && et_qa_title.text.length >= 10) {
            var content = ""
            if (!TextUtils.isEmpty(et_qa_des.text)) {
                content = et_qa_des.text.toString()
            }
            mPresenter.publishQikAns(et_qa_title.text.toString(), content, uid)
        } else {
            showTipDialog()
        }
    }

    /**
     * Shown when the title is too short; neither button runs any code here.
     */
    private fun showTipDialog() {
        val mDialog =
            BaseCommonDialog.Builder(this, object : BaseCommonDialog.OnSureClickListener {
                override fun btnSure() {
                }

                override fun btnCancel() {
                }
            }).setDialogTitle("标题不足十个字")
                .setDialogContent("您的标题过于简短，详细的描述\n才能得到更多的回答哦")
                .setSureTxt("我知道了")
                .build()
        mDialog.show()
    }

    override fun createPresenter(): QAPublishPresenter {
        return QAPublishPresenter()
    }

    override fun insertSuccess() {
        showToast("发布成功")
        EventBus.getDefault().post(MessageEvent(3044))
        finish()
    }

    override fun publishFail() {
    }

    override fun uploadImg(entity: UploadImgEntity?, pos: Int?) {
    }

    companion object {

        /**
         * 发布求答案
         */
        @JvmStatic
        fun start(context: Context) {
            // Starts the screen with no extras; its state comes only from the user's input and
            // UserRoleCheckUtil.
            val intent = Intent(context, PublishQAActivity::class.java)
            context.startActivity(intent)
        }
    }
}
