/*
 * Screen for creating a custom column label. A text watcher keeps calculateLength and the "n/4"
 * counter in step with the input, and the right-hand nav icon submits the text through
 * ColumnLabelPresenter. When the presenter reports success through customColumn, the screen shows
 * a toast, posts event 3012 and closes itself.
 */
package com.seltavex.topeducation.business.article

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.persenter.ColumnLabelPresenter
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.ColumnView
import com.seltavex.topeducation.widget.MessageEvent
import kotlinx.android.synthetic.main.activity_modify_column_label.*
import org.greenrobot.eventbus.EventBus

class CustomColumnLabelActivity:BaseActivity<ColumnView,ColumnLabelPresenter>(),ColumnView{
    /**
     * Length of the current input, written only by afterTextChanged and read by the submit click
     * handler.
     */
    private var calculateLength = 0
    override fun createPresenter() = ColumnLabelPresenter()

    override fun initView() {
        hideLoading()
        iv_right.setImageResource(R.mipmap.icon_nav_right_finish)
        iv_right.visibility = View.VISIBLE
        tv_title.text="自定义标签"
        et_name.hint="标签"
        iv_back.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        et_name.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(et_name.text)) {
                    calculateLength = 0
                    tv_text_number.text = "0/4"
                } else {
                    // For three typed characters the counter reads "3/4"; the counter only
                    // displays the length and does not cap it.
                    calculateLength = et_name.text.toString().length
                    tv_text_number.text = "${et_name.text.toString().length}/4"
                }
            }
        })
        iv_right.setOnClickListener {
            // Submits only when the text has more than one character; empty or single-character
            // input shows the toast instead.
            if (calculateLength>1){
                updateUserName()
            }else{
                showToast("自定义标签不能为空")

            }
        }
    }
    private fun updateUserName() {
        // The same label text is passed as both the second and the third argument, after the
        // current user id.
        mPresenter.customColumn(UserRoleCheckUtil.getUserId(),et_name.text.toString(),et_name.text.toString())
    }

    override fun customColumn() {
        showToast("自定义标签创建成功")
        // Posted before finish so subscribers can refresh their column lists.
        EventBus.getDefault().post(MessageEvent(3012))
        finish()
    }

    override fun provideContentViewId(): Int = R.layout.activity_modify_column_label

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    CustomColumnLabelActivity::class.java
                )
            )
        }
    }
}
