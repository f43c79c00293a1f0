/*
 * Shows friend settings for the user in fid: the current remark, a link to edit it and a delete
 * action. Remark edits come back from FriendRemarksActivity as EventBus event 4000. That event
 * updates the label and, once the profile has loaded, the chat SDK's cached user. The subscription
 * is registered in initView and removed in onDestroy. Here the presenter's modifySuccess callback
 * means the friend was deleted, so it posts event 3027 and closes.
 */
package com.seltavex.topeducation.business.userpage

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.google.gson.Gson
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.dialog.DelFriendDialog
import com.seltavex.topeducation.persenter.FriendManagerPresenter
import com.seltavex.topeducation.view.FriendManagerView
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.widget.MessageEvent

import io.rong.imkit.RongIM
import io.rong.imlib.model.UserInfo

import kotlinx.android.synthetic.main.activity_user_home_page_setting.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 用户主页设置
 */
class UserHomePageSettingActivity : BaseActivity<FriendManagerView, FriendManagerPresenter>(),
    FriendManagerView {

    var fid: String? = ""
    private var remark: String? = ""

    override fun createPresenter(): FriendManagerPresenter {
        return FriendManagerPresenter()
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_user_home_page_setting
    }


    override fun initView() {
        hideLoading()
        EventBus.getDefault().register(this)
        fid = intent.getStringExtra("fid")
        remark = intent.getStringExtra("remark")
        tv_remark.text = remark

        // When the entity is non-null, the profile reply replaces the remark taken from the
        // intent.
        mPresenter.getUserInfo(fid)
    }

    override fun initData() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = "好友设置"
        rl_remark.setOnClickListener {
            // isFriend keeps its default of true, so the editor uses the friend-remark presenter
            // call.
            FriendRemarksActivity.start(this, fid, remark)
        }

        tv_friend_delete.setOnClickListener {
            val delFriendDialog = DelFriendDialog(this)
            // Deletion runs only after the dialog's listener fires, and its result arrives through
            // modifySuccess.
            delFriendDialog.setListening {
                // 删除好友
                mPresenter.delFriend(fid, SpUtil.getString("userId", ""))
            }
            delFriendDialog.show()
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.what) {
            4000 -> {
                remark = event.message
                tv_remark.text = remark
                // userInfo stays null until getUserInfo returns. In that case only the label is
                // updated.
                val userinfo = userInfo
                if (null != userinfo) {
                    userinfo.remarkName = remark
                    // Example: the remark Teacher replaces nickName with Teacher in the cached
                    // chat user, while an empty remark keeps the server nickname. Unlike
                    // FriendRemarksActivity, this path also swaps the display name.
                    if (!TextUtils.isEmpty(userinfo.remarkName)) {
                        userinfo.nickName = userinfo.remarkName
                    }
                    val info =
                        UserInfo(userinfo.uid.toString(), userinfo.nickName, Uri.parse(userinfo.avatarUrl))
                    info.setExtra(Gson().toJson(userInfo))
                    RongIM.getInstance().refreshUserInfoCache(info)
                }

            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun modifySuccess() {
        showToast("好友删除成功")
        EventBus.getDefault().post(MessageEvent(3027))
        finish()
    }

    override fun friendHasShip(result: String?) {

    }


    private var userInfo: UserInfoEntity? = null
    override fun getUserInfo(entity: UserInfoEntity?) {
        userInfo = entity
        if (entity != null) {
            // A null remarkName stays null, so it does not count as a non-empty remark.
            remark = entity.remarkName
            tv_remark.text = remark
        }
    }


    companion object {
        @JvmStatic
        fun start(context: Context, fid: String?, remark: String?) {
            val intent = Intent(context, UserHomePageSettingActivity::class.java)
                .putExtra("fid", fid)
                .putExtra("remark", remark)
            context.startActivity(intent)
        }
    }
}
