/*
 * Runs the circle's video tab. It asks the presenter for resource lists by group and page, and
 * results come back through the CircleResView methods it implements. Page 1 rebuilds the grid from
 * an optional upload tile, the collections and the videos; later pages only append videos. Taps
 * open the upload menu, a collection, the order screen or the player, and owners and operators can
 * delete. Pull-to-refresh, a new collection and two bus events each reload page 1.
 */
package com.seltavex.topeducation.business.communitycircle.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.yanzhenjie.permission.Permission
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.communitycircle.bean.CircleArticleEntity
import com.seltavex.topeducation.business.communitycircle.bean.CircleVideoBean
import com.seltavex.topeducation.business.communitycircle.bean.ResInfosBean
import com.seltavex.topeducation.business.communitycircle.file.FileCollectionActivity
import com.seltavex.topeducation.business.communitycircle.video.CircleVideoAdapter
import com.seltavex.topeducation.business.communitycircle.video.PublishVideoActivity
import com.seltavex.topeducation.business.communitycircle.video.ResPlaceOrderActivity
import com.seltavex.topeducation.business.video.VideoPlayerDetailActivity
import com.seltavex.topeducation.dialog.AddFileCollectionDialog
import com.seltavex.topeducation.dialog.CircleOperationMoreDialog
import com.seltavex.topeducation.persenter.CircleCircleResPresenter
import com.seltavex.topeducation.utils.AndPermissionUtil
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.GlideEngine
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.CircleResView
import com.seltavex.topeducation.widget.MessageEvent
import kotlinx.android.synthetic.main.frag_base_common.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The video tab of a circle: its videos in a two-column grid; owners get an upload tile first.
 * A paid video the user has not bought opens the order screen (type 2).
 */
class CircleVideoFragment : BaseFragment<CircleResView, CircleCircleResPresenter>(), CircleResView {

    var mVideoAdapter: CircleVideoAdapter? = null
    var groupId: String? = ""
    /**
     * The page number for the next request; load-more raises it and every reload resets it to 1.
     */
    var page = 1
    var userId: String? = ""
    var isHasOwner = false
    /**
     * The row chosen for deletion. It is kept until the presenter reports success, and that
     * callback then removes it.
     */
    var delPosition = 0
    var delEntity: ResInfosBean? = null

    override fun provideContentViewId(): Int = R.layout.frag_base_common

    override fun initView(view: View) {
        hideLoading()
    }

    override fun initData() {
        EventBus.getDefault().register(this)
        // These keys must match the ones written in newInstance; with no arguments, isHasOwner is
        // false.
        groupId = arguments?.getString("groupId")
        isHasOwner = arguments?.getBoolean("isHasOwner") ?: false
        userId = UserRoleCheckUtil.getUserId()
        reFreshLayoutInit(refreshLayout)
        mVideoAdapter = CircleVideoAdapter(false)
        // The grid has two columns, and the upload tile takes one cell like any video.
        recyclerView.layoutManager = GridLayoutManager(activity, 2)
        recyclerView.adapter = mVideoAdapter
        mVideoAdapter?.setOnItemClickListener { _, _, position ->
            val entity = mVideoAdapter?.getItem(position) ?: return@setOnItemClickListener
            // The tile check comes first, so the upload tile never reaches the collection, order
            // or play branches.
            if (entity.localType == 1) {
                // The tile reads "上传文件/创建合集": upload a video, or name a new collection.
                val dialog = CircleOperationMoreDialog(requireActivity(), mutableListOf("上传文件", "创建合集"), "1")
                dialog.setListening {
                    if (it == "创建合集") {
                        AddFileCollectionDialog(requireActivity()).apply {
                            setListening { name -> mPresenter.newPackage(groupId, name) }
                        }.show()
                    } else {
                        pickVideo()
                    }
                }
                dialog.show()
            } else if (entity.id == entity.packId) {
                // A row whose id equals its packId is a collection, and tapping it opens the
                // collection's file list.
                FileCollectionActivity.start(requireActivity(), groupId, entity.packId, isHasOwner)
            } else if (!entity.isHasBuy && entity.isHasPay &&
                !(UserRoleCheckUtil.isOperators() || UserRoleCheckUtil.isMineSelf(userId, entity.uid.toString()))
            ) {
                // The order screen opens only when the video is paid, not bought, and the user is
                // neither an operator nor its uploader. Every other case plays the video.
                ResPlaceOrderActivity.start(requireActivity(), entity.id.toString(), 2)
            } else {
                VideoPlayerDetailActivity.start(requireActivity(), entity.id.toString())
            }
        }
        mVideoAdapter?.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_delete && (isHasOwner || UserRoleCheckUtil.isOperators())) {
                // Only owners and operators can delete, and only through the iv_delete child. The
                // position and item are stored for the success callback.
                delPosition = position
                delEntity = mVideoAdapter?.getItem(position)
                val dialog = CircleOperationMoreDialog(requireActivity(), mutableListOf("删除"), "1")
                dialog.setListening {
                    // The delete request names the stored item's id and the resource kind.
                    if (it == "删除") mPresenter.delCircleRes(delEntity?.id.toString(), userId, "resource")
                }
                dialog.show()
            }
        }
        getData()
        // Each load-more raises page by one, so page 2 and then page 3 append further videos.
        refreshLayout.setOnLoadMoreListener {
            page += 1
            getData()
        }
        refreshLayout.setOnRefreshListener {
            page = 1
            getData()
        }
    }

    private fun pickVideo() {
        AndPermissionUtil.getInstance().requestPermissions(
            activity,
            "存储权限使用说明：用于获取本地图片，选择图片上传等场景",
            object : AndPermissionUtil.OnPermissionGranted {
                override fun onPermissionGranted() {
                    // Opens the gallery from this fragment for a single video; the result arrives
                    // at onActivityResult under CHOOSE_REQUEST.
                    PictureSelector.create(this@CircleVideoFragment).openGallery(PictureMimeType.ofVideo()).maxSelectNum(1)
                        .loadImageEngine(GlideEngine.createGlideEngine()).forResult(PictureConfig.CHOOSE_REQUEST)
                }
            },
            Permission.Group.STORAGE
        )
    }

    override fun createPresenter(): CircleCircleResPresenter = CircleCircleResPresenter()

    fun getData() {
        mPresenter.getResList(groupId, page, "", 1)
    }

    override fun getResList(entity: CircleVideoBean?) {
        // Both loading indicators stop before the null check, so a failed load does not leave a
        // spinner running.
        refreshLayout.finishLoadMore()
        refreshLayout.finishRefresh()
        if (entity == null) return
        // For example, an owner with 2 collections and 10 videos gets 13 rows: the tile first,
        // then the collections, then the videos.
        if (page == 1) {
            val data: MutableList<ResInfosBean> = ArrayList()
            if (isHasOwner) {
                data.add(ResInfosBean().apply { localType = 1 })
            }
            entity.resPacks?.let { data.addAll(it) }
            entity.resInfos?.let { data.addAll(it) }
            mVideoAdapter?.setNewInstance(data)
        } else {
            // Later pages append only videos; collections arrive with page 1 alone.
            entity.resInfos?.let { mVideoAdapter?.addData(it) }
        }
    }

    override fun delCircleResSuccess() {
        showToast("删除成功")
        // This removes the row saved at tap time, so the list must not shift between the tap and
        // this callback.
        mVideoAdapter?.removeAt(delPosition)
    }

    override fun getArticleLists(list: List<CircleArticleEntity>?) {
    }

    override fun newPackageSuccess() {
        // Reloads page 1, which rebuilds the collections at the top of the grid.
        page = 1
        getData()
    }

    override fun getPackResList(list: List<ResInfosBean>?) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks, other request codes and empty results are ignored.
        if (resultCode != Activity.RESULT_OK || requestCode != PictureConfig.CHOOSE_REQUEST || data == null) return
        PictureSelector.obtainMultipleResult(data)?.forEach { media ->
            media?.let {
                // Each picked video opens the publish screen with its real file path and this
                // circle; the gallery allows only one pick.
                PublishVideoActivity.start(requireActivity(), CommonUtil.getRealFilePath(requireActivity(), it.path), groupId, "")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the register call in initData.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.what) {
            // Either of these events reloads the first page.
            6004, 7002 -> {
                page = 1
                getData()
            }
        }
    }

    companion object {
        /**
         * Stores the circle id and the owner flag under the keys that initData reads; hasOwner
         * defaults to false.
         */
        fun newInstance(groupId: String?, hasOwner: Boolean = false): CircleVideoFragment {
            val fragment = CircleVideoFragment()
            fragment.arguments = Bundle().apply {
                putString("groupId", groupId)
                putBoolean("isHasOwner", hasOwner)
            }
            return fragment
        }
    }
}
