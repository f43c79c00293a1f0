/*
 * Shows a circle's introduction text and lets only the circle owner edit and submit it. `start`
 * packs `groupId`, `intro` and `uid` into the intent, and `initView` reads them back, pre-fills
 * the field and keeps a character counter. `initView` also enables the field and the confirm icon
 * only when `uid` matches the current user. Confirming sends the text through `mPresenter`, whose
 * success callback `modifySuccess` posts event 3019 and closes the screen. The other view
 * callbacks do nothing here.
 */
package com.seltavex.topeducation.business.communitycircle.manager

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.friends.PeopleEntity
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.persenter.CircleManagerPresenter
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.CircleManagerView
import com.seltavex.topeducation.widget.MessageEvent
import kotlinx.android.synthetic.main.activity_circle_manager_intro.*
import org.greenrobot.eventbus.EventBus

class CircleManagerIntroActivity : BaseActivity<CircleManagerView, CircleManagerPresenter>(), CircleManagerView {

    /**
     * These are filled from the intent extras in `initView`; `getStringExtra` gives null for a
     * missing extra, so they may be null afterwards.
     */
    var groupId: String? = ""
    var intro: String? = ""
    var uid: String? = ""

    override fun createPresenter() = CircleManagerPresenter()

    override fun provideContentViewId(): Int = R.layout.activity_circle_manager_intro

    override fun initView() {
        groupId = intent.getStringExtra("groupId")
        intro = intent.getStringExtra("intro")
        uid = intent.getStringExtra("uid")
        if (!TextUtils.isEmpty(intro))
            et_circle_intro.setText(intro)
        // only the circle owner may edit the introduction
        val isCanModify = UserRoleCheckUtil.isMineSelf(uid, UserRoleCheckUtil.getUserId())
        // A disabled field leaves the text readable but not editable for anyone who is not the
        // owner.
        et_circle_intro.isEnabled = isCanModify

        hideLoading()
        iv_back.setOnClickListener { finish() }
        tv_title.text = "圈子介绍"
        // The confirm icon is shown and wired only for the owner, so a non-owner has no way to
        // reach `modifyGroupSummary`.
        if (isCanModify) {
            iv_right.setImageResource(R.mipmap.icon_circle_manager_complete)
            iv_right.visibility = View.VISIBLE
            iv_right.setOnClickListener {
                modifyGroupSummary()
            }
        }
        // The counter label is the current length over 300, e.g. "hello" shows "5/300"; the 300
        // appears only in the label, and this watcher does not limit input.
        et_circle_intro.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(et_circle_intro.text)) {
                    tv_circle_intro.text = "0/300"
                } else {
                    tv_circle_intro.text =  et_circle_intro.text.length.toString() + "/300"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    /**
     * An empty field is rejected with a toast before any request; otherwise the stored `userId`
     * (default "" when none is saved) goes with the text, and the outcome arrives later through
     * `modifySuccess`.
     */
    private fun modifyGroupSummary(){
        if (TextUtils.isEmpty(et_circle_intro.text)) {
            showToast("介绍不能为空")
            return
        }
        var userId = SpUtil.getString("userId","")
        mPresenter.modifyGroupSummary(groupId,userId,et_circle_intro.text.toString())
    }

    override fun initData() {

    }


    override fun getGroupInfo(info: CircleGroupEntity?) {
    }

    override fun uploadImg(entity: UploadImgEntity?) {
    }

    override fun disbandGroupSuccess() {
    }

    override fun getGroupPeopleList(list: List<PeopleEntity>?) {
    }

    /**
     * Event code 3019 is posted before `finish` so other EventBus subscribers can react to the
     * change.
     */
    override fun modifySuccess() {
        showToast("介绍修改成功")
        EventBus.getDefault().post(MessageEvent(3019))
        finish()
    }

    override fun modifyAdminSuccess(){
    }

    companion object{
        @JvmStatic
        fun start(context: Context, groupId: String?, intro: String?, uid: String?) {
            val intent = Intent(context, CircleManagerIntroActivity::class.java)
            intent.putExtra("groupId", groupId)
            intent.putExtra("intro", intro)
            intent.putExtra("uid", uid)
            context.startActivity(intent)
        }
    }
}
