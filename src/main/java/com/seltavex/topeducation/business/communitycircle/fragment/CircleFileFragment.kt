/*
 * Shows a paged list of file resources for one group and lets the group owner upload new files and
 * owners or operators delete them. initData reads the arguments, wires the adapter and the refresh
 * listeners, then asks the presenter for page 1. The presenter answers through the CircleResView
 * callbacks, and getResList either replaces or appends rows depending on `page`. Deletion is split
 * across calls: the menu click stores delPosition and delEntity, and delCircleResSuccess later
 * uses them. EventBus registration in initData is paired with unregistration in onDestroy.
 */
package com.seltavex.topeducation.business.communitycircle.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.vincent.filepicker.activity.NormalFilePickActivity
import com.vincent.filepicker.filter.entity.NormalFile
import com.yanzhenjie.permission.Permission
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.communitycircle.bean.CircleArticleEntity
import com.seltavex.topeducation.business.communitycircle.bean.CircleVideoBean
import com.seltavex.topeducation.business.communitycircle.bean.ResInfosBean
import com.seltavex.topeducation.business.communitycircle.file.CircleFileAdapter
import com.seltavex.topeducation.business.communitycircle.file.PublishFileActivity
import com.seltavex.topeducation.business.communitycircle.video.ResPlaceOrderActivity
import com.seltavex.topeducation.business.filebrower.FileBrowseActivity
import com.seltavex.topeducation.dialog.CircleOperationMoreDialog
import com.seltavex.topeducation.persenter.CircleCircleResPresenter
import com.seltavex.topeducation.utils.AndPermissionUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.CircleResView
import com.seltavex.topeducation.widget.MessageEvent

import kotlinx.android.synthetic.main.frag_base_common.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Of the CircleResView callbacks, only getResList and delCircleResSuccess act here; the other
 * callbacks are left empty.
 */
class CircleFileFragment : BaseFragment<CircleResView, CircleCircleResPresenter>(), CircleResView {

    var mFileAdapter: CircleFileAdapter? = null
    var groupId: String? = ""
    /**
     * Page numbers start at 1. Load-more increments the page before requesting, and refresh or the
     * bus events reset it to 1, which tells getResList to replace the rows rather than append
     * them.
     */
    var page = 1
    var userId: String? = ""
    override fun provideContentViewId(): Int {
        return R.layout.frag_base_common
    }

    override fun initView(view: View) {
        hideLoading()
    }

    override fun initData() {
        EventBus.getDefault().register(this)
        groupId = arguments?.getString("groupId")
        // The key matches the one newInstance writes.
        isHasOwner = arguments?.getBoolean("isHasOwner")!!
        userId = UserRoleCheckUtil.getUserId()
        reFreshLayoutInit(refreshLayout)
        mFileAdapter = CircleFileAdapter()
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = mFileAdapter
        mFileAdapter?.setOnItemClickListener { adapter, view, position ->
            val resInfosBean: ResInfosBean? = mFileAdapter?.getItem(position)
            if (resInfosBean != null) {
                // The file browser opens if the file was bought, needs no payment, the user is an
                // operator, or the uploader's uid matches userId. Example: a paid file that was
                // not bought, uploaded by someone else and viewed by a non-operator, goes to the
                // order screen with type 3.
                if (resInfosBean.isHasBuy || !resInfosBean.isHasPay || UserRoleCheckUtil.isOperators() || UserRoleCheckUtil.isMineSelf(
                        userId, resInfosBean.uid.toString()
                    )
                ) {
                    FileBrowseActivity.start(activity!!, resInfosBean.id.toString())
                } else {
                    ResPlaceOrderActivity.start(activity!!, resInfosBean.id.toString(), 3)
                }
            }
        }

        mFileAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.item_menu) {
                // Only the group owner or an operator gets the more-operations menu.
                if (isHasOwner || UserRoleCheckUtil.isOperators()) {
                    // The row is saved here because deletion finishes asynchronously in
                    // delCircleResSuccess.
                    delPosition = position
                    delEntity = mFileAdapter?.getItem(position)
                    moreOperation()
                }
            }
        }

        // The upload header is added for owners only, before the first load.
        if (isHasOwner) {
            addHeadView()
        }
        getData()

        refreshLayout.setOnLoadMoreListener {
            page += 1
            getData()
        }
        refreshLayout.setOnRefreshListener {
            page = 1
            getData()
        }

    }

    /**
     * This is set only from the arguments in initData.
     */
    var isHasOwner = false
    var delPosition = 0
    var delEntity: ResInfosBean? = null

    private fun moreOperation() {
        val list: MutableList<String> = ArrayList()
        list.add("删除")
        val messageDialog = CircleOperationMoreDialog(activity!!, list, "1")
        messageDialog.setListening {
            when (it) {
                "删除" -> {
                    // The delete option sends the stored entity's id with the "resource" type.
                    mPresenter.delCircleRes(delEntity?.id.toString(), userId, "resource")
                }
            }
        }
        messageDialog.show()
    }

    override fun createPresenter(): CircleCircleResPresenter {
        return CircleCircleResPresenter()
    }

    fun getData() {
        // The group, current page, an empty string and 2 are passed to the presenter unchanged.
        mPresenter.getResList(groupId, page, "", 2)
    }

    override fun getArticleLists(list: List<CircleArticleEntity>?) {

    }

    override fun delCircleResSuccess() {
        showToast("删除成功")
        mFileAdapter?.removeAt(delPosition)
    }

    override fun newPackageSuccess() {

    }

    override fun getPackResList(list: List<ResInfosBean>?) {

    }

    override fun getResList(entity: CircleVideoBean?) {
        // Both spinners are stopped because this one callback serves both refresh and load-more.
        refreshLayout.finishLoadMore()
        refreshLayout.finishRefresh()
        if (entity != null) {
            // On page 1 the list is replaced, and later pages append. A null entity leaves the
            // rows untouched, but the spinners are still stopped.
            if (page == 1) {
                mFileAdapter?.setNewInstance(entity.resInfos)
            } else {
                mFileAdapter?.addData(entity.resInfos)
            }
        }
    }

    private fun addHeadView() {
        val view: View =
            LayoutInflater.from(activity).inflate(R.layout.header_circle_file_upload, recyclerView, false)
        view.setOnClickListener {
            // File picking starts only after the storage permission group is granted.
            AndPermissionUtil.getInstance()
                .requestPermissions(
                    activity,
                    "存储权限使用说明：用于获取本地图片，选择图片上传等场景",
                    object :
                        AndPermissionUtil.OnPermissionGranted {
                        override fun onPermissionGranted() {
                            pickFile()
                        }
                    },
                    Permission.Group.STORAGE
                )
        }
        mFileAdapter?.addHeaderView(view)
    }

    fun pickFile() {
        val intent = Intent(activity, NormalFilePickActivity::class.java)
        // At most one file may be picked, limited to the listed office and PDF suffixes.
        intent.putExtra("MaxNumber", 1)
        intent.putExtra("Suffix", arrayOf("xlsx", "xls", "doc", "docx", "ppt","pptx","pdf"))
        // The request code 1024 ties this launch to the check in onActivityResult.
        startActivityForResult(intent, 1024)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick delivers null data, so nothing is published.
        if (null == data) {
            return
        }
        if (requestCode == 1024) {
            val docPaths: ArrayList<NormalFile>? =
                data.getParcelableArrayListExtra("ResultPickFILE")
            docPaths?.let {
                // Each picked file with a non-empty path opens PublishFileActivity for this group.
                for (file in it) {
                    if (!TextUtils.isEmpty(file.path)) {
                        PublishFileActivity.start(activity!!, file.path, groupId)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the registration in initData so the bus does not keep a reference to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.what) {
            // Both event codes reload the list from the first page.
            6004 -> {
                page = 1
                getData()
            }
            7003 -> {
                page = 1
                getData()
            }
        }
    }

    companion object {
        /**
         * hasOwner defaults to false, which hides the upload header and the delete menu for
         * non-operators.
         */
        fun newInstance(groupId: String?, hasOwner: Boolean = false): CircleFileFragment {
            val fragment = CircleFileFragment()
            val bundle = Bundle()
            bundle.putString("groupId", groupId)
            bundle.putBoolean("isHasOwner", hasOwner)
            fragment.arguments = bundle
            return fragment
        }
    }
}
