/*
 * Shows a circle's members so a manager can remove them. initView reads the CircleGroupEntity
 * passed by start under "data", wires the back button and member list, reads the current user id
 * from SpUtil, and only then asks the presenter for the member list. That order matters because
 * getGroupPeopleList compares each member against userId. Removing a member goes through a confirm
 * dialog and then a tip dialog. Only the second dialog's listener calls the presenter's
 * kickOutGroup and removes the row locally.
 */
package com.seltavex.topeducation.business.communitycircle.manager

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.communitycircle.manager.adapter.CircleMemberAdapter
import com.seltavex.topeducation.business.friends.PeopleEntity
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.dialog.CircleMemberDeleteDialog
import com.seltavex.topeducation.dialog.CircleMemberDeleteTipDialog
import com.seltavex.topeducation.persenter.CircleManagerPresenter
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.CircleManagerView

class CircleManagerMemberManagerActivity : BaseActivity<CircleManagerView, CircleManagerPresenter>(), CircleManagerView {
    var userId: String = ""
    /**
     * Created in initView. Until then the safe calls on it do nothing.
     */
    var mCircleMemberAdapter: CircleMemberAdapter? = null
    /**
     * Filled from the "data" extra in initView and read by the member filter and the kick request.
     */
    var entity: CircleGroupEntity? = null

    companion object {
        @JvmStatic
        fun start(context: Context, entity: CircleGroupEntity?) {
            val starter = Intent(context, CircleManagerMemberManagerActivity::class.java)
                .putExtra("data", entity)
            context.startActivity(starter)
        }
    }

    override fun createPresenter(): CircleManagerPresenter = CircleManagerPresenter()

    override fun getGroupInfo(entity: CircleGroupEntity?) {

    }

    override fun getGroupPeopleList(list: List<PeopleEntity>?) {
        // A null or empty list leaves the adapter's current rows in place rather than clearing
        // them.
        if (list != null && list.isNotEmpty()) {
            val members = ArrayList<PeopleEntity>()
            for (item in list) {
                // Skips both the viewing user and the circle creator. For example, a list of
                // creator, viewer, A and B leaves only A and B.
                if (userId != item.uid && entity?.creatorId != item.uid) {
                    members.add(item)
                }
            }
            // Replaces the whole list with the filtered copy, so positions used by the delete
            // handler refer to this filtered order.
            mCircleMemberAdapter?.setNewInstance(members)
        }
    }

    override fun modifyAdminSuccess() {

    }

    /**
     * Only a toast here. The row was already removed locally when the kick request was sent.
     */
    override fun modifySuccess() {
        showShortToast("删除成功")
    }

    override fun disbandGroupSuccess() {

    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_circle_manager_menber_manager
    }

    override fun uploadImg(entity: UploadImgEntity?) {

    }

    override fun initData() {
    }

    override fun initView() {
        hideLoading()
        entity = intent.getSerializableExtra("data") as CircleGroupEntity
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).setText("成员管理")
        findViewById<ImageView>(R.id.iv_right).setImageResource(R.mipmap.icon_circle_manager_member_invite_btn)
        findViewById<ImageView>(R.id.iv_right).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_right).setOnClickListener {
                InvitePrivateChatListActivity.start(this@CircleManagerMemberManagerActivity, "3",
                    "【${entity?.groupName}】", entity?.summary.toString(), "http://baidu.com/", entity?.groupAvatar.toString(),entity?.groupId.toString())
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mCircleMemberAdapter = CircleMemberAdapter(true)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mCircleMemberAdapter
        // The position comes from the click and is used only after the user confirms both dialogs.
        mCircleMemberAdapter?.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.cl_delete -> {
                    CircleMemberDeleteDialog(this).apply {
                        setListening {
                            CircleMemberDeleteTipDialog(this@CircleManagerMemberManagerActivity).apply {
                                setListening {
                                    // Reads the uid at position before removeAt, because removing
                                    // first would shift the next member into that slot and kick
                                    // the wrong person.
                                    mPresenter.kickOutGroup(entity?.groupId.toString(), userId, mCircleMemberAdapter?.getItem(position)?.uid)
                                    mCircleMemberAdapter?.removeAt(position)
                                }
                            }.show()
                        }
                    }.show()
                }
            }
        }
        reFreshLayoutInit(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        // Assigned before the request below so the filter excludes the real current user and not
        // the empty default.
        userId = SpUtil.getString("userId", "")
        mPresenter.getGroupPeopleList(entity?.groupId.toString(), userId)
    }
}
