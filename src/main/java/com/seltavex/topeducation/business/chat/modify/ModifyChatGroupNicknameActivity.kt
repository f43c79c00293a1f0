/*
 * Lets the user change the nickname they show inside one chat group. start packs the group id and
 * current nickname into the intent. initView reads them back into groupId and the input hint, and
 * wires the confirm icon to modifyRemark. modifyRemark checks the input and hands it to the
 * presenter. The presenter's success callback, modifySuccess, tells the user, notifies EventBus
 * subscribers and closes the screen.
 */
package com.seltavex.topeducation.business.chat.modify

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.persenter.ChatGroupModifyPresenter
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.ChatGroupModifyView
import com.seltavex.topeducation.widget.MessageEvent
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.EventBus

/**
 * 修改本群中的昵称
 */
class ModifyChatGroupNicknameActivity: BaseActivity<ChatGroupModifyView,ChatGroupModifyPresenter>(),ChatGroupModifyView{

    /**
     * Assigned in initView from the groupId extra and read by modifyRemark when the confirm icon
     * is tapped.
     */
    private lateinit var groupId :String

    override fun createPresenter(): ChatGroupModifyPresenter {

        return ChatGroupModifyPresenter()

    }


    override fun provideContentViewId(): Int {

        return R.layout.activity_friend_remarks

    }

    override fun initView() {

        hideLoading()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_title).text = "本群中的昵称"

        intent.getBooleanExtra("isGroupMaster",false)

        findViewById<ImageView>(R.id.iv_right).setImageResource(R.mipmap.icon_nav_right_sure_btn)
        findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_right).setOnClickListener {
            modifyRemark()
        }

        groupId= "${intent.getStringExtra("groupId")}"
        val remark=intent.getStringExtra("remark")

        // The current nickname is shown only as a hint, so the field starts empty and the user
        // must type a full new value.
        findViewById<EditText>(R.id.et_remark).hint=remark
        findViewById<EditText>(R.id.et_remark).visibility=View.VISIBLE
        findViewById<TextView>(R.id.tv_remark).visibility=View.VISIBLE



    }

    override fun initData() {
    }

    /**
     * 修改备注
     */
    private fun modifyRemark(){

        // isEmpty rejects only zero-length text; a value made of spaces passes and is sent as
        // typed.
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_remark).text)){
            showToast("昵称不能为空")
            return
        }
        // The user id comes from stored preferences, and the outcome arrives through
        // modifySuccess.
        mPresenter.modifyGroupChatNickName(groupId,
            SpUtil.getString("userId",""),
            findViewById<EditText>(R.id.et_remark).text.toString())

    }

    override fun modifySuccess() {
        showToast("昵称修改成功")
        // Tells EventBus subscribers the nickname change succeeded; the screen then closes.
        EventBus.getDefault().post(MessageEvent(3017))
        finish()
    }

    override fun getUserInfo(t: UserInfoEntity) {
    }

    companion object{

        @JvmStatic
        fun start(context: Context, groupId :String?,nickname:String?, isGroupMaster:Boolean=false) {

            val intent = Intent(context, ModifyChatGroupNicknameActivity::class.java)
                .putExtra("groupId", groupId)
                .putExtra("remark", nickname)
                .putExtra("isGroupMaster", isGroupMaster)
            context.startActivity(intent)

        }

    }

}
