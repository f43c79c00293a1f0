/*
 * Shows one post with a paged comment list below it. The post's text, images and like control sit
 * in a header view that is added to the comment adapter. On start the screen reads the post id and
 * the isClassify flag from the intent, then asks the presenter for the detail and for the first
 * comment page. isClassify picks which set of presenter calls is used throughout. Results come
 * back through the HavMatDetailView callbacks, which fill the header, replace or append comments,
 * and keep entity's like and comment counts in step with local actions. Local changes set
 * isChange, so onDestroy can post the updated entity over EventBus.
 */
package com.seltavex.topeducation.business.newCircle.brokenNews.detail

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.HasRealUser
import com.seltavex.topeducation.business.HavMatEntity
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentDetailAdapter
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity
import com.seltavex.topeducation.business.fragment.ImageListAdapter
import com.seltavex.topeducation.business.userpage.UserInfoCardActivity
import com.seltavex.topeducation.dialog.BaseCommonDialog
import com.seltavex.topeducation.dialog.CircleOperationMoreDialog
import com.seltavex.topeducation.dialog.CommentOperationDialog
import com.seltavex.topeducation.persenter.HavMatDetailPresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.HavMatDetailView
import com.seltavex.topeducation.widget.MessageEvent
import com.seltavex.topeducation.business.common.PicturePreViewActivity
import com.seltavex.topeducation.business.me.ReportActivity

import kotlinx.android.synthetic.main.activity_havmat_detial.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BrokenNewsDetailActivity : BaseActivity<HavMatDetailView, HavMatDetailPresenter>(),HavMatDetailView  {
    /**
     * Set by a like toggle, a new comment or a deleted comment. onDestroy posts the updated entity
     * only when this is true.
     */
    var isChange =false
    var havMatId: String? =""
    var uid: String? =""
    var isClassify = false
    /**
     * The comment page, counted from 1. Load more increments it before fetching. Refresh, a new
     * comment and a deleted comment reset it to 1. hasMatComments reads it to choose between
     * replacing and appending.
     */
    var page=1
    lateinit var commentDetailAdapter: CircleCommentDetailAdapter
    /**
     * Stays null until havMatInfo delivers the post. The more menu, like toggling and comment
     * count updates do nothing while it is null.
     */
    private var entity: HavMatEntity?=null
    /**
     * Inflated in addHeadView before any request is sent, so the presenter callbacks can look up
     * header children directly.
     */
    lateinit var headView: View
    companion object {
        @JvmStatic
        fun start(context: Context, havMatId: String?,isClassify: Boolean?=false) {
            val intent = Intent(context,BrokenNewsDetailActivity::class.java).apply {
                putExtra("havMatId",havMatId)
                putExtra("isClassify",isClassify == true)
            }
            context.startActivity(intent)

        }
    }
    override fun provideLoadServiceRootView(): View? {
        return rl_foot_parent
    }
    override fun initView() {

    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_havmat_detial
    }

    override fun initData() {
        EventBus.getDefault().post(this)
        iv_back.setOnClickListener { finish() }
        havMatId = intent.getStringExtra("havMatId")
        isClassify =intent.getBooleanExtra("isClassify",false)
        uid = UserRoleCheckUtil.getUserId()



        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        commentDetailAdapter = CircleCommentDetailAdapter(false, true)
        recyclerView.adapter= commentDetailAdapter
        // A click on a comment's avatar opens the author's card. A click on its delete view asks
        // the presenter to remove that comment, which ends in delCommentSuccess.
        commentDetailAdapter.setOnItemChildClickListener { adapter, vie, position ->

            commentDetailAdapter.getItem(position)?.let {
                when (vie.id) {
                    R.id.iv_photo -> UserInfoCardActivity.start(this, it.uid.toString())
                    R.id.tv_del -> mPresenter.havMatDelComment(it.id.toString(),uid)
                }

            }
        }
        // The header must be attached before the requests below, because havMatInfo and
        // hasMatComments both write into it.
        addHeadView()
        reFreshLayoutInit(refreshLayout)
        refreshLayout.setOnLoadMoreListener {
            page++
            getData()
        }
        refreshLayout.setOnRefreshListener {
            page =1
            getData()
        }
        // Both requests are sent here and handled by separate callbacks: havMatInfo for the detail
        // and hasMatComments for the comments.
        getDetailData()
        getData()

        iv_detail_forward.visibility = View.GONE
        rl_edit.setOnClickListener { showCommentDialog() }
        iv_detail_comment.setOnClickListener {
            showCommentDialog()
        }
        iv_right.visibility = View.VISIBLE
        iv_right.setImageResource(R.mipmap.icon_circle_nav_more_right)
        iv_right.setOnClickListener {
            // A user who is neither the author nor an operator gets the report and shield entries.
            // The author or an operator gets delete instead. Operators also get the approve entry
            // when auditStatus is not 0. For example, an operator viewing another user's post with
            // auditStatus 1 sees delete and approve.
            if (UserRoleCheckUtil.authIsLogin(this)){
                val mlist = arrayListOf<String>()
                entity?.let {
                    if (!UserRoleCheckUtil.isMineSelf(it.uid, uid) && !UserRoleCheckUtil.isOperators()) {
                        mlist.add("举报")
                        mlist.add("屏蔽")
                    } else {
                        mlist.add("删除")
                    }
                    if (UserRoleCheckUtil.isOperators()&&it.auditStatus!=0){
                        mlist.add("通过")
                    }

                    val dialog = CircleOperationMoreDialog(this, mlist, "")
                    dialog.setListening {
                        when (it) {
                            "举报" -> ReportActivity.start(this, 0,havMatId,isClassify)
                            "删除" -> if (UserRoleCheckUtil.isOperators()){
                                mPresenter.hasRealUser(havMatId, 0, uid,isClassify)
                            }else mPresenter.delHavMat(havMatId, uid)
                            "通过" -> mPresenter.auditHavMat(havMatId, uid)
                            "屏蔽" ->if (isClassify) mPresenter.grabShieldOrReport(havMatId, uid) else mPresenter.shieldOrReport(havMatId, uid)
                        }
                    }
                    dialog.show()

                }
            }
        }

    }

    override fun reportSuccess() {
        showToast("屏蔽成功")
        // Tells other screens through EventBus, using event code 3056, before this screen closes.
        EventBus.getDefault().post(MessageEvent(3056))
        finish()
    }

    private fun showCommentDialog() {
        if (UserRoleCheckUtil.authIsLogin(this)) {
            val dialog = CommentOperationDialog(this)
            dialog.setListening {
                // A null result from the comment dialog sends nothing.
                if (it != null) {
                    if (isClassify){
                        mPresenter.categoryDoComment(havMatId, uid,it)
                    }else{
                        mPresenter.havMatDoComment(havMatId, uid,it)
                    }
                }

            }
            dialog.show()

        }
    }

    private fun addHeadView() {
        headView = LayoutInflater.from(this).inflate(R.layout.head_view_broken_news_detail, null)
        commentDetailAdapter.addHeaderView(headView)
    }


    private fun getDetailData() {
        if (isClassify){
            mPresenter.categoryDataInfo(havMatId,uid)
        }else{
            mPresenter.havMatInfo(havMatId, uid)
        }

    }

    private fun getData(){
        if (isClassify){
            mPresenter.categoryComments(page, havMatId, uid,"")
        }else{
            mPresenter.hasMatComments(page, havMatId, uid,"")
        }

    }



    override fun createPresenter(): HavMatDetailPresenter {
        return HavMatDetailPresenter()
    }

    override fun havMatInfo(havMatEntity: HavMatEntity?) {
        hideLoading()
        // entity is replaced even when the result is null, which turns later like and menu actions
        // into no-ops.
        entity = havMatEntity
        havMatEntity?.let {
            headView.findViewById<TextView>(R.id.tv_time).text = "发布于" + DateUtil.getTimeRange(it.createTime)
            headView.findViewById<TextView>(R.id.tv_content) .text = it.content.toString()
            tv_nickName.text = it.nickName.toString()
            GlideManager.loadCircleImage(this, it.avatarUrl.toString(), iv_photo,R.mipmap.icon_mine_user_default)
            iv_photo.setOnClickListener {  }
           val recyclerViewImage: RecyclerView = headView.findViewById(R.id.recyclerView)

            // Any non-null image list gets a three-column grid, and only a null list hides it.
            // Tapping a cell opens the preview at that index in the collected URL list.
            if ( it.images != null){
                val list = mutableListOf<String>()
                it.images?.map {
                    list.add(it.cdnUrl.toString())
                }
                recyclerViewImage.layoutManager = GridLayoutManager(this, 3,
                        RecyclerView.VERTICAL, false)
                val imageListAdapter =ImageListAdapter(true)
                imageListAdapter.setNewInstance(list)
                recyclerViewImage.adapter = imageListAdapter
                recyclerViewImage.visibility = View.VISIBLE
                recyclerViewImage.isNestedScrollingEnabled = false
                imageListAdapter.setOnItemClickListener { _, _, position ->
                    PicturePreViewActivity.start(this,list,position)
                }
            }else recyclerViewImage.visibility = View.GONE

            showGoods()
            // The header label and the bottom bar icon share one toggle, so both stay in sync
            // through showGoods.
            headView.findViewById<TextView>(R.id.tv_detail_goods).setOnClickListener { clickGoods() }
            iv_detail_goods.setOnClickListener { clickGoods() }
            if (it.commentCnt>0){
                tv_comment_num.text = it.commentCnt.toString()
                tv_comment_num.visibility = View.VISIBLE
            }else {
                tv_comment_num.visibility = View.GONE
            }

        }
    }

    /**
     * Sends the request and then updates the local flag and count at once, without waiting for a
     * reply. If the post is already liked it sends 1, otherwise 0. For example, goodCnt 3 with
     * hasGood true sends 1, and the local state becomes count 2, not liked.
     */
    private fun clickGoods() {
        entity?.let {
            if (it.hasGood) {
                clickGood(1)
                it.goodCnt = it.goodCnt - 1
            } else {
                clickGood(0)
                it.goodCnt = it.goodCnt + 1
            }
            it.hasGood = !it.hasGood
            isChange = true
            showGoods()
        }
    }


    private fun clickGood(actionType: Int=0) {
        if (isClassify){
            mPresenter.likeCategoryData(havMatId, uid, actionType)//0=点赞；1=取消
        }else{
            mPresenter.likeMats(havMatId, uid, actionType)//0=点赞；1=取消
        }

    }

    /**
     * The header text view and the bottom icon both reflect hasGood. A count of zero or less shows
     * the label text instead of a number.
     */
    private fun showGoods() {
        entity?.let {
            headView.findViewById<TextView>(R.id.tv_detail_goods).setCompoundDrawablesWithIntrinsicBounds(CommonUtil.getDrawable(getGoodDrawable(it.hasGood)), null, null, null)
            iv_detail_goods.setImageResource(getGoodDrawable(it.hasGood))
            if (it.goodCnt > 0) headView.findViewById<TextView>(R.id.tv_detail_goods).text = it.goodCnt.toString() else headView.findViewById<TextView>(R.id.tv_detail_goods).text = "点赞"
        }
    }

    private fun getGoodDrawable(hasGood: Boolean = false) =
            if (hasGood)
                R.mipmap.icon_havmat_goods_red else R.mipmap.icon_havmat_goods_grey

    override fun hasMatComments(list: List<CircleCommentEntity>?) {
        refreshLayout.finishLoadMore()
        refreshLayout.finishRefresh()
        // An empty later page leaves the loaded comments and the empty view as they are. An empty
        // first page clears the comments and shows the empty view.
        if (list.isNullOrEmpty()){
            if (page ==1){
                headView.findViewById<LinearLayout>(R.id.ll_comment_empty).visibility = View.VISIBLE
                commentDetailAdapter.setNewInstance(ArrayList())
            }
        }else{
            headView.findViewById<LinearLayout>(R.id.ll_comment_empty).visibility = View.GONE
            // The first page replaces the adapter's data, and later pages are appended to what is
            // already loaded.
            if (page ==1) commentDetailAdapter.setNewInstance(list as ArrayList<CircleCommentEntity>?) else commentDetailAdapter.addData(list)
        }
    }

    /**
     * Reloads from page 1 so the new comment shows. The badge is raised by one locally instead of
     * fetching the detail again.
     */
    override fun commentSuccess() {
        showShortToast("评论成功")
        page = 1
        getData()
        isChange = true
        showCommentNum(1)
    }
    override fun delCommentSuccess() {
        isChange = true
        page =1
        getData()
        showCommentNum(-1)
    }

    /**
     * Adds num to entity.commentCnt and hides the badge when the result is zero or below. For
     * example, a count of 1 after a deleted comment becomes 0, and the badge disappears.
     */
    private fun showCommentNum(num:Int) {

        entity?.let {
            it.commentCnt=it.commentCnt+(num)
            if (it.commentCnt>0){
                tv_comment_num.text = entity?.commentCnt.toString()
                tv_comment_num.visibility = View.VISIBLE
            }else tv_comment_num.visibility = View.GONE
        }
    }

    override fun delSuccess() {
        showShortToast("删除成功")
        // Posts event 3047 with the post id, so listeners get the id of the removed post.
        EventBus.getDefault().post(MessageEvent(3047,havMatId))
        finish()
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Posts the edited entity with code 3052 for classify posts and 3042 otherwise.
        if (isChange) when (isClassify) {
            true -> EventBus.getDefault().post(MessageEvent(3052, entity))
            else -> EventBus.getDefault().post(MessageEvent(3042, entity))
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        messageEvent.run {
            when (what) {
               // Event 3061 makes this screen post the same 3047 event that delSuccess posts, and
               // then close.
               3061 -> {
                    EventBus.getDefault().post(MessageEvent(3047, havMatId))
                    finish()
                }
            }
        }
    }
    /**
     * Shows the loading state and sends both the detail request and the comment request again.
     */
    override fun onMyReload(v: View?) {
        super<BaseActivity>.onMyReload(v)
        showLoading()
        getDetailData()
        getData()
    }
    override fun hasRealUser(t: HasRealUser) {
        // When hasRealUser is 1, a confirm dialog appears, and only its sure button deletes. Any
        // other value deletes at once. Both paths call delCircleResource with the same arguments.
        if (t.hasRealUser==1){
            BaseCommonDialog.Builder(this,object :BaseCommonDialog.OnSureClickListener{
                override fun btnSure() {
                    mPresenter.delCircleResource(havMatId, 0, uid,isClassify)
                }
                override fun btnCancel() {
                }
            }).setDialogTitle("温馨提示")
                    .setDialogContent("该内容为真实用户发布，是否确认删除")
                    .setSureTxt("删除")
                    .build().show()
        }else{
            mPresenter.delCircleResource(havMatId, 0, uid,isClassify)
        }

    }
    /**
     * Closes the screen after a successful approval, without posting any EventBus event.
     */
    override fun auditSuccess() {
        showToast("审核通过成功")
        finish()
    }

}
