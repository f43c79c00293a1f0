/*
 * Shows one shared file resource in an embedded preview, with like, share, comment and operator
 * actions. Every request goes through CircleResDetailPresenter, and results come back through the
 * CircleResDetailView callbacks this activity implements. initData reads the resId extra,
 * registers with EventBus and requests the resource info; getArticleInfo then stores it in entity,
 * which enables the like and more buttons and supplies the preview URL. The comment sheet is built
 * on demand, and mCommentPage, mCommentEntity, replyPos and isRePly are shared state that decide
 * whether incoming comments or replies replace or extend what is shown. onDestroy releases the
 * preview and unregisters from EventBus.
 */
package com.seltavex.topeducation.business.filebrower

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tencent.smtt.sdk.TbsDownloader
import com.yanzhenjie.permission.Permission
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.communitycircle.bean.ResInfoEntity
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentDetailAdapter
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.dialog.CircleOperationMoreDialog
import com.seltavex.topeducation.dialog.CommentOperationDialog
import com.seltavex.topeducation.dialog.NewCommentOperationDialog
import com.seltavex.topeducation.dialog.ShareItemDialog
import com.seltavex.topeducation.persenter.CircleResDetailPresenter
import com.seltavex.topeducation.utils.AndPermissionUtil
import com.seltavex.topeducation.utils.BitmapUtil
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.ShareUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.utils.ThreadPoolUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.CircleResDetailView
import com.seltavex.topeducation.widget.MessageEvent
import com.seltavex.topeducation.widget.OfficePreviewView
import kotlinx.android.synthetic.main.activity_file_brower.*
import kotlinx.android.synthetic.main.layout_new_dialog_bottom_comment_view.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FileBrowseActivity : BaseActivity<CircleResDetailView, CircleResDetailPresenter>(),
    CircleResDetailView {

    /**
     * Filled from the "resId" extra in initData; getStringExtra gives null when start was called
     * with null.
     */
    var resId: String? = ""
    var userId: String? = ""
    private var mCommentAdapter: CircleCommentDetailAdapter? = null
    private var mCommentView: View? = null
    private var mCommentEntity: CircleCommentEntity? = null
    /**
     * Set true by ReplyToCommentAction before a reply is sent, and false when more replies are
     * expanded; getReplies reads it to choose between replacing and appending the reply list.
     */
    var isRePly = false
    /**
     * Adapter position of the comment whose replies are loading; getReplies refreshes this row.
     */
    private var replyPos = 0
    /**
     * Stays null until getArticleInfo delivers a result; until then the like and more buttons do
     * nothing.
     */
    private var entity: ResInfoEntity? = null
    /**
     * One-based comment page: 1 makes getData send no time cursor and getComments replace the
     * rows, while larger values send a cursor and append.
     */
    private var mCommentPage = 1
    /**
     * Created only by addOfficeView; stays null while the loading tip is shown, so the cover
     * upload and onDestroy both skip it.
     */
    var officePreview : OfficePreviewView ?= null

    companion object{
        /**
         * Passes resId under the "resId" key that initData reads back.
         */
        @JvmStatic
        fun start(context: Context, resId: String?) {
            val intent = Intent(context, FileBrowseActivity::class.java).apply {
                putExtra("resId", resId)
            }
            context.startActivity(intent)
        }
    }

    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        // Paired with the unregister in onDestroy; onMessageEvent receives events only after this
        // call.
        EventBus.getDefault().register(this)
        resId = intent.getStringExtra("resId")
        userId = SpUtil.getString("userId", "")
        iv_back.setOnClickListener {
            finish()
        }

        // The resource info arrives later in getArticleInfo, which fills entity and starts the
        // preview.
        mPresenter.getResInfo(resId, userId)
        mPresenter.circleResClick(resId)

        tv_common_comment.setOnClickListener {
            // Each tap inflates a fresh sheet and adapter, so the page is reset to load the first
            // page into the new list.
            mCommentPage = 1
            showSheetDialog()
            getData()
        }

        tv_common_goods.setOnClickListener {
            entity?.let {
                // A liked resource sends 1 and an unliked one sends 0, then the local flag and
                // icon flip without waiting for a reply; for example, isHasGood true sends 1,
                // becomes false and shows the unliked icon.
                if (it.isHasGood) {
                    mPresenter.resLikeRes(resId, userId, 1, 6)
                } else {
                    mPresenter.resLikeRes(resId, userId, 0, 6)
                }
                //在此处直接改变外层的点赞
                it.isHasGood = !it.isHasGood
                clickGoods(it.isHasGood)
            }
        }

        //右侧按钮显示
        iv_right.visibility = View.VISIBLE
        iv_right.setImageResource(R.mipmap.icon_circle_nav_more_right)
        // Ignored until entity is loaded, so the menu never acts on a missing resource.
        iv_right.setOnClickListener {
            entity?.let {
                moreOperation()
            }
        }

        tv_common_share.setOnClickListener {
            // shareDialog runs only inside the granted callback, after storage permission is
            // given.
            AndPermissionUtil.getInstance().requestPermissions(
                this@FileBrowseActivity,
                "存储权限使用说明：用于获取本地图片，选择图片上传等场景",
                AndPermissionUtil.OnPermissionGranted {
                    shareDialog()
                },
                Permission.Group.STORAGE
            )

        }
    }

    internal fun shareDialog() {
        val shareDialog = ShareItemDialog(this@FileBrowseActivity, true)
        // Only the choice "1" is handled; any other value closes without action.
        shareDialog.setListening {
            when (it) {
                "1" -> {
                    // The bottom strip is shown only while rl_parent_share is captured, so the
                    // shared picture includes it, and is then hidden again.
                    rl_share_bottom.visibility = View.VISIBLE
                    val bitmap = BitmapUtil.createBitmap(rl_parent_share)
                    val shareContentPicture =
                        ShareUtil.getInstance(this@FileBrowseActivity).getShareContentPicture(bitmap)
                    ShareUtil.getInstance(this@FileBrowseActivity)
                        .shareByWebchat(shareContentPicture, 0)
                    rl_share_bottom.visibility = View.GONE
                }
            }
        }
        shareDialog.show()
    }

    private fun moreOperation() {
        // The report entry is always offered, and two more are added for operators; the handler
        // below matches on the entry text, so the labels here and in the when branches must stay
        // identical.
        val list = ArrayList<String>()
        list.add("举报")
        if (UserRoleCheckUtil.isOperators()) {
            list.add("上发现")
            list.add("上传文件封面")
        }
        val dialog = CircleOperationMoreDialog(this@FileBrowseActivity, list, "1")
        dialog.setListening {
            when (it) {
                "上发现" -> {
                    mPresenter.upFindDiscovery(resId, userId, 3)
                }
                "上传文件封面" -> {
                    AndPermissionUtil.getInstance().requestPermissions(
                        this@FileBrowseActivity,
                        "存储权限使用说明：用于获取本地图片，选择图片上传等场景",
                        AndPermissionUtil.OnPermissionGranted {
                            // The preview is drawn on the main thread and saved off it. If the
                            // preview has not been added yet, officePreview is null and nothing is
                            // uploaded.
                            officePreview?.let {
                                val bitmap = BitmapUtil.createBitmap(it)
                                ThreadPoolUtil.getInstance().executeTask {
                                    val saveBitmap = BitmapUtil.saveBitmap(bitmap)
                                    // Runs on the pool thread after the bitmap was drawn on the
                                    // main thread; the uploadImg callback below then passes the
                                    // returned cdnUrl to modifyRes.
                                    mPresenter.uploadImg(saveBitmap,userId)
                                }
                            }
                        },
                        Permission.Group.STORAGE
                    )
                }
                "举报" -> {
                    showToast("举报成功")
                }
            }
        }
        dialog.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventBusEvent: MessageEvent){
        // Only events whose what equals 2001 are handled; after 500 ms addOfficeView replaces
        // whatever rl_container holds, including the loading tip.
        if (eventBusEvent.what == 2001){
            rl_container.postDelayed({
                addOfficeView()
            },500)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The preview is released only if it was ever created.
        officePreview?.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun createPresenter(): CircleResDetailPresenter {
        return CircleResDetailPresenter()
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_file_brower
    }

    override fun getArticleInfo(res: ResInfoEntity?) {
        // A null result is ignored, leaving entity null and the buttons inactive.
        res?.let {
            entity = res
            loadFileCheck()
            // Name and extension are joined with a dot, e.g. resName "report" and extName "pdf"
            // give "report.pdf".
            tv_title.text = "${res.resName}.${res.extName}"
            clickGoods(it.isHasGood)
        }
    }

    /**
     * 预览文件
     */
    private fun loadFileCheck() {
        when {
            // When TbsDownloader reports a needed download, a loading tip is shown instead, and
            // the preview is added later from onMessageEvent.
            TbsDownloader.needDownload(this, TbsDownloader.DOWNLOAD_OVERSEA_TBS) -> {
                addLoadingProgressView()
            }
            else -> {
                addOfficeView()
            }
        }
    }

    private fun addLoadingProgressView() {
        // Inflated with attachToRoot false so the container's layout params apply, then added
        // explicitly.
        val view = LayoutInflater.from(this).inflate(
            R.layout.layout_loading_tip,
            rl_container, false
        )
        rl_container.addView(view)
    }

    private fun addOfficeView() {
        // Clearing first keeps one child in the container, whether it held the loading tip or an
        // earlier preview.
        rl_container.removeAllViews()
         officePreview = OfficePreviewView(this)
        rl_container.addView(officePreview)

        officePreview?.loadUrl(entity?.cdnUrl.toString(), entity?.id.toString())
    }

    private fun clickGoods(hasGood: Boolean) {
        // Only the left drawable changes; the like count text is not touched.
        if (hasGood) {
            tv_common_goods.setCompoundDrawablesWithIntrinsicBounds(
                CommonUtil.getDrawable(R.mipmap.icon_big_goods_click_sel),
                null,
                null,
                null
            )
        } else {
            tv_common_goods.setCompoundDrawablesWithIntrinsicBounds(
                CommonUtil.getDrawable(R.mipmap.circle_audio_icon_good),
                null,
                null,
                null
            )
        }
    }

    override fun getComments(list: List<CircleCommentEntity>?) {
        // Both indicators are finished, since either a refresh or a load-more may have started
        // this request.
        mCommentView?.refreshLayout?.finishRefresh()
        mCommentView?.refreshLayout?.finishLoadMore()
        // An empty or null page stops further paging but keeps the rows already shown.
        if (list.isNullOrEmpty()) {
            mCommentView?.refreshLayout!!.setEnableLoadMore(false)
        } else {
            if (mCommentPage == 1) {
                mCommentAdapter?.setNewInstance(list as ArrayList<CircleCommentEntity?>)
            } else {
                mCommentAdapter?.addData(list)
            }
            // A page of 10 or more rows keeps load-more on; fewer rows mark the last page, e.g. 7
            // rows disables it.
            if (list.size < 10) {
                mCommentView?.refreshLayout!!.setEnableLoadMore(false)
            } else {
                mCommentView?.refreshLayout!!.setEnableLoadMore(true)
            }
        }
    }

    override fun getReplies(list: List<CircleCommentEntity>?) {
        // No replies leaves the comment's current reply list untouched.
        if (list.isNullOrEmpty()) {
            return
        }
        // After posting a reply the fresh first page replaces the list; after expanding, the next
        // page is appended. Both then redraw the row at replyPos with the entity as payload.
        if (isRePly) {
            mCommentEntity?.replies = list as MutableList<CircleCommentEntity>
            mCommentAdapter?.notifyItemChanged(replyPos, mCommentEntity)
        } else {
            mCommentEntity?.replies?.addAll(list as List<CircleCommentEntity>)
            mCommentAdapter?.notifyItemChanged(replyPos, mCommentEntity)
        }
    }

    private fun getData() {
        // Page 1 sends an empty cursor; later pages send the createTime of the last row so the
        // server continues after it.
        if (mCommentPage == 1) {
            mPresenter.getResComments(mCommentPage, resId, userId, "", 2)
        } else {
            val integer = mCommentAdapter?.data?.size
            integer?.let {
                // A request is sent only when the adapter holds more than one row; with one row or
                // none nothing is requested.
                if (it > 1) {
                    mPresenter.getResComments(
                        mCommentPage,
                        resId,
                        userId,
                        mCommentAdapter?.getItem(integer - 1)?.createTime,
                        2
                    )
                }
            }
        }
    }

    private fun showSheetDialog() {
        // Inflated without a parent because the dialog supplies the container; mCommentView is
        // replaced on every open, so later callbacks address the newest sheet.
        mCommentView = LayoutInflater.from(this).inflate(
            R.layout.layout_new_dialog_bottom_comment_view, null
        )
        val bottomSheetDialog = BottomSheetDialog(this, R.style.DialogBottomStyle)
        bottomSheetDialog.setContentView(mCommentView!!)
        // The behavior belongs to the sheet container that setContentView wraps around the view,
        // so this lookup must follow setContentView.
        val behavior = BottomSheetBehavior.from(mCommentView?.parent as View)
        // Peek height of 600 dp, converted to pixels for the behavior.
        behavior.peekHeight = DensityUtil.dip2px(600F)
        //拖拽关闭
        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Dragging the sheet fully down dismisses the dialog and puts the behavior back to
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

        // The entered text is posted as a new comment; commentSuccess then bumps the count and
        // reloads.
        mCommentView?.rl_edit?.setOnClickListener {
            val dialog = CommentOperationDialog(this@FileBrowseActivity)
            dialog.setListening {
                mPresenter.resDoComment(resId, userId, it)
            }
            dialog.show()
        }

        mCommentAdapter = CircleCommentDetailAdapter()
        mCommentView?.recyclerView!!.layoutManager =
            LinearLayoutManager(this@FileBrowseActivity, RecyclerView.VERTICAL, false)
        mCommentView?.recyclerView!!.adapter = mCommentAdapter
        mCommentView?.tv_comment_num!!.text = "(${entity?.commentCnt})"
        mCommentAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = mCommentAdapter?.getItem(position)
            // Like toggle for one comment: a liked comment sends 1, then the flag flips and
            // goodCnt moves locally, e.g. 5 liked becomes 4 unliked, with only this row redrawn.
            if (view.id == com.seltavex.zjyclapphoto.R.id.tv_comment_goods) {
                item?.let {
                    if (it.isHasGood) {
                        mPresenter.circleLikeComment(it.id.toString(), userId, 1)
                    } else {
                        mPresenter.circleLikeComment(it.id.toString(), userId, 0)
                    }
                    //在此处直接改变点赞，无需刷新接口
                    it.isHasGood = !it.isHasGood
                    if (item.isHasGood) {
                        item.goodCnt += 1
                    } else {
                        item.goodCnt -= 1
                    }
                    mCommentAdapter?.notifyItemChanged(position, item)
                }
            } else if (view.id == R.id.tv_expand_more_answer) {
                // Expanding sets isRePly false so getReplies appends; the cursor is the createTime
                // of the last reply already shown.
                isRePly = false
                replyPos = position
                mCommentEntity = mCommentAdapter?.getItem(position)
                mCommentEntity?.let {
                    val entity = it.replies[it.replies.size - 1]
                    getReplyList(entity.createTime)
                }
            }
        }
        reFreshLayoutInit(mCommentView?.refreshLayout!!)
        mCommentView?.refreshLayout?.setOnLoadMoreListener {
            mCommentPage += 1
            getData()
        }
        mCommentView?.refreshLayout?.setOnRefreshListener {
            // A pull to refresh happens at the top of the list, so swipe-dismiss is allowed again.
            bottomSheetDialog.setCancelable(true)
            mCommentPage = 1
            getData()
        }

        mCommentView?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(-1) is true while the list is scrolled away from its top;
                // BottomSheetDialog.setCancelable also sets whether the sheet can be hidden, so a
                // downward drag scrolls the list instead of closing the sheet.
                if (recyclerView.canScrollVertically(-1)) {
                    bottomSheetDialog.setCancelable(false)
                } else {
                    bottomSheetDialog.setCancelable(true)
                }

            }
        })

        mCommentAdapter?.setOnItemClickListener { adapter, _, position ->
            replyPos = position
            mCommentEntity = mCommentAdapter?.getItem(position)

            val replyToCommonDialog = NewCommentOperationDialog(
                this@FileBrowseActivity,
                mCommentEntity?.avatarUrl,
                mCommentEntity?.nickName,
                mCommentEntity?.content,
                true
            )
            // ReplyToCommentAction sends the text as a reply to mCommentEntity.
            replyToCommonDialog.setListening(ReplyToCommentAction())
            replyToCommonDialog.show()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun commentSuccess() {
        showToast("评论成功")
        mCommentPage = 1
        // The count is raised locally rather than reloaded, then the first comment page is fetched
        // again.
        entity?.let { it.commentCnt += 1 }
        mCommentView!!.tv_comment_num.text = "(${entity?.commentCnt})"
        getData()
    }

    override fun replySuccess() {
        showToast("回复成功")
        // Reloads the first reply page with no cursor; isRePly, set true by ReplyToCommentAction,
        // makes getReplies replace the list.
        getReplyList("")
    }

    private fun getReplyList(bufferTime: String) {
        // Always asks for page 1, with bufferTime as the cursor into the reply list of
        // mCommentEntity.
        mPresenter.getCircleReplies(
            1,
            mCommentEntity?.id.toString(),
            userId,
            bufferTime
        )
    }

    /**
     * Inner class so invoke can set isRePly and read mCommentEntity and userId of this activity.
     */
    private inner class ReplyToCommentAction : (String) -> Unit {
        override fun invoke(p1: String) {
            isRePly = true
            mPresenter.resDoReply(mCommentEntity?.id.toString(), userId, p1)
        }

    }


    override fun uploadImg(entity: UploadImgEntity?) {
        entity?.let {
            // The parameter entity shadows the field, so this.entity is the resource and
            // entity.cdnUrl is the uploaded cover's address.
            mPresenter.modifyRes(this.entity?.id.toString(), userId, entity.cdnUrl)
        }
    }
}
