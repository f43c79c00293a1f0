/*
 * Shows a chat group's name and lets it be edited. start() passes the group id, the current name
 * and a uid as Intent extras. initView compares the uid with the stored userId: the matching user
 * gets an editable field, a confirm button and a clear button, while anyone else sees read-only
 * text. Confirming checks the field and calls ChatGroupModifyPresenter.modifyGroupChatName.
 * modifySuccess then broadcasts the new name over EventBus and closes the screen.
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
import kotlinx.android.synthetic.main.activity_modify_group_chat_name.*

import org.greenrobot.eventbus.EventBus

class ModifyChatGroupNameActivity : BaseActivity<ChatGroupModifyView, ChatGroupModifyPresenter>(), ChatGroupModifyView {
    /**
     * Starts empty and is replaced in initView by the "groupId" extra, turned into a String by a
     * template.
     */
    private var groupId = ""


    override fun createPresenter(): ChatGroupModifyPresenter = ChatGroupModifyPresenter()

    override fun initView() {
        hideLoading()
        groupId = "${intent.getStringExtra("groupId")}"
        val remark = intent.getStringExtra("remark")

        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = "修改群聊名称"
        iv_right.setImageResource(R.mipmap.icon_nav_right_sure_btn)
        // This is made visible before the ownership check, so with a null uid the confirm button
        // stays shown. The non-owner branch hides it again.
        iv_right.visibility = View.VISIBLE
        iv_right.setOnClickListener {
            modifyRemark()
        }

        val uid = intent.getStringExtra("uid")
        // Only the owner may edit the group name; others see it read-only
        if (uid != null) {
            // Only the owner branch shows iv_delete. The other branch leaves it at its layout
            // visibility.
            if (uid == SpUtil.getString("userId", "")) {
                et_remark.setText(remark)
                et_remark.visibility = View.VISIBLE
                tv_remark.visibility = View.GONE
                iv_right.visibility = View.VISIBLE
                iv_delete.visibility = View.VISIBLE
            } else {
                tv_remark.text = remark
                et_remark.visibility = View.GONE
                tv_remark.visibility = View.VISIBLE
                iv_right.visibility = View.GONE
            }
        }
        // Clears the field. modifyRemark then rejects the empty text until something is typed.
        iv_delete.setOnClickListener {
            et_remark.setText("")
        }
    }

    private fun modifyRemark() {
        // This is a zero-length check only, so a name made only of spaces is still submitted.
        if (TextUtils.isEmpty(et_remark.text)){
            showToast("群昵称不能为空")
            return
        }
        // The stored userId is sent as the acting user, not the uid from the Intent.
        mPresenter.modifyGroupChatName(groupId, SpUtil.getString("userId", ""), et_remark.text.toString())
    }

    override fun modifySuccess() {
        showToast("修改群昵称成功")
        // The event carries the field's text at the time of success, which is the submitted name
        // unless it was edited in the meantime. Code 3031 sets it apart from other MessageEvent
        // posts.
        EventBus.getDefault().post(MessageEvent(3031, et_remark.text.toString()))
        finish()
    }

    override fun initData() {
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_modify_group_chat_name
    }

    /**
     * No-op implementation required by ChatGroupModifyView.
     */
    override fun getUserInfo(t: UserInfoEntity) {
    }

    companion object {

        @JvmStatic
        fun start(context: Context, groupId: String?, name: String?, uid: String?) {
            val intent = Intent(context, ModifyChatGroupNameActivity::class.java)
                .putExtra("groupId", groupId)
                .putExtra("remark", name)
                .putExtra("uid", uid)
            context.startActivity(intent)
        }
    }
}
