/*
 * Shows a circle's announcement and lets the owner edit it. start passes the group id, the current
 * text and an owner flag as extras, and initView reads them back. With the flag set, the editable
 * field and confirm button are shown. Otherwise only read-only text appears. Confirming checks the
 * text, sends it through the presenter with the stored user id, and the success callback notifies
 * listeners over EventBus and closes the screen.
 */
package com.seltavex.topeducation.business.communitycircle.manager

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.friends.PeopleEntity
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.persenter.CircleManagerPresenter
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.CircleManagerView
import com.seltavex.topeducation.widget.MessageEvent
import org.greenrobot.eventbus.EventBus

/**
 * 圈子公告管理
 */
class CircleManagerNoticeActivity : BaseActivity<CircleManagerView, CircleManagerPresenter>(), CircleManagerView {

    /**
     * getStringExtra returns null when the extra is absent, so these can become null and are
     * passed on as such.
     */
    var groupId: String? = ""
    var announce: String? = ""
    var isHasOwner: Boolean = false

    companion object {
        @JvmStatic
        fun start(context: Context, groupId: String?, announce: String?, isHasOwner: Boolean = false) {
            val starter = Intent(context, CircleManagerNoticeActivity::class.java)
            starter.putExtra("groupId", groupId)
            starter.putExtra("announce", announce)
            starter.putExtra("isHasOwner", isHasOwner)
            context.startActivity(starter)
        }
    }

    override fun createPresenter(): CircleManagerPresenter = CircleManagerPresenter()

    override fun provideContentViewId(): Int {
        return R.layout.activity_circle_manager_notice
    }

    override fun getGroupInfo(entity: CircleGroupEntity?) {

    }

    override fun getGroupPeopleList(list: List<PeopleEntity>?) {

    }

    override fun modifyAdminSuccess() {

    }

    /**
     * Called after the presenter reports the update. The event is posted before finish so other
     * screens can refresh while this one closes.
     */
    override fun modifySuccess() {
        showToast("公告修改成功")
        EventBus.getDefault().post(MessageEvent(3019))
        finish()
    }

    override fun disbandGroupSuccess() {

    }

    override fun uploadImg(entity: UploadImgEntity?) {

    }

    override fun initData() {

    }

    override fun initView() {
        groupId = intent.getStringExtra("groupId")
        announce = intent.getStringExtra("announce")
        isHasOwner = intent.getBooleanExtra("isHasOwner", false)
        // Both views are filled so whichever one the owner check shows has the current text. A
        // null or empty announcement leaves the layout defaults.
        if (!TextUtils.isEmpty(announce)) {
            findViewById<EditText>(R.id.et_circle_intro).setText(announce)
            findViewById<TextView>(R.id.tv_circle_intro_tip).setText(announce)
        }
        hideLoading()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).setText("公告管理")
        findViewById<ImageView>(R.id.iv_right).setImageResource(R.mipmap.icon_circle_manager_complete)
        findViewById<ImageView>(R.id.iv_right).setOnClickListener {
            modifyGroupAnnouncement()
        }
        // The editor and confirm button always appear together, and the read-only text is their
        // opposite.
        if (isHasOwner) {
            findViewById<EditText>(R.id.et_circle_intro).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_circle_intro_tip).visibility = View.GONE
        } else {
            findViewById<EditText>(R.id.et_circle_intro).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_right).visibility = View.GONE
            findViewById<TextView>(R.id.tv_circle_intro_tip).visibility = View.VISIBLE
        }
    }

    private fun modifyGroupAnnouncement() {
        // TextUtils.isEmpty checks only length, so an announcement of just spaces passes this
        // check and is sent.
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_circle_intro).text)) {
            showToast("介绍不能为空")
            return
        }
        mPresenter.modifyGroupAnnouncement(groupId, SpUtil.getString("userId", ""),
            findViewById<EditText>(R.id.et_circle_intro).text.toString())
    }
}
