/*
 * Shows the resources of one pack in a two-column grid, loaded page by page through
 * CircleCircleResPresenter, and puts an add tile first when the viewer is the owner. Tapping the
 * add tile asks for storage permission and opens a video picker, and the picked file goes on to
 * PublishVideoActivity. Tapping any other item opens either the player or the order screen.
 * delEntity and delPosition are set by the more-menu tap and are read again when the presenter
 * reports a finished delete. The EventBus registration made in initView is undone in onDestroy.
 */
package com.seltavex.topeducation.business.communitycircle.file

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Environment

import androidx.recyclerview.widget.GridLayoutManager

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yanzhenjie.permission.Permission
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.communitycircle.bean.CircleArticleEntity
import com.seltavex.topeducation.business.communitycircle.bean.CircleVideoBean
import com.seltavex.topeducation.business.communitycircle.bean.ResInfosBean
import com.seltavex.topeducation.business.communitycircle.video.CircleVideoAdapter
import com.seltavex.topeducation.business.communitycircle.video.PublishVideoActivity
import com.seltavex.topeducation.business.communitycircle.video.ResPlaceOrderActivity
import com.seltavex.topeducation.business.video.VideoPlayerDetailActivity
import com.seltavex.topeducation.dialog.CircleOperationMoreDialog
import com.seltavex.topeducation.persenter.CircleCircleResPresenter
import com.seltavex.topeducation.utils.AndPermissionUtil
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.GlideEngine
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.CircleResView
import com.seltavex.topeducation.widget.MessageEvent

import java.io.File
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_base_common.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 文件集合
 * */
class FileCollectionActivity : BaseActivity<CircleResView, CircleCircleResPresenter>(), CircleResView {

    var groupId: String? = ""
    var userId: String? = ""
    /**
     * Page is 1-based. It goes back to 1 on refresh and on event 7002 and goes up on load more,
     * and getPackResList checks it to decide whether to replace the list or append to it.
     */
    var page = 1
    var mVideoAdapter: CircleVideoAdapter? = null
    /**
     * This is an adapter position that counts the add tile, so it lines up with removeAt in
     * delCircleResSuccess.
     */
    var delPosition = 0

    var packId: String? = ""
    /**
     * Read from the intent. It controls whether the add tile is shown and, together with the
     * operator role, whether the more menu opens.
     */
    var isHasOwner = false
    var delEntity: ResInfosBean? = null

    override fun createPresenter(): CircleCircleResPresenter {
        return CircleCircleResPresenter()
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_base_common
    }

    override fun initView() {
        hideLoading()
        // Must stay paired with the unregister in onDestroy, or the bus keeps a reference to this
        // finished activity.
        EventBus.getDefault().register(this)

        groupId = intent.getStringExtra("groupId")
        packId = intent.getStringExtra("packId")
        isHasOwner = intent.getBooleanExtra("isHasOwner", false)
        userId = UserRoleCheckUtil.getUserId()

        mVideoAdapter = CircleVideoAdapter(true)
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.adapter = mVideoAdapter
        // The cast depends on recyclerView sitting directly inside the SmartRefreshLayout of
        // activity_base_common. It gives 12.5dp of margin on each side.
        val layoutParams = recyclerView.layoutParams as SmartRefreshLayout.LayoutParams
        layoutParams.leftMargin = DensityUtil.dip2px(12.5f)
        layoutParams.rightMargin = DensityUtil.dip2px(12.5f)

        mVideoAdapter!!.setOnItemClickListener { adapter, view, i ->
            val entity = mVideoAdapter?.getItem(i)
            if (entity != null) {
                // localType 1 marks only the add tile that getPackResList puts in front.
                if (entity.localType == 1) {
                    AndPermissionUtil.getInstance().requestPermissions(
                        this,
                        "存储权限使用说明：用于获取本地图片，选择图片上传等场景",
                        object : AndPermissionUtil.OnPermissionGranted {
                            override fun onPermissionGranted() {
                                gallery()
                            }
                        },
                        Permission.Group.STORAGE
                    )
                } else {
                    //判断是否需要下单  ResPlaceOrderActivity
                    if (!entity.isHasBuy && entity.isHasPay) {
                        // The order screen opens only for a resource that is paid for and not yet
                        // bought, when the viewer is neither an operator nor the uploader. For
                        // example, isHasPay true, isHasBuy false and a different uid start
                        // ResPlaceOrderActivity with 2. Every other case goes straight to the
                        // player.
                        if (!(UserRoleCheckUtil.isOperators() || UserRoleCheckUtil.isMineSelf(userId, entity.uid.toString()))) {
                            ResPlaceOrderActivity.start(this, entity.id.toString(),2)
                        } else {
                            VideoPlayerDetailActivity.start(this, entity.id.toString())
                        }
                    } else {
                        VideoPlayerDetailActivity.start(this, entity.id.toString())
                    }
                }
            }
        }
        mVideoAdapter!!.setOnItemChildClickListener { adapter, view, i ->
            if(view.id == R.id.iv_more) {
                // For other viewers a tap on iv_more does nothing.
                if(isHasOwner || UserRoleCheckUtil.isOperators()) {
                    delEntity = mVideoAdapter?.getItem(i)
                    delPosition = i
                    moreOperation()
                }
            }
        }

        // Sets up the refresh layout before the first request, which is made with page 1.
        reFreshLayoutInit(refreshLayout)
        getData()
        refreshLayout.setOnLoadMoreListener(OnLoadMoreListener {
            page++
            getData()
        })
        refreshLayout.setOnRefreshListener(OnRefreshListener {
            page = 1
            getData()
        })
    }

    /**
     * 更多操作
     */
    private fun moreOperation() {
        val resultData: MutableList<String> = ArrayList()
        resultData.add("删除")
        val moreOperationDialog =
            CircleOperationMoreDialog(this, resultData, "1")
        // The branch matches the label text, so the label added above and this case must use the
        // same string.
        moreOperationDialog.setListening { `val` ->
            when (`val`) {
                "删除" -> mPresenter.delCircleRes(delEntity?.id.toString(),
                    userId,
                    "resource")
            }
        }
        moreOperationDialog.show()
    }

    /**
     * 获取数据
     * */
    private fun getData() {
        mPresenter.getPackResList(packId,page,"")
    }

    override fun initData() {
        iv_back.setOnClickListener { finish() }
    }

    /**
     * 获取视频集合成功
     * */
    override fun getPackResList(list: List<ResInfosBean>?) {
        // Both are finished because the same callback serves refresh and load more.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // An empty first page still shows the add tile for an owner and clears the grid for
        // others. An empty later page, for example page 3, leaves the list as it is.
        if (list.isNullOrEmpty()) {
            if (page == 1) {
                val resultData: MutableList<ResInfosBean> =
                    ArrayList()
                if(isHasOwner){
                    val addVideo = ResInfosBean()
                    addVideo.localType = 1
                    resultData.add(addVideo)
                }
                mVideoAdapter?.setNewInstance(resultData)
            }
        } else {
            // With isHasOwner true and 10 items returned, the grid holds 11 entries with the add
            // tile at position 0.
            if (page == 1) {
                val resultData: MutableList<ResInfosBean> =
                    ArrayList()
                if(isHasOwner){
                    val addVideo = ResInfosBean()
                    addVideo.localType = 1
                    resultData.add(addVideo)
                }
                resultData.addAll(list)
                mVideoAdapter?.setNewInstance(resultData)
            } else {
                list.let { mVideoAdapter?.addData(it) }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored, and only the camera and picker request codes
        // are handled.
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                PictureConfig.REQUEST_CAMERA, PictureConfig.CHOOSE_REQUEST -> data?.let {
                    var localMediaList =
                        PictureSelector.obtainMultipleResult(data)
                    if (localMediaList != null && localMediaList.size > 0) {
                        // Each picked media starts PublishVideoActivity with groupId and packId.
                        // gallery allows only one pick, so normally one screen opens.
                        for (localMedia in localMediaList) {
                            localMedia?.let {
                                var path = CommonUtil.getRealFilePath(this, it.path)
                                PublishVideoActivity.start(this, path, groupId,packId)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 图库
     * */
    internal fun gallery() {
        // Opens a picker for videos only, limited to one item, and returns through
        // onActivityResult with CHOOSE_REQUEST.
        PictureSelector.create(this).openGallery(PictureMimeType.ofVideo()).maxSelectNum(1)
            .setOutputCameraPath(Environment.getExternalStorageDirectory().path + File.separator + "CustomCamera" + File.separator)
            .loadImageEngine(GlideEngine.createGlideEngine()).forResult(PictureConfig.CHOOSE_REQUEST)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.what) {
            // This event reloads from the first page, which also rebuilds the add tile.
            7002 -> {
                page = 1
                getData()
            }
        }
    }

    override fun getArticleLists(lists: List<CircleArticleEntity>?) {}

    override fun getResList(entity: CircleVideoBean?) {}

    /**
     * 删除成功
     * */
    override fun delCircleResSuccess() {
        showToast("删除成功")
        // Removes the row at the stored position rather than looking up delEntity again.
        mVideoAdapter?.removeAt(delPosition)
    }

    override fun newPackageSuccess() {}

    companion object {
        /**
         * 开启界面
         * @param context
         */
        @JvmStatic
        fun start(context: Context, groupId: String?, packId: String?, isHasOwner: Boolean = false) {
            // These extras are the ones initView reads. isHasOwner defaults to false, which hides
            // the add tile and the delete menu unless the caller is an operator.
            context.startActivity(Intent(context, FileCollectionActivity::class.java)
                .putExtra("groupId", groupId)
                .putExtra("packId", packId)
                .putExtra("isHasOwner", isHasOwner)
            )
        }
    }
}
