/*
 * Edits the remark name that the current user keeps for another user, then passes the result to
 * the chat SDK and to listeners. The launcher supplies userId, the current remark and whether the
 * two are friends. If no remark is supplied, the activity loads that user's profile and shows its
 * remarkName as a hint. Saving calls one of two presenter methods depending on isFriend.
 * modifySuccess then refreshes the chat user cache, posts event 4000 with the new text and closes.
 */
package com.seltavex.topeducation.business.userpage

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View

import com.google.gson.Gson
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.persenter.FriendManagerPresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.FriendManagerView
import com.seltavex.topeducation.widget.MessageEvent

import io.rong.imkit.RongIM
import io.rong.imlib.model.UserInfo

import kotlinx.android.synthetic.main.activity_friend_remarks.*

import org.greenrobot.eventbus.EventBus

class FriendRemarksActivity : BaseActivity<FriendManagerView, FriendManagerPresenter>(),
        FriendManagerView {
    private lateinit var userId: String
    private var remark: String? = ""
    private var isFriend = true          // 是否是好友

    override fun createPresenter(): FriendManagerPresenter {
        return FriendManagerPresenter()
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_friend_remarks
    }

    override fun initView() {
        userId=intent.getStringExtra("userId").toString()
        remark = intent.getStringExtra("remark")
        isFriend = intent.getBooleanExtra("isFriend", true)
        // uid is an empty string at construction and is filled only here, so the non-friend path
        // in modifyRemark depends on initView having run.
        uid = UserRoleCheckUtil.userId
        hideLoading()
        if (!TextUtils.isEmpty(remark)) {
            et_remark.setText(remark)
        }
    }

    private var mUserInfoEntity: UserInfoEntity? = null
    private var uid: String = ""

    override fun initData() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = "好友备注"
        iv_right.setImageResource(R.mipmap.icon_nav_right_sure_btn)
        iv_right.visibility = View.VISIBLE
        iv_right.setOnClickListener {
            modifyRemark()
        }

        CommonUtil.showInputMethod(et_remark)

        // The profile is fetched only when no remark was passed in. When a remark was passed,
        // mUserInfoEntity stays null and modifySuccess skips the chat cache refresh.
        if (TextUtils.isEmpty(remark)) {
            mPresenter.getUserInfo(userId)
        }
    }

    // 修改备注
    private fun modifyRemark() {
        if (TextUtils.isEmpty(et_remark.text)) {
            showToast("备注不能为空")
        } else {
            // Friends are updated with the logged-in id read from SpUtil, and non-friends with uid
            // from UserRoleCheckUtil.
            if (isFriend) {
                mPresenter.modifyFriendRemark(userId, SpUtil.getString("userId", ""), et_remark.text.toString())
            } else {
                mPresenter.modifyRemark(userId, uid, et_remark.text.toString())
            }
        }
    }

    override fun modifySuccess() {
        showToast("好友备注修改成功")
        val userinfo = mUserInfoEntity
        if (null != userinfo) {
            userinfo.remarkName = et_remark.text.toString()
            val info = UserInfo(userinfo.uid.toString(), userinfo.nickName, Uri.parse(userinfo.avatarUrl))
            // The whole entity, including the new remarkName, is serialized as the extra, so the
            // cached chat user carries the remark.
            info.setExtra(Gson().toJson(mUserInfoEntity))
            RongIM.getInstance().refreshUserInfoCache(info)
        }
        // Code 4000 carries the new remark text. UserHomePageSettingActivity listens for it to
        // update its label and its own chat cache entry.
        EventBus.getDefault().post(MessageEvent(4000, et_remark.text.toString()))
        finish()
    }

    override fun getUserInfo(entity: UserInfoEntity?) {
        this.mUserInfoEntity = entity
        if (entity != null)
            et_remark.setHint(entity.remarkName)
    }

    override fun friendHasShip(result: String?) {

    }


    companion object {
        @JvmStatic
        fun start(context: Context, userId: String?,remark: String?, isFriend: Boolean = true) {
            val intent = Intent(context, FriendRemarksActivity::class.java)
                .putExtra("userId", userId)
                .putExtra("remark", remark)
                .putExtra("isFriend", isFriend)
            context.startActivity(intent)
        }
    }
}
