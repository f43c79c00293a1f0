/*
 * Lets the user edit their nickname. start passes the current name as the "nickName" extra, and
 * initData fills the EditText with it and turns iv_right into a submit button. Submitting sends
 * the user id and the new text to UserPresenter. The presenter reports back through modifySuccess,
 * which shows a toast, posts a MessageEvent on the default EventBus and closes the screen.
 */
package com.seltavex.zjyclapphoto.business.setting

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.activity.BaseActivity
import com.seltavex.zjyclapphoto.business.UploadImgEntity
import com.seltavex.zjyclapphoto.business.UserInfoEntity
import com.seltavex.zjyclapphoto.entity.MessageEvent
import com.seltavex.zjyclapphoto.entity.VersionEntity
import com.seltavex.zjyclapphoto.persenter.UserPresenter
import com.seltavex.zjyclapphoto.utils.UserRoleCheckUtil
import com.seltavex.zjyclapphoto.view.UserView

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.EventBus

class ModifyNickNameActivity : BaseActivity<UserView, UserPresenter>(), UserView {

    /**
     * Empty until initData reads it from UserRoleCheckUtil.
     */
    var uid: String = ""
    /**
     * Null when the activity was started without the "nickName" extra.
     */
    var nickName: String? = ""

    companion object {
        @JvmStatic
        fun start(context: Context, nickName: String?) {
            val intent = Intent(context, ModifyNickNameActivity::class.java)
            // This key must match the one read with getStringExtra in initData.
            intent.putExtra("nickName", nickName)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): UserPresenter {
        return UserPresenter()
    }

    /**
     * The event is posted before finish(), so any subscribers registered on the default bus get it
     * as this screen closes.
     */
    override fun modifySuccess() {
        showToast("修改成功")
        // event code telling listeners the nickname changed
        EventBus.getDefault().post(MessageEvent(11111001))
        finish()
    }

    override fun provideContentViewId(): Int {
        return R.layout.pp_activity_modify_nick_name
    }

    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        uid = UserRoleCheckUtil.getUserId()
        nickName = intent.getStringExtra("nickName")
        findViewById<EditText>(R.id.et_nickName).setText(nickName)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = "修改昵称"
        findViewById<ImageView>(R.id.iv_right).setImageResource(R.mipmap.pp_icon_btn_submit_blue)
        findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_right).setOnClickListener {
            // Only emptiness is checked. A name made only of spaces passes and is sent as typed.
            if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_nickName).text)) {
                mPresenter.modifyUserNickName(uid, findViewById<EditText>(R.id.et_nickName).text.toString())
            } else {
                showToast("用户名称不能为空")
            }
        }
    }

    /**
     * These UserView callbacks are not used here and are left empty.
     */
    override fun uploadImg(entity: UploadImgEntity?) {

    }

    override fun getVersion(entity: VersionEntity?) {
    }

    override fun getUserInfo(entity: UserInfoEntity?) {
    }
}
