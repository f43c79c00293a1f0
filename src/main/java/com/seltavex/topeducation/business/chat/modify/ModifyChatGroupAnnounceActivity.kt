/*
 * Shows a chat group's announcement and lets it be edited. start() passes the group id, the
 * current text and a uid as Intent extras. initView compares that uid with the stored userId to
 * choose between an editable field with a confirm button and read-only text. Confirming checks the
 * text and hands it to ChatGroupModifyPresenter. When the presenter calls modifySuccess, an
 * EventBus event is posted and the screen closes.
 */
package com.seltavex.topeducation.business.chat.modify

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.persenter.ChatGroupModifyPresenter
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.ChatGroupModifyView
import com.seltavex.topeducation.widget.MessageEvent
import kotlinx.android.synthetic.main.activity_friend_remarks.*

import org.greenrobot.eventbus.EventBus

class ModifyChatGroupAnnounceActivity : BaseActivity<ChatGroupModifyView, ChatGroupModifyPresenter>(), ChatGroupModifyView {

    private lateinit var groupId: String

    override fun createPresenter(): ChatGroupModifyPresenter = ChatGroupModifyPresenter()

    override fun initView() {
        // The string template keeps the lateinit groupId a non-null String even when the extra is
        // absent.
        groupId = "${intent.getStringExtra("groupId")}"
        val remark = intent.getStringExtra("remark")
        val uid = intent.getStringExtra("uid")
        hideLoading()
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = "群公告"
        // Lets the announcement span many lines in the layout's edit field.
        et_remark.maxLines = 100
        iv_right.setImageResource(R.mipmap.icon_nav_right_sure_btn)
        iv_right.setOnClickListener {
            modifyRemark()
        }
        // Only the owner may edit the announcement; others see it read-only
        if (uid != null) {
            // A null uid skips both branches and leaves every view at its layout visibility. The
            // stored userId falls back to an empty string when none is saved.
            if (uid == SpUtil.getString("userId", "")) {
                et_remark.setText(remark)
                et_remark.visibility = View.VISIBLE
                tv_remark.visibility = View.GONE
                iv_right.visibility = View.VISIBLE
            } else {
                tv_remark.text = remark
                et_remark.visibility = View.GONE
                tv_remark.visibility = View.VISIBLE
                iv_right.visibility = View.GONE
            }
        }
    }

    private fun modifyRemark() {
        // TextUtils.isEmpty rejects only zero-length text, so an announcement made only of spaces
        // is still sent.
        if (TextUtils.isEmpty(et_remark.text)) {
            showToast("公告不能为空")
            return
        }


        // The stored userId is sent as the acting user, not the uid passed in through the Intent.
        mPresenter.modifyGroupAnnouncement(groupId, SpUtil.getString("userId", ""), et_remark.text.toString())
    }

    override fun modifySuccess() {
        showToast("修改公告成功")
        // This is posted before finish() so that subscribers listening for code 3017 learn of the
        // change. The event carries no text.
        EventBus.getDefault().post(MessageEvent(3017))
        finish()
    }

    /**
     * There is nothing to load here, because all view state comes from the Intent extras in
     * initView.
     */
    override fun initData() {
    }

    override fun provideContentViewId(): Int = R.layout.activity_friend_remarks

    /**
     * No-op implementation required by ChatGroupModifyView.
     */
    override fun getUserInfo(t: UserInfoEntity) {
    }

    companion object {

        @JvmStatic
        fun start(context: Context, groupId: String?, announce: String?, uid: String?) {
            val intent = Intent(context, ModifyChatGroupAnnounceActivity::class.java)
                .putExtra("groupId", groupId)
                .putExtra("remark", announce)
                .putExtra("uid", uid)
            context.startActivity(intent)
        }
    }
}
