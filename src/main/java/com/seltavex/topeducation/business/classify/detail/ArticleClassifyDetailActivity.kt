/*
 * Shows one article or topic in three modes: club topic, hotspot article or category data, chosen
 * from the launch extras. The club-topic flag wins over the hotspot flag in every branch. initData
 * reads the extras, builds the comment adapter with a header view, then asks the presenter for the
 * detail and the first comment page. The presenter answers through the view callbacks: dyInfo
 * fills the header, hasMatComments fills the list, and categoryCommentReplies expands a comment's
 * replies. The state they share is page, entity, mCommentEntity and replyPos. EventBus carries the
 * results out to other screens when this one closes or its article is removed.
 */
package com.seltavex.topeducation.business.classify.detail

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentDetailAdapter
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity
import com.seltavex.topeducation.business.me.ReportActivity
import com.seltavex.topeducation.business.userpage.UserInfoCardActivity
import com.seltavex.topeducation.dialog.CircleOperationMoreDialog
import com.seltavex.topeducation.dialog.CommentOperationDialog
import com.seltavex.topeducation.persenter.ClassifyArticleDetailPresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.RecyclerViewUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.ClassifyDynamicDetailView
import com.seltavex.topeducation.widget.MessageEvent
import com.seltavex.topeducation.widget.ZJYCategoryArticleLayout

import kotlinx.android.synthetic.main.activity_answer_detial.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Activity that is both the view and the owner of its presenter. Every user action is routed to a
 * presenter call picked by isClubTopic first and then isHotSpot.
 */
@SuppressLint("SetTextI18n")
class ArticleClassifyDetailActivity :
    BaseActivity<ClassifyDynamicDetailView, ClassifyArticleDetailPresenter>(), ClassifyDynamicDetailView {

    /**
     * Id of the article or topic, read from the "articleId" extra and sent with every presenter
     * request and posted EventBus event.
     */
    var articleId: String? = ""

    /**
     * Current user id, taken from UserRoleCheckUtil in initData and sent as the acting user in
     * presenter calls.
     */
    var uid: String? = ""
    /**
     * Mode flags read from the extras. When both are true, the club-topic branch is the one taken
     * everywhere.
     */
    var isHotSpot = false
    var isClubTopic = false
    /**
     * Detail returned by dyInfo. While it is null, the more menu, the like toggle and the comment
     * counter do nothing.
     */
    var entity: CircleClassifyEntity? = null
    /**
     * Comment page number. Refresh, a posted comment and a deleted comment reset it to 1, which
     * makes hasMatComments replace the list instead of appending to it.
     */
    var page = 1 //评论页数
    var replyPage = 1//回复页数

    private var mToPosition: Int = 0
    private var mShouldScroll: Boolean = false

    //二级评论
    var isRePly = false

    //回复实体
    var mCommentEntity: CircleCommentEntity? = null

    //是否更新
    var isChange = true

    /**
     * Assigned in addHeadView during initData. dyInfo, showGoods and hasMatComments read it, so
     * they must not run before that call.
     */
    lateinit var headView:View

    /**
     * Number of adapter header rows, set to 1 by addHeadView. Adds to a data index to give an
     * adapter position and subtracts to go back.
     */
    var headCount = 0 //head count

    lateinit var commentDetailAdapter: CircleCommentDetailAdapter

    /**
     * Data index of the last comment whose delete was requested.
     */
    var delPos = 0//删除position
    /**
     * Data index of the comment whose replies are being expanded. categoryCommentReplies adds
     * headCount to it when refreshing the row.
     */
    var replyPos = 0//二级回复position
    companion object {
        /**
         * Launches the screen. The flags default to false, which gives the category-data mode.
         */
        @JvmStatic
        fun start(context: Context, articleId: String?, isHotSpot: Boolean=false,isClubTopic:Boolean=false) {
            val intent = Intent(context,ArticleClassifyDetailActivity::class.java)
                .putExtra("articleId",articleId).putExtra("isHotSpot",isHotSpot)
                .putExtra("isClubTopic",isClubTopic)
            context.startActivity(intent)
        }
    }
    override fun provideLoadServiceRootView(): View {
        return findViewById(R.id.rl_foot_parent)
    }
    override fun initView() {

    }

    /**
     * Order matters: the adapter and header must exist before the detail and comment requests go
     * out, because their callbacks write into headView and the adapter.
     */
    override fun initData() {
        // Registered here for onMessageEvent and unregistered in onDestroy.
        EventBus.getDefault().register(this)
        refreshLayout.setBackgroundColor(CommonUtil.getColor(R.color.white))
        articleId = intent.getStringExtra("articleId")
        isHotSpot = intent.getBooleanExtra("isHotSpot",false)
        isClubTopic = intent.getBooleanExtra("isClubTopic",false)
        if (isClubTopic){
            tv_title.text = "话题详情"
        }
        uid = UserRoleCheckUtil.getUserId()
        iv_back.setOnClickListener {
            finish()
        }
        recyclerView.layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        commentDetailAdapter = CircleCommentDetailAdapter(false, true)
        commentDetailAdapter.setOnItemClickListener { adapter, view, position ->
            if (isHotSpot){


            }else{


            }
        }
        recyclerView.adapter = commentDetailAdapter
        commentDetailAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = commentDetailAdapter.getItem(position)
            // Inside apply, id refers to the clicked comment's id, while uid is qualified with the
            // activity where the user's own id is meant.
            item?.apply {
                when (view.id) {
                    R.id.iv_photo->{
                        UserInfoCardActivity.start(this@ArticleClassifyDetailActivity,uid.toString())
                    }
                    // Loads more replies for this comment. isRePly set to false makes
                    // categoryCommentReplies append. The createTime of the last loaded reply is
                    // sent as the cursor for the next batch.
                    R.id.tv_expand_more_answer->{
                        isRePly = false
                        replyPos = position
                        mCommentEntity = item
                        mCommentEntity?.let {
                            val entity = it.replies[it.replies.size - 1]
                            getReplyList(entity.createTime)
                        }
                    }
                    // Deletes the whole comment through the mode's endpoint. delCommentSuccess
                    // then reloads page 1 and lowers the counter by one.
                    R.id.tv_del->{
                        delPos = position
                        if (isClubTopic){
                            mPresenter.deleteTopicComment(id.toString(),this@ArticleClassifyDetailActivity.uid)
                        }else{
                            if (isHotSpot){
                                mPresenter.hotspotDelComment(id.toString(),this@ArticleClassifyDetailActivity.uid)
                            }else{
                                mPresenter.categoryDelComment(id.toString(),this@ArticleClassifyDetailActivity.uid)
                            }
                        }
                    }
                }
            }
        }

        // Removes the reply from the local model as soon as the request is sent, without waiting
        // for delReplySuccess. parentPos is an adapter position: for example, 3 becomes data index
        // 2 for getItem, but it is passed unchanged to notifyItemChanged.
        commentDetailAdapter.setOnReplyItemClick(object :CircleCommentDetailAdapter.OnReplyItemClick{
            override fun onReplyClick(parentPos: Int, replyPos: Int, replyId: String) {
                mPresenter.delReply(uid,replyId)
                val item = commentDetailAdapter.getItem(parentPos - headCount)
                item.replyCnt = item.replyCnt -1
                item.replies.removeAt(replyPos)
                commentDetailAdapter.notifyItemChanged(parentPos,item)
            }
        })
        // The header takes adapter position 0, so comments start at position 1.
        addHeadView()
        reFreshLayoutInit(refreshLayout)
        // Load-more moves to the next page and appends. Refresh goes back to page 1 and replaces
        // the list.
        refreshLayout.setOnLoadMoreListener {
            page++
            getData()
        }
        refreshLayout.setOnRefreshListener {
            page = 1
            getData()
        }
        iv_detail_forward.visibility = View.GONE
        rl_edit.setOnClickListener {
            showCommentDialog()
        }
        iv_detail_comment.setOnClickListener {
            // Position 1 is the first comment row, just below the header.
            RecyclerViewUtil.smoothMoveToPosition(recyclerView, 1)
        }

        iv_right.visibility = View.VISIBLE
        iv_right.setImageResource(R.mipmap.icon_circle_nav_more_right)
        // More menu: requires a login and a loaded entity. Operators get only delete; other users
        // get report and shield.
        iv_right.setOnClickListener {
            if (!UserRoleCheckUtil.authIsLogin(this)) {
                return@setOnClickListener
            }
            entity?.let {
                val shieldList = mutableListOf<String>()
                if (UserRoleCheckUtil.isOperators()) {
                    shieldList.add("删除")
                } else {
                    shieldList.add("举报")
                    shieldList.add("屏蔽")
                }
                val dialog = CircleOperationMoreDialog(
                    this@ArticleClassifyDetailActivity, shieldList, ""
                )
                dialog.setListening { reportType ->
                    when (reportType) {
                        "举报" -> {
                            // Report type 5 is used for club topics and 4 otherwise. isClassify is
                            // true for every mode except club topic.
                            ReportActivity.start(this@ArticleClassifyDetailActivity,getReportType(),articleId, isClassify())
                        }
                        "屏蔽" -> {
                            mPresenter.optShieldOrReport(articleId, uid,
                                getReportType())
                        }
                        "删除" -> {
                            //删除
                            if (isClubTopic){
                                // Each successful delete or shield ends in delSuccess or
                                // sheiedSuccess, which closes the screen.
                                mPresenter.deleteTopic(articleId,uid)
                            }else{
                                if (isHotSpot){
                                    mPresenter.delArticle(articleId!!,uid!!)
                                }else{
                                    mPresenter.delCircleResource(articleId, 3, uid)
                                }
                            }

                        }
                    }
                }
                dialog.show()
            }
        }
        // Detail request for the current mode. The result arrives in dyInfo.
        if (isClubTopic){
            mPresenter.clubTopicInfo(articleId,uid)
        }else{
            if (isHotSpot){
                mPresenter.articleInfo(articleId,uid)
            }else{
                mPresenter.categoryDataInfo(articleId, uid)
            }
        }
        // First comment page, requested in parallel with the detail.
        getData()
    }
    internal fun isClassify(): Boolean{
        return !isClubTopic
    }

    internal fun getReportType():Int{
       return if (isClubTopic){
           5
        }else{
            4
        }
    }
    /**
     * Reply pages always go through the category replies endpoint, whatever the mode. They carry
     * replyPage, the selected comment's id and the time cursor.
     */
    private fun getReplyList(bufferTime: String?) {
        mPresenter.categoryCommentReplies(
            replyPage,
            mCommentEntity?.id.toString(),
            uid,
            bufferTime
        )
    }
    /**
     * Event 3061 is answered with the same 3059 post and close that a successful delete performs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when(event.what){
            3061->{
                EventBus.getDefault().post(MessageEvent(3059,articleId))
                finish()
            }
        }
    }
    /**
     * 展示评论窗口
     */
    private fun showCommentDialog() {
        if (!UserRoleCheckUtil.authIsLogin(this@ArticleClassifyDetailActivity)) {
            return
        }
        val dialog = CommentOperationDialog(this@ArticleClassifyDetailActivity)
        // A null result from the dialog sends nothing. Any other text goes to the comment endpoint
        // for the current mode.
        dialog.setListening { content ->
            if (content != null) {
                if (isClubTopic){
                    mPresenter.clubDoComment(articleId, uid, content)
                }else{
                    if (isHotSpot){
                        mPresenter.hotspotArticleDoComment(articleId, uid, content)
                    }else{
                        mPresenter.categoryDoComment(articleId, uid, content)
                    }
                }
            }
        }
        dialog.show()
    }
    private fun addHeadView(){
        // Inflated without a parent, so the adapter's header container gives it its layout params.
        headView = LayoutInflater.from(this).inflate(R.layout.head_view_article_classify_detail, null)
        commentDetailAdapter.addHeaderView(headView)
        headCount = 1
    }

    /**
     * Requests comment page `page` for the current mode, with an empty string as the last
     * argument.
     */
    private fun getData(){
        if (isClubTopic){
            mPresenter.clueTopicCommentList(page,articleId, uid,"")
        }else{
            if (isHotSpot){
                mPresenter.hotspotArticleComments(page,articleId, uid,"")
            }else{
                mPresenter.categoryComments(page,articleId, uid,"")
            }
        }
    }
    override fun createPresenter(): ClassifyArticleDetailPresenter {
        return ClassifyArticleDetailPresenter()
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_answer_detial
    }

    /**
     * 点赞按钮
     */
    private fun clickGoods() {
        if (!UserRoleCheckUtil.authIsLogin(this@ArticleClassifyDetailActivity)) {
            return
        }
        isChange = true
        entity?.apply {
            if (isHasGood) {
                clickData(1)
                goodCnt--
            } else {
                clickData(0)
                goodCnt++
            }
            isHasGood = !isHasGood
            showGoods()
        }
    }
    private fun clickData(actionType: Int = 0) {//0 点赞 1 取消
        if (!UserRoleCheckUtil.authIsLogin(this@ArticleClassifyDetailActivity)) {
            return
        }
        if (isClubTopic){
            mPresenter.clubLike(articleId!!,uid,actionType)
        }else{
            if (isHotSpot){
                mPresenter.hotspotLikeArticle(articleId,uid,actionType)
            }else{
                mPresenter.likeCategoryData(articleId,uid,actionType)
            }
        }
    }
    /**
     * Keeps the bottom-bar icon and the header label in step. A count of 0 or less shows the "点赞"
     * label instead of a number.
     */
    private fun showGoods() {
        entity?.apply {
            iv_detail_goods.setImageResource(getGoodDrawable(isHasGood))
            headView.findViewById<TextView>(R.id.tv_detail_goods).setCompoundDrawablesWithIntrinsicBounds(
                CommonUtil.getDrawable(getGoodDrawable(isHasGood)),
                null,
                null,
                null
            )
            if (goodCnt > 0) {
                headView.findViewById<TextView>(R.id.tv_detail_goods).text = goodCnt.toString()
            } else {
                headView.findViewById<TextView>(R.id.tv_detail_goods).text = "点赞"
            }
        }
    }
    /**
     * 获取点赞的状态
     */
    private fun getGoodDrawable(isClickGoods:Boolean):Int{
        return if (isClickGoods) R.mipmap.icon_havmat_goods_red else R.mipmap.icon_havmat_goods_grey
    }
    /**
     * Stores the entity even when it is null, so a null result leaves the menu and the like toggle
     * inactive. In hotspot mode the avatar is hidden and the more button stays visible only for
     * operators.
     */
    override fun dyInfo(newEntity: CircleClassifyEntity?) {
        hideLoading()
        entity = newEntity
        newEntity?.apply {
            headView.findViewById<TextView>(R.id.tv_title).text = title.toString()

            GlideManager.loadCircleImage(this@ArticleClassifyDetailActivity,avatarUrl.toString(),headView.findViewById<ImageView>(R.id.iv_photo))

            headView.findViewById<TextView>(R.id.tv_name).text = nickName.toString()

            headView.findViewById<TextView>(R.id.tv_time).text = DateUtil.getTimeRange(createTime).toString()
            // 去解析类别数据
            headView.findViewById<ZJYCategoryArticleLayout>(R.id.zjy_parse).analysisData(this)
            showGoods()
            headView.findViewById<TextView>(R.id.tv_detail_goods).setOnClickListener {
                clickGoods()
            }

            if (isHotSpot){
                headView.findViewById<ImageView>(R.id.iv_photo).visibility = View.GONE
                if (UserRoleCheckUtil.isOperators()){
                    iv_right.visibility = View.VISIBLE
                }else{
                    iv_right.visibility = View.GONE
                }
                headView.findViewById<TextView>(R.id.tv_name).setTextColor(CommonUtil.getColor(R.color.blue_5a))
            }
            iv_detail_goods.setOnClickListener {
                clickGoods()
            }
            headView.findViewById<TextView>(R.id.tv_title).paint.isFakeBoldText = true
            // The comment badge is shown only when there is at least one comment.
            if (commentCnt>0){
                tv_comment_num.text = commentCnt.toString()
                tv_comment_num.visibility = View.VISIBLE
            }else{
                tv_comment_num.visibility = View.GONE
            }
        }
    }
    override fun queryEpisode(list: List<CircleClassifyEntity>?) {
    }
    /**
     * Stops both refresh and load-more animations whatever arrives. An empty later page leaves the
     * list as it is. An empty first page clears the list and shows the empty hint inside the
     * header.
     */
    override fun hasMatComments(replies: List<CircleCommentEntity>?) {
        refreshLayout.finishLoadMore()
        refreshLayout.finishRefresh()
        if (!replies.isNullOrEmpty()){
            headView.findViewById<LinearLayout>(R.id.ll_comment_empty).visibility = View.GONE
            if (page == 1){
                commentDetailAdapter.setNewInstance(replies as ArrayList<CircleCommentEntity>)
            }else{
                commentDetailAdapter.addData(replies)
            }
        }else{
            if (page == 1){
                headView.findViewById<LinearLayout>(R.id.ll_comment_empty).visibility = View.VISIBLE
                commentDetailAdapter.setNewInstance(ArrayList())
            }
        }
    }

    /**
     * Reloads the first page so the new comment appears, and raises the local counter by one
     * instead of refetching the detail.
     */
    override fun commentSuccess() {
        isChange = true
        showToast("评论成功")
        page = 1
        getData()
        showCommentNum(1)
    }
    /**
     * Adds the delta to the entity's count. For example, a count of 1 with -1 becomes 0 and hides
     * the badge.
     */
    private fun showCommentNum(isAdd: Int) {
        entity?.apply {
            commentCnt += isAdd
            if (commentCnt > 0) {
                tv_comment_num.text = entity?.commentCnt.toString()
                tv_comment_num.visibility = View.VISIBLE
            } else {
                tv_comment_num.visibility = View.GONE
            }
        }

    }
    /**
     * isChange starts true and is only ever set to true, so 3051 carries the entity out on every
     * close. 3067 is posted whenever the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (isChange) {
            EventBus.getDefault().post(MessageEvent(3051, entity))
        }
        EventBus.getDefault().post(MessageEvent(3067, entity))
    }

    override fun delCommentSuccess() {
        page = 1
        getData()
        showCommentNum(-1)
    }

    override fun delReplySuccess() {

    }

    /**
     * Posts the article id under 3059, then closes. The shield success and event 3061 follow the
     * same path.
     */
    override fun delSuccess() {
        showToast("删除成功")
        EventBus.getDefault().post(MessageEvent(3059,articleId))
        finish()
    }

    override fun sheiedSuccess() {
        showToast("屏蔽成功")
        EventBus.getDefault().post(MessageEvent(3059,articleId))
        finish()
    }

    /**
     * A null or empty batch is ignored. With isRePly set, the batch replaces the comment's
     * replies; otherwise it is appended. The row is then refreshed at the adapter position, so
     * replyPos 2 refreshes position 3.
     */
    override fun categoryCommentReplies(voApiPage: List<CircleCommentEntity>?) {
        voApiPage?.takeIf { it.isNotEmpty() }?.apply {
            if (isRePly){
                this@ArticleClassifyDetailActivity.mCommentEntity?.replies =
                    this as MutableList<CircleCommentEntity>
                commentDetailAdapter.notifyItemChanged(replyPos+headCount, mCommentEntity)
            } else {
                mCommentEntity?.replies?.addAll(this)
                commentDetailAdapter.notifyItemChanged(replyPos+headCount, mCommentEntity)
            }
        }
    }

}
