/*
 * Lets the user edit a personal introduction capped at 14 counted units and save it. initView sets
 * up the title bar, while initData wires a character counter, input filters and the save button,
 * then fills the field with the "userName" extra and shows the keyboard. Saving goes through the
 * presenter's modifyUserSign; when it reports success through updateUserDataSuccess, a
 * MessageEvent(202) is posted on EventBus and the screen closes. The other UserView callbacks are
 * left empty.
 */
package com.seltavex.topeducation.business.person

import android.content.Context
import android.content.Intent
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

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

import org.greenrobot.eventbus.EventBus

class UserSignNameActivity:BaseActivity<UserView,UserPresenter>(),UserView {

    /** 计算后的长度 */
    private var calculateLength: Int = 0
    private var userName: String? = ""
    override fun createPresenter() = UserPresenter()
    /**
     * Called by the presenter after the save succeeds; the event lets other screens refresh before
     * this one finishes.
     */
    override fun updateUserDataSuccess() {
        EventBus.getDefault().post(MessageEvent(202))
        finish()
    }

    override fun uploadImg(entity: UploadImgEntity?) {

    }

    override fun dailyShareMat(entity: DailyShareEntity?) {
    }

    override fun getTabsList(list: List<FuncTabEntity?>?) {
    }

    override fun friendHasShip(hasShip: String?) {

    }

    override fun getUserInfo(userInfo: UserInfoEntity?) {

    }

    override fun provideContentViewId() = R.layout.activity_modify_user_intro

    companion object {
        @JvmStatic
        fun start(context: Context, userName: String? = "") {
            val starter = Intent(context, UserSignNameActivity::class.java)
                    .putExtra("userName", userName)
            context.startActivity(starter)
        }
    }


    override fun initView() {
        hideLoading()

        userName = intent.getStringExtra("userName")

        findViewById<ImageView>(R.id.iv_right).setImageResource(R.mipmap.icon_nav_right_finish)

        findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE

        findViewById<TextView>(R.id.tv_title).text = "介绍"

        findViewById<EditText>(R.id.et_name).hint ="输入个人介绍"

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
    }

    override fun initData() {
        val nickName: String? = intent.getStringExtra("userName")

        // The counter label is refreshed after each edit: empty text resets it to "0/14",
        // otherwise the value from StringUtil.calculateLength is shown, so a result of 5 shows
        // "5/14".
        val sketchTextWatcher = SketchTextWatcher(findViewById(R.id.et_name))

        sketchTextWatcher.setTextChangedListener(object : SketchTextWatcher.TextChangedListener{
            override fun afterTextChanged(text: EditText?) {

                if (text?.text == null || text.text.isEmpty()) {
                    calculateLength = 0
                    findViewById<TextView>(R.id.tv_text_number).text = "0/14"
                } else {
                    calculateLength = StringUtil.calculateLength(text?.text?.toString())
                    findViewById<TextView>(R.id.tv_text_number).text = "${calculateLength}/14"
                }
            }

        })

        // This first setText happens before the watcher and filters are attached, so it neither
        // updates the counter nor is filtered.
        findViewById<EditText>(R.id.et_name).setText(nickName)

        findViewById<EditText>(R.id.et_name).addTextChangedListener(sketchTextWatcher)

        // The length filter caps input at 14 and MyInputFilter is applied after it.
        val filters = arrayOfNulls<InputFilter>(2)
        filters[0] = SketchTextWatcher.SketchLengthFilter(14)
        filters[1] = MyInputFilter()
        (findViewById<EditText>(R.id.et_name)).filters = filters

        findViewById<ImageView>(R.id.iv_right).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // Saving needs a calculateLength of at least 2; shorter text only shows a toast
                // and nothing is sent.
                if (calculateLength > 1) {
                    updateUserName(findViewById<EditText>(R.id.et_name).text.toString())
                    CommonUtil.hiddenForInputMethod(findViewById(R.id.et_name))
                } else {
                    showToast(CommonUtil.getString(R.string.user_name_input_filter))
                }

            }


        })


        // Setting the text again now that the watcher is attached fills in the counter for the
        // initial text, and TextView runs it through the filters set above.
        findViewById<EditText>(R.id.et_name).setText(nickName ?: "")

        CommonUtil.showInputMethod(findViewById(R.id.et_name))
    }

    private fun updateUserName(userName: String) {
        // The user id is read from SpUtil under "userId", falling back to an empty string if
        // absent.
        mPresenter.modifyUserSign(SpUtil.getString("userId", ""), userName)
    }

}
