/*
 * Shows a circle's sub-administrators and lets the user remove one or open the screen for adding
 * more. The group entity arrives as the serializable "data" extra. initView reads it, sets up the
 * list adapter and asks the presenter for the administrators. The reply comes back through
 * getGroupPeopleList, which fills both the adapter and mList. EventBus registration happens in
 * initView and is undone in onDestroy, so message 3020 can trigger a reload while the activity
 * lives.
 */
package com.seltavex.topeducation.business.communitycircle.manager

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.communitycircle.manager.adapter.CircleSubManagerAdapter
import com.seltavex.topeducation.business.friends.PeopleEntity
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.dialog.CircleSubManagerDialog
import com.seltavex.topeducation.persenter.CircleManagerPresenter
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.CircleManagerView
import com.seltavex.topeducation.widget.MessageEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CircleManagerSettingActivity : BaseActivity<CircleManagerView, CircleManagerPresenter>(), CircleManagerView {

    var circleSubAdapter: CircleSubManagerAdapter? = null
    var entity: CircleGroupEntity? = null
    var groupId: String? = ""
    /**
     * The uid strings of the listed administrators, kept in step with the adapter. Each fetch
     * replaces them and each delete removes one.
     */
    var mList: MutableList<String> = mutableListOf()

    companion object {
        @JvmStatic
        fun start(context: Context, entity: CircleGroupEntity?) {
            val starter = Intent(context, CircleManagerSettingActivity::class.java)
                .putExtra("data", entity)
            context.startActivity(starter)
        }
    }

    override fun provideContentViewId(): Int = R.layout.activity_circle_manager_setting

    override fun createPresenter(): CircleManagerPresenter = CircleManagerPresenter()

    override fun initData() {

    }

    override fun initView() {
        EventBus.getDefault().register(this)
        hideLoading()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_title).text = "管理员设置"
        // This must run before anything below reads entity, because every groupId sent to the
        // presenter or the add screen comes from it.
        entity = intent.getSerializableExtra("data") as CircleGroupEntity
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        circleSubAdapter = CircleSubManagerAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = circleSubAdapter
        GlideManager.loadCircleImage(this, entity?.roseUrl, findViewById<ImageView>(R.id.iv_photo))
        findViewById<TextView>(R.id.tv_circle_name).text = "${entity?.roseName}"
        findViewById<TextView>(R.id.tv_add_manager).setOnClickListener {
            // The cast holds because mutableListOf creates a java.util.ArrayList. The add screen
            // gets the current uids, such as ["12", "40"].
            CircleAddManagerActivity.start(this, "${entity?.groupId}", mList as ArrayList<String>)
        }
        circleSubAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = circleSubAdapter?.getItem(position)
            when (view.id) {
                R.id.iv_sub_manager_delete -> {
                    val dialog = CircleSubManagerDialog(this@CircleManagerSettingActivity)
                    dialog.setListening {
                        // Only runs once the dialog's listener fires, so cancelling the dialog
                        // leaves the row in place.
                        mPresenter.cancelAdmin(
                            "${entity?.groupId}",
                            SpUtil.getString("userId", ""),
                            "${item?.uid}"
                        )
                        // The row and its uid are removed at once, without waiting for
                        // modifyAdminSuccess. The removal uses the position captured at click
                        // time.
                        circleSubAdapter?.removeAt(position)
                        mList.remove("${item?.uid}")
                    }
                    dialog.show()
                }
            }
        }
        // This is the first load. Its result arrives in getGroupPeopleList.
        mPresenter.groupAdministrators(
            "${entity?.groupId}",
            SpUtil.getString("userId", "")
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.what) {
            // Re-requests the administrator list with the same group and user ids as the first
            // load.
            3020 -> {
                mPresenter.groupAdministrators(
                    "${entity?.groupId}",
                    SpUtil.getString("userId", "")
                )
            }
        }
    }


    override fun getGroupPeopleList(list: List<PeopleEntity>?) {
        // A null or empty reply returns early, so mList and the adapter keep whatever they held
        // before.
        if (list.isNullOrEmpty()) return
        mList.clear()
        list.forEach {
            mList.add("${it.uid}")
        }
        // Replaces the adapter's rows with the new list, matching the uids just written to mList.
        circleSubAdapter?.setNewInstance(list as ArrayList<PeopleEntity>)

    }

    override fun disbandGroupSuccess() {

    }

    override fun getGroupInfo(entity: CircleGroupEntity?) {

    }

    /**
     * Called after a cancelAdmin request succeeds. The row was already removed locally.
     */
    override fun modifyAdminSuccess() {
        showShortToast("取消管理员")
    }

    override fun modifySuccess() {

    }

    override fun uploadImg(entity: UploadImgEntity?) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView so the bus no longer delivers events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }
}
