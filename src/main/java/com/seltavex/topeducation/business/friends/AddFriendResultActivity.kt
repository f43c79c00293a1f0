/*
 * Shows one user's profile, looked up by id, and lets the current user send a friend request.
 * initData reads the userId and type extras, then asks ScanCodeFriendPresenter for the profile and
 * for whether the two users are already friends. getUserInfo stores the profile, fills the views
 * and hides the add button on the user's own profile. friendHasShip switches to the user card and
 * closes this screen when the answer is "true". The add button opens AddFriendDialog only after
 * userInfo has arrived.
 */
package com.seltavex.topeducation.business.friends

import android.content.Context
import android.content.Intent
import android.view.View

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.business.userpage.UserInfoCardActivity
import com.seltavex.topeducation.dialog.AddFriendDialog
import com.seltavex.topeducation.persenter.ScanCodeFriendPresenter
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.ScanCodeFriendView
import kotlinx.android.synthetic.main.activity_add_friend_result.*

class AddFriendResultActivity : BaseActivity<ScanCodeFriendView, ScanCodeFriendPresenter>(), ScanCodeFriendView {

    // Stays null until getUserInfo receives a profile; requestFriendDialog checks it, so the
    // dialog cannot open earlier.
    var userInfo:UserInfoEntity ?= null
    var userId:String ?= ""
    var type:String ?= ""
    override fun initView() {
        hideLoading()
    }

    companion object {
        @JvmStatic
        fun start(context: Context, userId:String?, type:String? = "") {
            val intent = Intent(context, AddFriendResultActivity::class.java).putExtra("userId", userId).putExtra("type", type)
            context.startActivity(intent)
        }
    }
    override fun initData() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = "添加好友"
        // Read before the presenter calls below, which both send this id.
        userId = intent.getStringExtra("userId")

        rl_add_friend.setOnClickListener {
            requestFriendDialog()
        }
        type = intent.getStringExtra("type")
        mPresenter.getUserInfo(userId)
        // Checks the shown user against the current user id taken from UserRoleCheckUtil.
        mPresenter.friendHasShip(userId,UserRoleCheckUtil.getUserId())

        if ("1".equals(type)) {
            tv_search_source.text = "来自扫一扫"
        }
    }

    override fun createPresenter(): ScanCodeFriendPresenter {
        return ScanCodeFriendPresenter()
    }

    private fun requestFriendDialog() {
        //请求添加好友
        if (userInfo != null) {
            // The request sends the stored user id as sender and the loaded profile's uid as
            // target, and it passes on the dialog's callback value unchanged.
            val friendDialog = AddFriendDialog(this)
            friendDialog.setListening {
                mPresenter.requestAddFriend(SpUtil.getString("userId", ""),
                    userInfo?.uid.toString(),it)
            }
            friendDialog.setData(userInfo)
            friendDialog.show()
        }
    }

    // A null entity is ignored, which leaves userInfo null, so tapping the add button still opens
    // no dialog.
    override fun getUserInfo(entity:UserInfoEntity?) {
        if (entity != null) {
            hideLoading()
            userInfo = entity
            GlideManager.loadCircleImage(this,entity?.avatarUrl, iv_photo)
            tv_name.text = entity?.nickName
            tv_date.text = entity?.userSign
            // Hides the add button when the profile is the current user's own, comparing the
            // stored id with the uid as strings.
            if (SpUtil.getString("userId", "").equals(entity.uid.toString()) ) {
                rl_add_friend.visibility = View.GONE
            }
        }
    }

    override fun friendHasShip(isShip: String?) {
        // Any value other than the exact string "true", null included, keeps this screen open.
        if ("true".equals(isShip)) {
            UserInfoCardActivity.start(this,userId)
            finish()
        }
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_add_friend_result
    }
}
