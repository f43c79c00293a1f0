/*
 * Shows one roster user's page: a header with their info and a list of their community dynamics,
 * with likes, per-row more actions, a bottom-sheet comment thread and, on the signed-in user's own
 * page, picking a new background image. initData reads the userId extra, wires the list and
 * toolbar listeners and asks RosterUserPresenter for the user's info and the first page of
 * dynamics. The presenter answers through the RosterUserView callbacks overridden here. Opening a
 * row's comments stores that row's entity, position and dynamicId in fields that the later
 * comment, delete and EventBus callbacks read back, so showSheetDialog must have built
 * mCommentView before commentSuccess or delComment run. The activity registers with EventBus in
 * initData and unregisters in onDestroy; event 3029 copies updated counts onto the last opened
 * dynamic.
 */
package com.seltavex.topeducation.business.communitycircle

import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yanzhenjie.permission.Permission
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.communitycircle.adapter.CircleDynamicAdapter
import com.seltavex.topeducation.business.communitycircle.bean.CircleDynamicEntity
import com.seltavex.topeducation.business.communitycircle.bean.RosterCommentEntity
import com.seltavex.topeducation.business.communitycircle.bean.RosterEntity
import com.seltavex.topeducation.business.communitycircle.comment.RosterCommentDetailAdapter
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.business.userpage.UserInfoCardActivity
import com.seltavex.topeducation.dialog.CircleOperationMoreDialog
import com.seltavex.topeducation.dialog.CommentOperationDialog
import com.seltavex.topeducation.dialog.PhotoChoiceDialog
import com.seltavex.topeducation.persenter.RosterUserPresenter
import com.seltavex.topeducation.utils.AndPermissionUtil
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.GlideEngine
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.utils.StatusBarUtil
import com.seltavex.topeducation.view.RosterUserView
import com.seltavex.topeducation.widget.AppBarStateChangeListener
import com.seltavex.topeducation.widget.MessageEvent
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 花名册用户动态都页面
 */
class RosterUserPageActivity : BaseActivity<RosterUserView, RosterUserPresenter>(), RosterUserView {
    override fun init() {


    }

    override fun initView() {

        hideLoading()
    }

    override fun createPresenter(): RosterUserPresenter {
        return RosterUserPresenter()
    }

    /**
     * Set by loadLocalPhoto to the file path last shown in the background ImageView.
     */
    var upLoadPath:String? = null
    /**
     * Roster info from getRosterUser; getSinglePCID reads its nickName as the chat title.
     */
    var entity:RosterEntity?=null
    /**
     * Overwritten in initData by the "userId" extra, which is null when the extra is missing; that
     * null is why the chat click checks it.
     */
    var userId: String? = ""

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Must happen before any 3029 event can arrive; onDestroy unregisters.
        EventBus.getDefault().register(this)
        userId = intent.getStringExtra("userId")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<ImageView>(R.id.iv_private_chat).setOnClickListener {
            // The presenter resolves a conversation id for the signed-in user and this page's
            // user, then calls back getSinglePCID.
            if (userId != null) {
                mPresenter.getSinglePCID(SpUtil.getString("userId",""),userId)
            };
        }

        mCircleDynamicAdapter = CircleDynamicAdapter(true)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mCircleDynamicAdapter

        // On the signed-in user's own page, the chat button is hidden and the app bar is fixed at
        // 225dp.
        if(SpUtil.getString("userId","") == userId) {
            findViewById<ImageView>(R.id.iv_private_chat).visibility = View.GONE
            findViewById<AppBarLayout>(R.id.appbar).layoutParams.height = DensityUtil.dip2px(225f)
        }

        // Remembering the entity and position lets onMessageEvent patch this row when the detail
        // screen posts event 3029.
        mCircleDynamicAdapter?.setOnItemClickListener { adapter, view, position ->
            mCircleDynamicEntity = mCircleDynamicAdapter?.getItem(position)
            mPosition = position
            CircleDetailActivity.start(this@RosterUserPageActivity, mCircleDynamicAdapter?.getItem(position))
        }

        mCircleDynamicAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = mCircleDynamicAdapter?.getItem(position)
            when (view.id) {
                R.id.tv_user_more -> {
                    commonUserMoreOperation(mCircleDynamicAdapter?.getItem(position),position)
                }
                R.id.ll_click_goods -> {
                    if (item != null) {
                        // The flag sent is the state before the tap: 1 means the user already
                        // liked it, 0 means not yet. The item is then toggled at once without
                        // waiting for the server. Example: isHasGood false, goodCnt 3 sends 0 and
                        // shows liked with 4; a liked item with goodCnt 0 sends 1 and is clamped
                        // back to 0.
                        mPresenter.clickGoodDynamic(if (item.isHasGood) {
                            1
                        } else {
                            0
                        }, SpUtil.getString("userId", ""), item.id.toString())
                        item.isHasGood = !item.isHasGood
                        if (item.isHasGood) {
                            item.goodCnt = item.goodCnt + 1
                        } else {
                            item.goodCnt = item.goodCnt - 1
                            if (item.goodCnt < 0) {
                                item.goodCnt = 0
                            }
                        }
                        mCircleDynamicAdapter?.notifyItemChanged(position, item)
                    }
                }
                // Resets paging, remembers the row, builds the sheet, then requests page 1.
                // dynamicId is set after the sheet is built but before the request.
                R.id.ll_comment -> {
                    mCommentPage = 1
                    val viewerId = SpUtil.getString("userId", "")
                    mCircleDynamicEntity =mCircleDynamicAdapter?.getItem(position)
                    mPosition = position
                    showSheetDialog()
                    dynamicId =mCircleDynamicAdapter?.getItem(position)?.id.toString()
                    mPresenter.groupDynamicComments(mCommentPage, mCircleDynamicAdapter?.getItem(position)?.id.toString(), viewerId)
                }

                R.id.ll_circle -> {
                    CommunityCircleDetailActivity.start(this, item?.groupId.toString())
                }
                R.id.ll_circle_quote -> {
                    // Only quote-type dynamics (dyType 3) open the quoted item's group; other
                    // types ignore the tap.
                    if(item != null && item.dyType == 3 ) {
                        CommunityCircleDetailActivity.start(this, item?.linkGo?.groupId.toString())
                    }
                }
                R.id.iv_photo, R.id.rl_user_info -> {
                    UserInfoCardActivity.start(this@RosterUserPageActivity,mCircleDynamicAdapter?.getItem(position)?.uid.toString())
                }
            }
        }

        // Both requests use the page owner's userId; page is still 1 here, so the dynamics result
        // replaces the list.
        mPresenter.userRoseInfo(userId)

        mPresenter.getRosterUserDynamics(page.toString(),userId.toString())

        // Only the page owner can open the photo picker; taps on someone else's background do
        // nothing.
        findViewById<ImageView>(R.id.iv_roster_img_bg).setOnClickListener {
            if (SpUtil.getString("userId","") == userId) showPhotoDialog()
        }
        findViewById<ImageView>(R.id.iv_img).setOnClickListener {

        }

        (findViewById<Toolbar>(R.id.toolbar).layoutParams as CollapsingToolbarLayout.LayoutParams).height = DensityUtil.getStatusBarHeight() + DensityUtil.dip2px(44f)
        (findViewById<RelativeLayout>(R.id.rl_toolbar_parent).layoutParams as Toolbar.LayoutParams).topMargin = DensityUtil.getStatusBarHeight()


        // Collapsed shows a white toolbar, black back icon, light status bar and the title. Every
        // other state returns to the transparent look with the title hidden.
        findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(object : AppBarStateChangeListener() {
                override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?) {
                    if (state === State.COLLAPSED) {
                        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(CommonUtil.getColor(R.color.white))
                        findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.icon_nav_back_black)
                        StatusBarUtil.setLightMode(this@RosterUserPageActivity)
                        findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
                    } else {
                        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(CommonUtil.getColor(R.color.transparent))
                        findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.icon_nav_back_white)
                        StatusBarUtil.setDarkMode(this@RosterUserPageActivity)
                        findViewById<TextView>(R.id.tv_title).visibility = View.GONE

                    }
                }

                override  fun onOffsetChanged(appBarLayout: AppBarLayout?) {

                }
            })

    }

    /**
     * Each choice first asks for the matching permission group with an explanation text.
     * openCamera or gallery only runs once it is granted.
     */
    private fun showPhotoDialog() {
        val bottomSheetDialog = PhotoChoiceDialog(this@RosterUserPageActivity)
        bottomSheetDialog.setOnListener(object : PhotoChoiceDialog.Listener{
            override fun takePhoto() {
                AndPermissionUtil.getInstance()
                        .requestPermissions(
                                this@RosterUserPageActivity,
                                "相机权限使用说明：用于拍照,图片上传场景", AndPermissionUtil.OnPermissionGranted { openCamera() },
                                Permission.Group.CAMERA
                        )

            }

            override fun openGallery() {
                AndPermissionUtil.getInstance()
                        .requestPermissions(
                                this@RosterUserPageActivity,
                                "存储权限使用说明：用于获取本地图片，选择图片上传等场景", AndPermissionUtil.OnPermissionGranted { gallery() },
                                Permission.Group.STORAGE
                        )
            }
        })
        bottomSheetDialog.show()
    }

    /**
     * The result returns to onActivityResult with request code 909. Images are compressed at
     * quality 90, except those under the minimumCompressSize threshold.
     */
    fun openCamera() {
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .compressQuality(90)
                .compress(true)
                .minimumCompressSize(100)
                .setOutputCameraPath(Environment.getExternalStorageDirectory().path + File.separator + "CustomCamera" + File.separator)
                .forResult(909)

    }

    /**
     * 图库选择
     */
    fun gallery() {
        // Single image only, returned with request code 188; compression settings match
        // openCamera, so both paths reach the same handler.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .compressQuality(90)
                .compress(true)
                .minimumCompressSize(100)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .setOutputCameraPath(Environment.getExternalStorageDirectory().path + File.separator + "CustomCamera" + File.separator)
                .forResult(188)
    }
    /**
     * Only RESULT_OK with code 188 or 909 is handled. The first selected item's compressPath is
     * preferred, and the raw path is used only when no compressed file exists; if both are empty
     * nothing happens.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {

                when (requestCode) {
                    188, 909 -> {
                        if (data != null) {
                            val selectList: MutableList<LocalMedia>? = PictureSelector.obtainMultipleResult(data)
                            if (selectList != null && selectList.size > 0) {
                                var selectMedia = selectList?.get(0)
                                if (selectMedia != null) {
                                    if (TextUtils.isEmpty(selectMedia.compressPath)) {
                                        if (!TextUtils.isEmpty(selectMedia.path)) {
                                            showUpImg(selectMedia.path)
                                        }
                                    } else {
                                        showUpImg(selectMedia.compressPath)
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }

    }

    private fun showUpImg(compressPath: String) {
        if (!TextUtils.isEmpty(compressPath)) {
            if (compressPath.contains("content://")) {
                loadLocalPhoto(CommonUtil.getFilePathFromContentUri(Uri.parse(compressPath),contentResolver))
            } else {
                loadLocalPhoto(compressPath)
            }
        }
    }

    /**
     * Same URI-or-path handling as showUpImg, but for a nullable input; null is ignored.
     */
    private fun cutLocalPhoto(uri: String?) {
        if(uri != null) {
            if (uri.contains("content://")) {
                loadLocalPhoto(CommonUtil.getFilePathFromContentUri(Uri.parse(uri),contentResolver))
            } else {
                loadLocalPhoto(uri)
            }
        }

    }

    /**
     * Records the path and shows it as a circular image in the background view, replacing what was
     * there.
     */
    private fun loadLocalPhoto(path: String) {
        upLoadPath = path
        GlideManager.loadCircleImage(this@RosterUserPageActivity,path,findViewById<ImageView>(R.id.iv_roster_img_bg))
    }

    /**
     * Delivered on the main thread, so the adapter can be notified directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.what) {
            // A 3029 event changes the row only when its id matches the last opened dynamic.
            // Comment count, group info, like count and like state are copied over, then the row
            // at mPosition is redrawn.
            3029 -> {
                val circleDynamicEntity = event.value as CircleDynamicEntity;
                val circleId = circleDynamicEntity.id
                val id = mCircleDynamicEntity?.id
                if (circleId == id) {
                    mCircleDynamicEntity?.commentCnt = circleDynamicEntity.commentCnt
                    mCircleDynamicEntity?.groupInfo = circleDynamicEntity.groupInfo
                    mCircleDynamicEntity?.goodCnt = circleDynamicEntity.goodCnt
                    mCircleDynamicEntity?.isHasGood = circleDynamicEntity.isHasGood
                    mCircleDynamicAdapter?.notifyItemChanged(mPosition, entity)
                }

            }
        }
    }

    override fun uploadImg(entity: UploadImgEntity?) {

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Page number for the user's dynamics; getRosterUserDynamics replaces the list while it is 1
     * and appends otherwise.
     */
    var page = 1

    /**
     * A null or empty result leaves the list unchanged. The cast assumes the presenter delivers an
     * ArrayList.
     */
    override fun getRosterUserDynamics(data: List<CircleDynamicEntity>?) {
        if(data!=null&&data.size>0) {
            if(page==1) {
                // userId keeps the page owner's id; comment loading, liking, publishing and
                // deleting use the signed-in user's id.
                mCircleDynamicAdapter?.setNewInstance(data as ArrayList<CircleDynamicEntity>)
            }else{
                mCircleDynamicAdapter?.addData(data)
            }
        }
    }

    override fun getRosterUser(data: RosterEntity?) {
        this.entity = data
    }

    /**
     * After a successful image change, roster info is fetched again for the signed-in user.
     */
    override fun modifyRoseImg() {
        showToast("修改成功")
        mPresenter.userRoseInfo(SpUtil.getString("userId", ""))
    }
    /**
     * Root view of the comment sheet, replaced on every showSheetDialog call. commentSuccess and
     * delComment dereference it with !!, so they need the sheet to have been opened first.
     */
    var mCommentView: View? = null

    /**
     * Reloads the first comment page and bumps the shown count, e.g. 4 becomes 5 and the label
     * reads "(5)". A null count becomes 0 through the elvis fallback, and the list row at
     * mPosition is redrawn with the new number.
     */
    override fun commentSuccess() {
        mCommentPage = 1
        mPresenter.groupDynamicComments(mCommentPage, dynamicId, SpUtil.getString("userId", ""))
        mCircleDynamicEntity?.commentCnt = mCircleDynamicEntity?.commentCnt?.plus(1) ?: 0
        mCommentView!!.findViewById<TextView>(R.id.tv_comment_num).text = "(${mCircleDynamicEntity?.commentCnt})"
        mCircleDynamicAdapter?.notifyItemChanged(mPosition, mCircleDynamicEntity)
    }

    /**
     * Refresh and load-more spinners are stopped first, whatever the result, so neither stays
     * stuck.
     */
    override fun groupDynamicComments(data: List<RosterCommentEntity>?) {
        mCommentView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
        mCommentView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
        if (data!=null && data.size>0) {
            if( mCommentPage == 1) {
                mCommentAdapter?.setNewInstance(data as ArrayList<RosterCommentEntity>)
            }else{
                mCommentAdapter?.addData(data)
            }
            // A page of 10 or more is treated as full, so more may follow: 10 items keep load-more
            // on and 7 turn it off.
            if (data.size >=10 ) {
                mCommentView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(true)
            } else {
                mCommentView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(false)
            }
        } else {
            // A null or empty first page clears the list, and any empty result turns load-more off.
            if (mCommentPage == 1) mCommentAdapter?.setNewInstance(ArrayList())
            mCommentView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(false)
        }
    }
    /**
     * Comment paging state: reset to 1 on open, refresh, new comment or delete, and incremented by
     * load-more.
     */
    var mCommentPage = 1
    /**
     * Id of the dynamic whose comments are open, set when the comment button is tapped; used for
     * publishing, reloading and replies.
     */
    var dynamicId = ""
    var mCommentAdapter: RosterCommentDetailAdapter? = null


    @SuppressLint("SetTextI18n")
    private fun showSheetDialog() {
        mCommentView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_bottom_comment_view, null)
        val bottomSheetDialog = BottomSheetDialog(this, R.style.DialogBottomStyle)
        bottomSheetDialog.setContentView(mCommentView!!)
        // 设置弹窗行为
        val behavior = BottomSheetBehavior.from(mCommentView!!.parent as View)
        // The sheet opens already expanded to 600dp tall.
        behavior.peekHeight = DensityUtil.dip2px(600f)   // 设置弹窗初始高度
        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Dragging the sheet fully away dismisses the dialog, and the behavior is reset to
                // collapsed.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialog.dismiss()
                    behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })
        bottomSheetDialog.show()
        // The edit bar opens a separate input dialog; its text is sent through publishComment, and
        // success comes back via commentSuccess.
        mCommentView?.findViewById<RelativeLayout>(R.id.rl_edit)?.setOnClickListener {
            val dialog = CommentOperationDialog(this@RosterUserPageActivity)
            dialog.setListening {
                // A comment is published against the open dynamic's group and dynamicId, as
                // the signed-in user.
                mPresenter.publishComment(mCircleDynamicEntity?.groupId.toString(), dynamicId, SpUtil.getString("userId", ""), it)
            }
            dialog.show()

        }
        mCommentAdapter = RosterCommentDetailAdapter()
        mCommentView!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mCommentView!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = mCommentAdapter

        // Shows the count from the stored entity in brackets, e.g. "(12)"; a null count shows
        // "(null)".
        mCommentView!!.findViewById<TextView>(R.id.tv_comment_num).text = "(${mCircleDynamicEntity?.commentCnt})"
        // Reply count opens the reply screen and closes the sheet. Like toggles optimistically
        // with the same flag rule as dynamics but without a zero clamp. Avatar opens the user
        // card, and delete asks the presenter, which answers with delComment.
        mCommentAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as RosterCommentEntity
            if (view.id == R.id.tv_reply_cnt) {
                RosterAnswerActivity.start(this@RosterUserPageActivity,item,dynamicId)
                bottomSheetDialog.dismiss()
            } else if (view.id == R.id.tv_comment_goods) {
                mPresenter.clickCommentGood(if (item.isHasGood) {
                    1
                } else {
                    0
                }, SpUtil.getString("userId", ""),
                        item.id.toString())

                // 取反
                item.isHasGood = !item.isHasGood
                if (item.isHasGood) {
                    item.goodCnt++
                } else {
                    item.goodCnt--
                }
                adapter.notifyItemChanged(position, item)
            } else if(view.id == R.id.iv_photo) {
                UserInfoCardActivity.start(this@RosterUserPageActivity, item.uid.toString())
            } else if(view.id == R.id.tv_del) {
                mPresenter.delCircleDynamicComment(item.id.toString(), SpUtil.getString("userId", ""))
            }
        }

        // 上下拉加载更多
        reFreshLayoutInit(mCommentView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!)
        // Load-more requests the next page by mCircleDynamicEntity's id, which the comment tap set
        // from the same row as dynamicId.
        mCommentView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnLoadMoreListener(object:OnLoadMoreListener{
            override fun onLoadMore(it: RefreshLayout) {
                mCommentPage ++
                mPresenter.groupDynamicComments(mCommentPage, mCircleDynamicEntity?.id.toString(), SpUtil.getString("userId", ""))
            }
        })
        // Pull-to-refresh makes the sheet cancelable again and reloads page 1.
        mCommentView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                bottomSheetDialog.setCancelable(true)
                mCommentPage = 1
                mPresenter.groupDynamicComments(mCommentPage, mCircleDynamicEntity?.id.toString(), SpUtil.getString("userId", ""))
            }
        })
        mCommentView?.findViewById<RecyclerView>(R.id.recyclerView)?.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            // While the list can still scroll upward, the sheet is made non-cancelable; back at
            // the top it becomes cancelable again.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if(recyclerView.canScrollVertically(-1)) {
                    bottomSheetDialog.setCancelable(false)
                }else{
                    bottomSheetDialog.setCancelable(true)
                }
            }
        })
    }

    /**
     * A null id opens nothing. Otherwise a group conversation opens with the roster entity's
     * nickName as title; that title is null if roster info has not arrived yet.
     */
    override fun getSinglePCID(groupId: String?) {
        var singleMessageEntity = entity
        groupId?.let { RongIM.getInstance().startConversation(this, Conversation.ConversationType.GROUP, it, singleMessageEntity?.nickName) }

    }

    var mCircleDynamicAdapter: CircleDynamicAdapter? = null
    /**
     * Dynamic whose comments or detail were last opened; 3029 events and comment callbacks update
     * it in place.
     */
    var mCircleDynamicEntity: CircleDynamicEntity? = null
    /**
     * Dynamic whose more menu was last opened.
     */
    var circleDynamicEntity: CircleDynamicEntity? = null
    /**
     * Adapter position matching mCircleDynamicEntity, used to redraw that row.
     */
    var mPosition = 0

    /**
     * 普通用户更多按钮
     */
    private fun commonUserMoreOperation(entity: CircleDynamicEntity?, pos:Int) {
        // The signed-in user's own dynamic offers only deletion; anyone else's offers private chat
        // and report.
        circleDynamicEntity = entity
        val moreList: MutableList<String> = java.util.ArrayList()
        if (SpUtil.getString("userId", "") == entity?.uid.toString()) {
            moreList.add("删除")
        } else {
            moreList.add("私聊")
            moreList.add("举报")
        }
        val moreDialog = CircleOperationMoreDialog(this@RosterUserPageActivity, moreList, "1")
        moreDialog.setListening { data ->
            when (data) {
                "私聊" -> {
                    // Chat here targets the dynamic's author, not the page owner, and still ends
                    // in getSinglePCID.
                    mPresenter.getSinglePCID(SpUtil.getString("userId",""),entity?.uid.toString())
                }
                "举报" -> {
                    showToast("举报成功")
                }
                "删除" -> {
                    // The row is removed at once, without waiting for delGroupDynamic to confirm,
                    // so pos must still match the clicked row.
                    mPresenter.delGroupDynamic(entity?.id.toString(), SpUtil.getString("userId", ""))
                    mCircleDynamicAdapter?.removeAt(pos)
                }
            }
        }
        moreDialog.show()
    }

    /**
     * Confirmation only; the row was already removed when deletion was chosen.
     */
    override fun delGroupDynamic() {
        showToast("动态删除成功")
    }

    /**
     * Mirrors commentSuccess: reloads page 1 and lowers the count by one, e.g. 5 becomes 4 and the
     * label reads "(4)".
     */
    override fun delComment() {
        showToast("删除成功")
        mCommentPage = 1
        mPresenter.groupDynamicComments(mCommentPage, dynamicId, SpUtil.getString("userId", ""))
        mCircleDynamicEntity?.commentCnt = mCircleDynamicEntity?.commentCnt?.minus(1) ?: 0
        mCommentView!!.findViewById<TextView>(R.id.tv_comment_num).text = "(${mCircleDynamicEntity?.commentCnt})"
        mCircleDynamicAdapter?.notifyItemChanged(mPosition, mCircleDynamicEntity)
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_circle_roster_userpage
    }


}
