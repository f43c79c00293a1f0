/*
 * Shows a user's profile card. It loads that user's data and friendship status, then decides which
 * action rows (add friend, delete friend, send message, report) are visible. initView fires two
 * presenter requests. The FriendManagerView callbacks getUserInfo and friendHasShip fill the
 * fields userInfo, remark and isFriend, which the click handlers read later. A remark change
 * arrives as MessageEvent 4000 and also refreshes the Rong IM user cache. A successful delete
 * posts event 3027 and closes the card.
 */
package com.seltavex.topeducation.business.userpage

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ObjectUtils
import com.google.gson.Gson
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.chat.IMManager
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.business.me.ReportActivity
import com.seltavex.topeducation.business.person.UserHomePageActivity
import com.seltavex.topeducation.dialog.AddFriendDialog
import com.seltavex.topeducation.dialog.DelFriendDialog
import com.seltavex.topeducation.persenter.FriendManagerPresenter
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.FriendManagerView
import com.seltavex.topeducation.widget.MessageEvent

import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.UserInfo

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserInfoCardActivity : BaseActivity<FriendManagerView, FriendManagerPresenter>(), FriendManagerView {

    companion object {
        @JvmStatic
        fun start(context: Context, userId: String?) {
            val intent = Intent(context, UserInfoCardActivity::class.java)
                .putExtra("targetId", userId)
            context.startActivity(intent)
        }
    }

    override fun provideContentViewId() = R.layout.activity_user_info

    override fun createPresenter(): FriendManagerPresenter {
        return FriendManagerPresenter()
    }

    /**
     * Becomes null when the starting intent lacks the extra, which is why the profile click
     * handlers check it before navigating.
     */
    var targetId: String? = ""

    var dialog: AddFriendDialog? = null
    /**
     * Written only by friendHasShip and passed to the remarks screen; false until that callback
     * runs.
     */
    private var isFriend: Boolean = false
    private var userInfo: UserInfoEntity? = null
    /**
     * Empty until getUserInfo or a 4000 event sets it; the remarks screen receives whatever value
     * it holds at click time.
     */
    private var remark: String = ""
    /**
     * Current user's id, filled in initView and used for the friendship check, the add-friend
     * request and the own-card tests.
     */
    private var userId: String = ""
    override fun initView() {
        // Paired with the unregister in onDestroy so the destroyed activity stops receiving remark
        // events.
        EventBus.getDefault().register(this)
        targetId = intent.getStringExtra("targetId")
        userId = UserRoleCheckUtil.getUserId()

        mPresenter.getUserInfo(targetId)
        mPresenter.friendHasShip(targetId, userId)
        // friendHasShip sets this row's visibility again when its result arrives, so the final
        // state depends on that callback too.
        if (UserRoleCheckUtil.isMineSelf(UserRoleCheckUtil.getUserId(), targetId)) {
            findViewById<RelativeLayout>(R.id.rl_sendMsg).visibility = View.GONE
        }
    }

    override fun initData() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<RelativeLayout>(R.id.rl_remark).setOnClickListener {
            FriendRemarksActivity.start(this, targetId, remark, isFriend)
        }
        findViewById<RelativeLayout>(R.id.rl_userInfo).setOnClickListener {
            if (targetId != null) {
                UserHomePageActivity.start(this, targetId!!)
            }
        }
        findViewById<ImageView>(R.id.iv_photo).setOnClickListener {
            if (targetId != null) {
                UserHomePageActivity.start(this, targetId!!)
            }
        }
        /**
         * 删除好友
         */
        findViewById<RelativeLayout>(R.id.rl_del_friend).setOnClickListener {
            val delDialog = DelFriendDialog(this@UserInfoCardActivity)
            delDialog.setListening {
                // The deleting user's id is read here from SpUtil under "userId", not from the
                // userId field.
                mPresenter.delFriend(targetId, SpUtil.getString("userId", ""))
            }
            delDialog.show()
        }
        findViewById<RelativeLayout>(R.id.rl_sendMsg).setOnClickListener {
            // Nothing happens until getUserInfo has stored a non-null entity. The conversation
            // title is remarkName when non-empty, else nickName.
            if (userInfo != null) {
                IMManager.getInstance().startConversation(
                    this@UserInfoCardActivity,
                    Conversation.ConversationType.PRIVATE,
                    userInfo?.uid.toString(),
                    if (!TextUtils.isEmpty(userInfo?.remarkName)) userInfo?.remarkName.toString() else userInfo?.nickName.toString()
                )
            }
        }
        /**
         * 举报
         */
        findViewById<RelativeLayout>(R.id.rl_report).setOnClickListener {
            ReportActivity.start(this)
        }
        findViewById<RelativeLayout>(R.id.rl_add_friend).setOnClickListener {
            // The dialog opens only when DateUtil.isClickEnable() returns true, so taps it rejects
            // do nothing.
            if (DateUtil.isClickEnable()) {
                this.requestFriendDialog()
            }
        }

    }

    /**
     * Any earlier dialog is dismissed first, so only one add-friend dialog is shown. Its callback
     * value goes as the third argument to requestAddFriend, together with the current and target
     * ids.
     */
    private fun requestFriendDialog() {
        if (dialog != null) {
            dialog?.dismiss()
        }
        dialog = AddFriendDialog(this)
        dialog?.setListening {
            mPresenter.requestAddFriend(userId, targetId, it)
        }
        dialog?.setData(userInfo)
        dialog?.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.what) {
            // A null message clears the remark. The name label shows the remark, or nickName when
            // the remark is empty; for example, "" shows nickName and "Tom" shows "Tom".
            4000 -> {
                remark = event.message ?: ""
                findViewById<TextView>(R.id.tv_remark).text = remark
                findViewById<TextView>(R.id.tv_name).text = if (TextUtils.isEmpty(remark)) userInfo?.nickName ?: "" else remark
                if (userInfo != null) {
                    // The new remark is stored first and, if non-empty, copied into nickName. The
                    // Rong cache entry takes nickName as its name and carries the
                    // whole entity as JSON in extra.
                    userInfo?.remarkName = remark
                    if (!TextUtils.isEmpty(userInfo?.remarkName)) {
                        userInfo?.nickName = userInfo?.remarkName
                    }
                    val userInfoRong =
                        UserInfo(userInfo?.uid.toString(), userInfo?.nickName, Uri.parse(userInfo?.avatarUrl))
                    userInfoRong.extra = Gson().toJson(userInfo)
                    RongIM.getInstance().refreshUserInfoCache(userInfoRong)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs after a delete. Event 3027 is posted before finish so subscribers elsewhere learn of
     * the removal.
     */
    override fun modifySuccess() {
        showToast("好友删除成功")
        EventBus.getDefault().post(MessageEvent(3027))
        finish()
    }

    /**
     * A null result still clears userInfo, which disables send message and passes null to the
     * add-friend dialog, but leaves the labels unchanged.
     */
    override fun getUserInfo(t: UserInfoEntity?) {
        hideLoading()
        userInfo = t
        if (t != null) {
            // A null remarkName becomes empty text here and in tv_remark below.
            remark = t.remarkName ?: ""
            GlideManager.loadCircleImage(
                this,
                t.avatarUrl,
                findViewById(R.id.iv_photo)
            )
            findViewById<TextView>(R.id.tv_name).text =
                if (TextUtils.isEmpty(t.remarkName)) t.nickName.toString() else t.remarkName.toString()
            findViewById<TextView>(R.id.tv_remark).text = t.remarkName ?: ""
            // On one's own card the report and add-friend rows are hidden. The name is then set by
            // the same remark-or-nickname rule as above.
            if (UserRoleCheckUtil.isMineSelf(t.uid.toString(), userId)) {
                findViewById<RelativeLayout>(R.id.rl_report).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_add_friend).visibility = View.GONE
                if (!TextUtils.isEmpty(t.remarkName)) {
                    findViewById<TextView>(R.id.tv_name).text = t.remarkName
                } else {
                    findViewById<TextView>(R.id.tv_name).text = t.nickName.toString()
                }
            }
        }
    }

    override fun friendHasShip(result: String?) {
        // Only the exact string "true" counts as friends; null or any other value shows the add
        // button (not on one's own card) and hides delete and send message.
        isFriend = ObjectUtils.equals(result, "true")
        if ("true" == result) {
            findViewById<RelativeLayout>(R.id.rl_del_friend).visibility = View.VISIBLE //是好友
            findViewById<RelativeLayout>(R.id.rl_add_friend).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_sendMsg).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.rl_del_friend).visibility = View.GONE
            // Even when the users are not friends, the add button stays hidden when the target is
            // the current user.
            findViewById<RelativeLayout>(R.id.rl_add_friend).visibility =
                if (UserRoleCheckUtil.isMineSelf(userId, targetId)) View.GONE else View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_sendMsg).visibility = View.GONE
        }
    }

}
