/*
 * Lets the user choose circle members to promote to manager. initView reads the group id and the
 * ids of existing managers from the intent, then asks the presenter for the member list.
 * getGroupPeopleList drops the current user and those ids before filling the adapter. Tapping a
 * row or its check icon toggles isCheck, and the top-right button sends every checked uid to
 * addAdminGroup. Either success callback posts MessageEvent(3020) and closes the screen, while the
 * delete icon needs two dialog confirmations before kickOutGroup runs.
 */
package com.seltavex.topeducation.business.communitycircle.manager

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.communitycircle.manager.adapter.CircleMemberAdapter
import com.seltavex.topeducation.business.friends.PeopleEntity
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.dialog.CircleDismissTipDialog
import com.seltavex.topeducation.dialog.CircleMemberDeleteDialog
import com.seltavex.topeducation.persenter.CircleManagerPresenter
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.CircleManagerView
import com.seltavex.topeducation.widget.MessageEvent

import java.io.Serializable

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.activity_circle_manager_menber_manager.*

import org.greenrobot.eventbus.EventBus

class CircleAddManagerActivity : BaseActivity<CircleManagerView, CircleManagerPresenter>(), CircleManagerView {

    var mGroupId: String? = ""
    var userId: String? = ""
    /**
     * Uids passed in the "data" extra; any member whose uid is in this list is left out of the
     * displayed list.
     */
    var userIdList = mutableListOf<String>()
    var mCircleMemberAdapter: CircleMemberAdapter? = null

    override fun createPresenter(): CircleManagerPresenter {
        return CircleManagerPresenter()
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_circle_manager_menber_manager
    }

    override fun initData() {}

    override fun initView() {
        hideLoading()
        mGroupId = intent.getStringExtra("groupId")
        userId = SpUtil.getString("userId", "")
        // start() stores the list through the Serializable overload, and an ArrayList of strings
        // reads back here; a null extra leaves userIdList empty.
        val list = intent.getStringArrayListExtra("data")
        if (list != null) {
            userIdList.addAll(list)
        }
        iv_back.setOnClickListener { finish() }
        tv_title.text = "添加管理员"
        iv_right.setImageResource(R.mipmap.icon_circle_add_manager_btn)
        iv_right.visibility = View.VISIBLE
        iv_right.setOnClickListener { addManagerMember() }
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mCircleMemberAdapter = CircleMemberAdapter()
        recyclerView.adapter = mCircleMemberAdapter
        // The flag is flipped on the entity itself, so addManagerMember later sees the choice;
        // notifyItemChanged with a payload redraws only that row.
        mCircleMemberAdapter?.setOnItemClickListener { adapter, view, position ->
            val peopleEntity = mCircleMemberAdapter?.getItem(position)
            if (peopleEntity != null) {
                peopleEntity.isCheck = !peopleEntity.isCheck
                mCircleMemberAdapter?.notifyItemChanged(position, peopleEntity)
            }
        }
        mCircleMemberAdapter?.setOnItemChildClickListener { adapter, view, position ->

            val peopleEntity = mCircleMemberAdapter?.getItem(position)
            when (view.id) {
                R.id.iv_group_choose -> {
                    if (peopleEntity != null) {
                        peopleEntity.isCheck = !peopleEntity.isCheck
                        mCircleMemberAdapter?.notifyItemChanged(position, peopleEntity)
                    }
                }
                R.id.iv_group_delete -> {
                    val memberDeleteDialog = CircleMemberDeleteDialog(this)
                    // The tip dialog is built only after the first dialog confirms, and
                    // kickOutGroup runs only after the second one confirms too.
                    memberDeleteDialog.setListening {
                        val circleDismissTipDialog = CircleDismissTipDialog(this)
                        circleDismissTipDialog.setListening {
                            mPresenter.kickOutGroup(mGroupId, userId, peopleEntity?.uid.toString())
                        }
                        circleDismissTipDialog.show()
                    }
                    memberDeleteDialog.show()
                }
            }
        }
        reFreshLayoutInit(refreshLayout)
        mPresenter.getGroupPeopleList(mGroupId, userId)
    }

    private fun addManagerMember() {
        // Uids are collected in adapter order; if nothing is checked, the empty list is still
        // passed to addAdminGroup.
        var sb = mutableListOf<String>()
        mCircleMemberAdapter?.data?.let {
            for (peopleEntity in it) {
                if (peopleEntity.isCheck) sb.add(peopleEntity.uid)
            }
        }
        mPresenter.addAdminGroup(mGroupId, userId, sb)
    }

    override fun modifySuccess() {
        showToast("添加管理成功")
        // modifyAdminSuccess posts the same event, so subscribers see no difference between the
        // two success paths.
        EventBus.getDefault().post(MessageEvent(3020))
        finish()
    }

    override fun getGroupPeopleList(list: List<PeopleEntity>?) {
        // A null or empty result skips the update, so the adapter keeps whatever rows it already
        // had.
        if (list != null && list.isNotEmpty()) {
            val tmpPeopleList = mutableListOf<PeopleEntity>()
            // Skip the current user and members who are already managers
            for (datum in list) {
                // Example: members A, B and C, userId B and userIdList [C] leave only A in the
                // list.
                if (userId == datum.uid) continue
                if (userIdList.contains(datum.uid)) continue
                tmpPeopleList.add(datum)
            }
            mCircleMemberAdapter?.setNewInstance(tmpPeopleList)
        }

    }

    override fun modifyAdminSuccess() {
        EventBus.getDefault().post(MessageEvent(3020))
        finish()
    }

    /**
     * These empty bodies exist only to satisfy CircleManagerView, since this screen never triggers
     * group info, disbanding or uploads.
     */
    override fun getGroupInfo(groupEntity: CircleGroupEntity?) {
    }

    override fun disbandGroupSuccess() {
    }

    override fun uploadImg(entity: UploadImgEntity?) {
    }

    companion object {
        @JvmStatic
        fun start(context: Context, groupId: String?, list: ArrayList<String>?) {
            val intent = Intent(context, CircleAddManagerActivity::class.java)
                    .putExtra("groupId", groupId)
                    .putExtra("data", list as Serializable?)
            context.startActivity(intent)
        }
    }
}
