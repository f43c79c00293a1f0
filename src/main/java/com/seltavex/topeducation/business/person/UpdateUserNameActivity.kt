/*
 * Lets the user edit their nickname, starting from the name passed to start, and sends it through
 * the presenter with the user id stored in SpUtil. initData attaches a watcher that keeps
 * calculateLength and the "n/14" counter in step with the text, limits input with a 14-length
 * filter plus MyInputFilter, and sets the starting text. The confirm icon submits only when
 * calculateLength is above 1. On success a MessageEvent(202) is posted on the default EventBus
 * before the screen closes; the other UserView callbacks do nothing here.
 */
package com.seltavex.topeducation.business.person

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.text.InputFilter

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.DailyShareEntity
import com.seltavex.topeducation.business.FuncTabEntity
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.persenter.UserPresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.MyInputFilter
import com.seltavex.topeducation.utils.SketchTextWatcher
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.utils.StringUtil
import com.seltavex.topeducation.view.UserView
import com.seltavex.topeducation.widget.MessageEvent
import kotlinx.android.synthetic.main.activity_update_user_name.*

import org.greenrobot.eventbus.EventBus

/**
 * 更改用户名
 */
class UpdateUserNameActivity : BaseActivity<UserView, UserPresenter>(), UserView {
    /**
     * Length of the current text as measured by StringUtil.calculateLength, updated by the watcher
     * and read by the confirm button.
     */
    private var calculateLength = 0
    private var userName: String? = ""

    override fun provideContentViewId(): Int {
        return R.layout.activity_update_user_name
    }

    companion object {
        @JvmStatic
        //userName用于传递名字当初始值
        fun start(context: Context, userName: String? = "") {
            val intent =
                Intent(context, UpdateUserNameActivity::class.java).putExtra("userName", userName)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): UserPresenter {
        return UserPresenter()
    }

    override fun initView() {
        hideLoading()
        userName = intent.getStringExtra("userName")
        iv_right.setImageResource(R.mipmap.icon_nav_right_finish)
        iv_right.visibility = View.VISIBLE
        tv_title.text = "修改昵称"
        et_name.hint = "修改个人昵称"
        iv_back.setOnClickListener { finish() }
    }

    override fun initData() {
        val exitName = intent.getStringExtra("userName")
        val sketchTextWatcher = SketchTextWatcher(et_name)
        // Runs after each edit once the watcher is added to et_name; empty or null text resets to
        // 0, otherwise the measured length is shown, e.g. a length of 5 shows "5/14".
        sketchTextWatcher.setTextChangedListener(object : SketchTextWatcher.TextChangedListener {
            override fun afterTextChanged(editText: EditText?) {
                if (editText?.text.isNullOrEmpty()) {
                    calculateLength = 0
                    tv_text_number.text = "0/14"
                } else {
                    calculateLength = StringUtil.calculateLength(editText?.text?.toString())
                    tv_text_number.text = "$calculateLength/14"
                }
            }
        })
        et_name.setText(exitName)

        //自定义输入规则
        val sketchLengthFilter = SketchTextWatcher.SketchLengthFilter(14)
        // Both filters apply to every edit in array order; the 14 matches the limit shown in the
        // counter.
        val inputFilters = arrayOf<InputFilter>(sketchLengthFilter, MyInputFilter())
        et_name.filters = inputFilters
        et_name.addTextChangedListener(sketchTextWatcher)

        //确认更改
        iv_right.setOnClickListener {
            // Only names measuring more than 1 are sent; a length of 0 or 1 shows the
            // user_name_input_filter string as a toast and sends nothing.
            if (calculateLength > 1) {
                updateUserName(et_name.text.toString())
            } else {
                showToast(CommonUtil.getString(R.string.user_name_input_filter))
            }
        }

        //为要更改的用户名，设置初始值
        et_name.setText(exitName ?: "")

        //自动弹出键盘
        CommonUtil.showInputMethod(et_name)
    }

    //更新用户名
    private fun updateUserName(nickName: String) {
        // The user id comes from SpUtil, with "" when none is stored.
        mPresenter.modifyUserName(SpUtil.getString("userId", ""), nickName)
    }

    override fun updateUserDataSuccess() {
        showToast("修改成功")
        // Posted on the default bus for any subscribers before this screen finishes.
        EventBus.getDefault().post(MessageEvent(202))
        finish()
    }

    /**
     * Left empty: this screen does not act on these UserView callbacks.
     */
    override fun uploadImg(entity: UploadImgEntity?) {

    }

    override fun getUserInfo(userInfo: UserInfoEntity?) {

    }

    override fun friendHasShip(hasShip: String?) {

    }

    override fun getTabsList(t: List<FuncTabEntity?>?) {

    }

    override fun dailyShareMat(entity: DailyShareEntity?) {

    }
}
