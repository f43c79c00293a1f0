/*
 * Plays one video resource, named by the "resId" extra that start puts on the intent, and hosts
 * the like, comment, reply and share actions for it. onCreate wires the views and asks
 * CircleResDetailPresenter for the resource. The presenter answers through the CircleResDetailView
 * callbacks, and getArticleInfo stores the result in entity, fills the bar, and only then builds
 * and starts the player, because the option builder reads entity. Comments live in a bottom sheet
 * that showSheetDialog rebuilds each time it opens. getData pages them by the createTime of the
 * last loaded item, and getComments replaces or appends depending on mCommentPage. Replies pass
 * through mCommentEntity, replyPos and isRePly: the sheet's click handlers set these before the
 * presenter call, and getReplies reads them when the answer arrives.
 */
package com.seltavex.topeducation.business.video

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.BallPulseFooter
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.yanzhenjie.permission.Permission
import com.seltavex.topeducation.R
import com.seltavex.topeducation.app.App
import com.seltavex.topeducation.business.communitycircle.bean.ResInfoEntity
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentDetailAdapter
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.business.userpage.UserInfoCardActivity
import com.seltavex.topeducation.business.video.adapter.ZJYCoverVideo
import com.seltavex.topeducation.dialog.CircleOperationMoreDialog
import com.seltavex.topeducation.dialog.NewCommentOperationDialog
import com.seltavex.topeducation.dialog.ShareItemDialog
import com.seltavex.topeducation.persenter.CircleResDetailPresenter
import com.seltavex.topeducation.utils.AndPermissionUtil
import com.seltavex.topeducation.utils.BitmapUtil
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.ShareUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.utils.StatusBarUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.CircleResDetailView

import kotlin.jvm.JvmStatic

class VideoPlayerDetailActivity : GSYBaseActivityDetail<StandardGSYVideoPlayer>() , CircleResDetailView {

    /**
     * Id of the resource being shown, read from the intent in onCreate and passed to every
     * presenter request about it.
     */
    var resId = ""
    /**
     * Current user's id from SpUtil, an empty string when none is stored; it is sent with each
     * like, comment and reply request.
     */
    var userId = ""
    private var page = 1
    /**
     * Page number of the comment list: 1 makes the next getComments result replace the list, and
     * higher values make it append.
     */
    private var mCommentPage = 1
    /**
     * Resource info from getArticleInfo, null until it arrives; handlers that read it go through
     * let or pass its fields on as nullable values.
     */
    var entity : ResInfoEntity? = null

    /**
     * Adapter of the comment sheet, replaced by a new one each time showSheetDialog runs; it is
     * null before the sheet is first opened.
     */
    private var mCommentAdapter: CircleCommentDetailAdapter? = null
    lateinit var mPresenter: CircleResDetailPresenter
    /**
     * Root view of the most recently inflated comment sheet; callbacks reach the sheet's refresh
     * layout and count through it, so they skip those steps before the first opening.
     */
    private var mCommentView: View? = null
    /**
     * Comment whose replies are being loaded or added to; a tap on a comment or on its expand
     * button sets it, and getReplies reads it.
     */
    var mCommentEntity : CircleCommentEntity? = null
    /**
     * Chooses how getReplies merges: true after a reply is sent, so the reloaded list replaces the
     * old replies; false when expanding, so the new page is appended.
     */
    var isRePly = false
    /**
     * Adapter position of mCommentEntity, used to redraw only that row.
     */
    private var replyPos = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player_detail)
        StatusBarUtil.setStatusBarColor(this,CommonUtil.getColor(R.color.black))

        resId = intent.getStringExtra("resId")
        userId = SpUtil.getString("userId","")

        // The player's back button closes the activity.
        findViewById<ZJYCoverVideo>(R.id.detail_player).backButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
        mPresenter = CircleResDetailPresenter()
        mPresenter.attachView(this)
        mPresenter.attachLifecycle(this)
        // getResInfo answers through getArticleInfo, which then starts playback; circleResClick is
        // sent once for each onCreate.
        mPresenter.getResInfo(resId,userId)
        mPresenter.circleResClick(resId)

        // Toggles the like on screen at once, without waiting for the presenter. The third
        // argument to resLikeRes is 1 when the resource was already liked and 0 when it was not.
        // Example: goodCnt 5 and liked sends 1, then shows 4 and the white icon.
        findViewById<TextView>(R.id.tv_goods).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                entity?.let {
                    if (it.isHasGood){
                        mPresenter.resLikeRes(resId,userId,1,4)
                        it.goodCnt-=1
                    }else{
                        mPresenter.resLikeRes(resId,userId,0,4)
                        it.goodCnt+=1
                    }
                    it.isHasGood = !it.isHasGood
                    // A count below zero is not written to the text, which keeps its previous
                    // value.
                    if (it.goodCnt >= 0){
                        findViewById<TextView>(R.id.tv_goods).text = it.goodCnt.toString()
                    }
                    if(it.isHasGood){
                        findViewById<TextView>(R.id.tv_goods).setCompoundDrawablesRelativeWithIntrinsicBounds(null,CommonUtil.getDrawable(R.mipmap.icon_video_good_red),null,null)
                    }else{
                        findViewById<TextView>(R.id.tv_goods).setCompoundDrawablesRelativeWithIntrinsicBounds(null,CommonUtil.getDrawable(R.mipmap.icon_circle_video_good_white),null,null)
                    }
                }

            }

        })
        // Opens the dialog for a top-level comment. The entered text goes to resDoComment, and the
        // outcome comes back through commentSuccess.
        findViewById<TextView>(R.id.tv_comment).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                entity?.let {
                    NewCommentOperationDialog(this@VideoPlayerDetailActivity,it.avatarUrl,it.nickName,it.resName).apply {
                        setListening{
                            mPresenter.resDoComment(resId,userId,it)
                        }
                    }.show()
                }

            }

        })
        // Resets paging before building the sheet, so the first getComments answer replaces the
        // list instead of appending to it.
        findViewById<TextView>(R.id.tv_video_comment).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mCommentPage = 1
                showSheetDialog()
                getData()
            }

        })

        // The more-actions button is made visible and wired only for operators; for other users it
        // keeps its layout state and has no listener.
        if (UserRoleCheckUtil.isOperators()){
            findViewById<ImageView>(R.id.iv_nav_right).apply {
                visibility = View.VISIBLE
            }
            findViewById<ImageView>(R.id.iv_nav_right).setOnClickListener {
                moreOperation()
            }
        }

        // Opens the author's card, using entity's uid; before entity loads, the tap does nothing.
        findViewById<ImageView>(R.id.iv_photo).setOnClickListener {
            entity?.let {
                UserInfoCardActivity.start(this,it.uid.toString())
            }
        }


        // Sharing waits for the storage permission group; shareDialog runs only from the granted
        // callback, and the explanation text is handed to the permission helper.
        findViewById<ImageView>(R.id.iv_share).setOnClickListener {
            AndPermissionUtil.getInstance().requestPermissions(this@VideoPlayerDetailActivity,"存储权限使用说明：用于获取本地图片，选择图片上传等场景",object : AndPermissionUtil.OnPermissionGranted{
                override fun onPermissionGranted() {
                    shareDialog()
                }
            }, *arrayOf(Permission.Group.STORAGE))
        }




    }

    /**
     * Builds the entry list for CircleOperationMoreDialog: the first entry is always present and
     * the second only for operators. Picking the first shows a toast and sends no request; picking
     * the second calls upFindDiscovery with 2.
     */
    private fun moreOperation() {
        val list = mutableListOf<String>()
        list.add("举报")
        if (UserRoleCheckUtil.isOperators()){
            list.add("上发现")
        }

        CircleOperationMoreDialog(this, list ,"1").apply {
            setListening{
                when(it){
                    "举报" -> {
                        showToast("举报成功")
                    }
                    "上发现" -> {
                        mPresenter.upFindDiscovery(resId,userId,2)
                    }
                }
            }
        }.show()
    }

    /**
     * Styles a refresh layout with a three-colour material header and a ball footer;
     * showSheetDialog calls it on each newly inflated sheet.
     */
    fun reFreshLayoutInit(refreshLayout: RefreshLayout){
        refreshLayout.apply {
            setRefreshHeader(MaterialHeader(App.getContext()).setColorSchemeColors(
                CommonUtil.getColor(R.color.colorPrimary),
                CommonUtil.getColor(R.color.yellow_ff),
                CommonUtil.getColor(R.color.green_13
                )
            ))
            setRefreshFooter(
                BallPulseFooter(
                    App.getContext()
                )
                    .setAnimatingColor(CommonUtil.getColor(R.color.green_13))
            )
        }
    }

    /**
     * GSYVideoManager holds the shared player, so pausing and resuming it follow the activity's
     * own lifecycle.
     */
    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        GSYVideoManager.onResume(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the activity from the presenter it was attached to in onCreate.
        mPresenter.detachView()
    }

    /**
     * The player in the layout is a ZJYCoverVideo, returned as a StandardGSYVideoPlayer for the
     * base class.
     */
    override fun getGSYVideoPlayer(): StandardGSYVideoPlayer {
        return findViewById<ZJYCoverVideo>(R.id.detail_player)
    }

    /**
     * Address, cover and title come from entity and are null if this runs before getArticleInfo
     * has stored it.
     */
    override fun getGSYVideoOptionBuilder(): GSYVideoOptionBuilder {
        // Glide loads the cover into a fresh ImageView, which the builder then uses as the
        // thumbnail.
        var imageView = ImageView(this)
        loadCover(imageView,entity?.fileImg)
        return GSYVideoOptionBuilder()
            .setThumbImageView(imageView)
            .setUrl(entity?.cdnUrl)
            .setCacheWithPlay(true)
            .setVideoTitle(entity?.resName)
            .setIsTouchWiget(true)
            .setSetUpLazy(false)
            .setRotateViewAuto(false)
            .setLockLand(false)
            .setShowFullAnimation(false)
            .setNeedLockFull(true)
            .setSeekRatio(1f)
    }

    /**
     * Left empty, so a full-screen tap adds no behaviour here.
     */
    override fun clickForFullScreen() {

    }

    override fun getDetailOrientationRotateAuto(): Boolean {
        return true
    }
    /**
     * Sets fitsSystemWindows on the first child of the content view, so that child takes the
     * system window insets into account.
     */
    private fun excuteStatesBar() {
        window.findViewById<ViewGroup>(Window.ID_ANDROID_CONTENT).getChildAt(0)
                ?.fitsSystemWindows = true
    }
    private fun loadCover(imageView: ImageView, url:String?){
        GlideManager.loadImageByUrl(this,url, imageView)
    }

    /**
     * A null result is ignored. Order matters: entity must be stored before initVideoBuilderMode,
     * which sets up the player from getGSYVideoOptionBuilder, and startPlayLogic runs only after
     * that setup.
     */
    override fun getArticleInfo(entity: ResInfoEntity?) {
        entity?.let {
            this.entity = it
            findViewById<TextView>(R.id.tv_goods).text = it.goodCnt.toString()
            findViewById<TextView>(R.id.tv_video_comment).text = it.commentCnt.toString()
            GlideManager.loadCircleImage(this,it.avatarUrl,findViewById(R.id.iv_photo))
            if(it.isHasGood){
                findViewById<TextView>(R.id.tv_goods).setCompoundDrawablesRelativeWithIntrinsicBounds(null,CommonUtil.getDrawable(R.mipmap.icon_video_good_red),null,null)
            }else{
                findViewById<TextView>(R.id.tv_goods).setCompoundDrawablesRelativeWithIntrinsicBounds(null,CommonUtil.getDrawable(R.mipmap.icon_circle_video_good_white),null,null)
            }
            initVideoBuilderMode()
            findViewById<ZJYCoverVideo>(R.id.detail_player).startPlayLogic()
        }

    }

    /**
     * Refresh and load-more are finished first, whatever the result, so the sheet's spinners stop
     * even on an empty answer.
     */
    override fun getComments(list: List<CircleCommentEntity>?) {
        mCommentView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
        mCommentView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
        list?.let {
            if (it.isNotEmpty()){
                if (mCommentPage == 1){
                    // Page 1 replaces the list; the cast requires the presenter to hand over an
                    // ArrayList.
                    mCommentAdapter?.setNewInstance(it as ArrayList<CircleCommentEntity>)
                }else{
                    mCommentAdapter?.addData(it)
                }
                // A page shorter than 10 is treated as the last one and load-more is switched off.
                // An empty or null list also switches it off. Without the sheet (a comment typed
                // from the bar) there is no list to switch.
                if(it.size < 10){
                    mCommentView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(false)
                }else{
                    mCommentView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(true)
                }
                return
            }
        }
        mCommentView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(false)
    }

    /**
     * An empty or null list changes nothing. Example: expanding a comment that shows 3 replies and
     * receiving 2 gives 5; after a reply is posted, the reloaded list becomes the whole replies
     * list.
     */
    override fun getReplies(list: List<CircleCommentEntity>?) {
        list?.let {
            if (it.isNotEmpty()){
                if (isRePly){
                    mCommentEntity?.replies = list as MutableList<CircleCommentEntity>
                    // Passing the entity as payload redraws only row replyPos instead of the whole
                    // list.
                    mCommentAdapter?.notifyItemChanged(replyPos,mCommentEntity)
                }else{
                    mCommentEntity?.replies?.addAll(it)
                    mCommentAdapter?.notifyItemChanged(replyPos,mCommentEntity)
                }
            }
        }
    }

    /**
     * Page 1 asks with an empty cursor, and later pages pass the createTime of the last item in
     * the adapter. Example: after one page of 10 comments, page 2 sends item 9's createTime. For
     * pages above 1 with one or no items loaded, no request is made.
     */
    private fun getData() {
        if (mCommentPage == 1){
            mPresenter.getResComments(mCommentPage,resId,userId,"",1)
        }else{
            mCommentAdapter?.run {
                data.size.let {
                    if (it > 1){
                        mPresenter.getResComments(mCommentPage,resId,userId,getItem(it-1)?.createTime,1)
                    }
                }
            }

        }
    }

    /**
     * Each call makes a new dialog, view and adapter, so the previous sheet's list is dropped and
     * mCommentView and mCommentAdapter point at the new ones.
     */
    private fun showSheetDialog() {
        val bottomSheetDialog: BottomSheetDialog?
        bottomSheetDialog = BottomSheetDialog(
            this@VideoPlayerDetailActivity,
            R.style.DialogBottomStyle
        )
        mCommentView =
            LayoutInflater.from(this@VideoPlayerDetailActivity).inflate(R.layout.layout_new_dialog_bottom_comment_view, null)
        bottomSheetDialog.setContentView(mCommentView!!)
        val mDialogBehavior =
            BottomSheetBehavior.from(mCommentView!!.parent as View)
        // The collapsed sheet shows 600dp, converted to pixels by DensityUtil.
        mDialogBehavior.peekHeight = DensityUtil.dip2px(600f)
        mDialogBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // A sheet dragged fully down dismisses the dialog, and the behaviour is put back
                // to collapsed.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialog.dismiss()
                    mDialogBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
        bottomSheetDialog.show()
        mCommentView?.apply {
            // The sheet's edit bar posts a top-level comment, like the bar on the activity;
            // entity's fields may still be null here.
            findViewById<RelativeLayout>(R.id.rl_edit)?.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    NewCommentOperationDialog(this@VideoPlayerDetailActivity,entity?.avatarUrl,entity?.nickName,entity?.resName).apply {
                        setListening{
                            mPresenter.resDoComment(resId,userId,it)
                        }
                    }.show()
                }

            })
        }
        mCommentAdapter = CircleCommentDetailAdapter()
        mCommentView!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this@VideoPlayerDetailActivity,RecyclerView.VERTICAL,false)
        mCommentView!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = mCommentAdapter!!
        // Shows entity's comment count in parentheses; commentSuccess updates the same text.
        mCommentView!!.findViewById<TextView>(R.id.tv_comment_num).text = "(${entity?.commentCnt})"
        mCommentAdapter?.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // A comment like follows the resource like: the request sends 1 if the comment was
                // liked and 0 if not, then the flag flips, the count moves by one and only that
                // row is redrawn.
                val item: CircleCommentEntity? = mCommentAdapter?.getItem(position)
                if (view.id == com.seltavex.zjyclapphoto.R.id.tv_comment_goods){
                    item?.let {
                        if (it.isHasGood){
                            mPresenter.circleLikeComment(it.id.toString(),userId,1)
                        }else{
                            mPresenter.circleLikeComment(it.id.toString(),userId,0)
                        }
                        it.isHasGood = !it.isHasGood
                        if (it.isHasGood){
                            it.goodCnt += 1
                        }else{
                            it.goodCnt -= 1
                        }
                        mCommentAdapter?.notifyItemChanged(position,it)
                    }
                }else if (view.id == com.seltavex.topeducation.R.id.tv_expand_more_answer){
                    // Expanding appends the next page of replies, using the createTime of the last
                    // shown reply as the cursor.
                    isRePly = false
                    replyPos = position
                    mCommentEntity = mCommentAdapter?.getItem(position)
                    mCommentEntity?.let {
                        getReplyList(it.replies[it.replies.size-1].createTime)
                    }
                }
            }
        })
        // Load-more stays off until getComments sees a full page of 10.
        reFreshLayoutInit(mCommentView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!)

        mCommentView?.apply {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(false)
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnLoadMoreListener{
                // Load-more moves to the next page and fetches with the last item's cursor, while
                // pull-to-refresh resets to page 1.
                mCommentPage ++
                getData()
            }
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener{
                bottomSheetDialog.setCancelable(true)
                mCommentPage = 1

                getData()
            }
            // While the list is scrolled below its top, the dialog is made non-cancelable; back at
            // the top, it is cancelable again.
            findViewById<RecyclerView>(R.id.recyclerView)?.addOnScrollListener(object : RecyclerView.OnScrollListener(){
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (recyclerView.canScrollVertically(-1)){
                        bottomSheetDialog.setCancelable(false)
                    }else{
                        bottomSheetDialog.setCancelable(true)
                    }

                }
            })
        }

        // Tapping a comment opens the reply dialog with that comment's author and text. isRePly
        // becomes true only when a reply is sent, so the reload after replySuccess replaces the
        // replies.
        mCommentAdapter?.setOnItemClickListener{adapter, view, position ->
            replyPos = position
            mCommentEntity = mCommentAdapter?.getItem(position)
            NewCommentOperationDialog(this,mCommentEntity?.avatarUrl,mCommentEntity?.nickName,mCommentEntity?.content,true).apply {
                setListening{//回复

                    isRePly = true
                    mPresenter.resDoReply(mCommentEntity?.id.toString(),userId,it)
                }
            }.show()
        }

    }



    /**
     * Bumps the local comment count on the bar and, when the comment sheet was opened, on the
     * sheet, and reloads from page 1 so the new comment is shown.
     */
    override fun commentSuccess() {
        showToast("评论成功")
        mCommentPage = 1
        entity?.let {
            it.commentCnt++
        }
        mCommentView?.findViewById<TextView>(R.id.tv_comment_num)?.text = "(${entity?.commentCnt})"
        findViewById<TextView>(R.id.tv_video_comment).text = entity?.commentCnt.toString()
        getData()
    }

    override fun replySuccess() {
        showToast("回复成功")
        // An empty cursor reloads the replies of mCommentEntity from the start; isRePly is true at
        // this point, so getReplies replaces the stored list.
        getReplyList("")
    }

    /**
     * Always asks for page 1; the cursor alone decides where the list continues.
     */
    private fun getReplyList(bufferTime: String?) {
        mPresenter.getCircleReplies(1,mCommentEntity?.id.toString(),userId,bufferTime)
    }
    /**
     * These view callbacks are left empty, so loading, timeout, empty, error and login states show
     * nothing on this screen.
     */
    override fun hideWaitingDialog() {

    }

    override fun showTimeout() {

    }

    override fun hideLoading() {

    }

    override fun showLoading() {

    }

    override fun showEmpty() {

    }

    override fun showError() {

    }

    override fun showListError() {

    }

    override fun toLogin() {

    }

    /**
     * Only the message-only form shows a toast; the positioned form below does nothing.
     */
    override fun showToast(msg: String?) {
        ToastUtils.showShort(msg)
    }

    override fun showToast(msg: String?, screenX: Int, screenY: Int) {

    }

    override fun uploadImg(uploadImgEntity: UploadImgEntity?) {

    }



    companion object{
        @JvmStatic
        fun start(context: Context, resId: String?){
            val intent = Intent(context,VideoPlayerDetailActivity::class.java).apply {
                putExtra("resId",resId)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Only the "1" choice is handled. The share bottom is made visible, rl_parent_share is drawn
     * into a bitmap and passed to ShareUtil's shareByWebchat with 0, and then the bottom is hidden
     * again, so it is shown only around the capture.
     */
    fun shareDialog(){

        val dialog = ShareItemDialog(this,true)
        dialog.setListening {
            when(it){
                "1" ->{
                    findViewById<RelativeLayout>(R.id.rl_share_bottom).visibility = View.VISIBLE
                    val inflate = findViewById<RelativeLayout>(R.id.rl_parent_share)
                    val pictrueOne = BitmapUtil.createBitmap(inflate)
                    val shareContent: ShareUtil.ShareContent = ShareUtil.getInstance(this).getShareContentPicture(pictrueOne)
                    ShareUtil.getInstance(this).shareByWebchat(shareContent, 0)

                    findViewById<RelativeLayout>(R.id.rl_share_bottom).visibility = View.GONE
                }
            }
        }
        dialog.show()
    }
}
