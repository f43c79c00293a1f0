/*
 * Shows one Q&A answer with its question header, like count and paged comments. The isClassify
 * extra selects category or regular endpoints for most presenter calls, or is passed along to
 * them. initData reads the extras and wires the list, refresh and menu. It then requests the
 * answer info and the first page of comments. The presenter answers through quickAnswerInfo and
 * qaAnswerComments, which fill the header view and the adapter. Likes and comment counts are
 * changed locally on answerEntity and set isChange, so onDestroy can post event 3046 with the
 * updated entity. Deletes and shields post 3049 and close the screen.
 */
package com.seltavex.topeducation.business.newCircle.qa.detail

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.HasRealUser
import com.seltavex.topeducation.business.QAAnswerEntity
import com.seltavex.topeducation.business.QAEntity
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentDetailAdapter
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity
import com.seltavex.topeducation.business.me.ReportActivity
import com.seltavex.topeducation.business.userpage.UserInfoCardActivity
import com.seltavex.topeducation.dialog.BaseCommonDialog
import com.seltavex.topeducation.dialog.CircleOperationMoreDialog
import com.seltavex.topeducation.dialog.CommentOperationDialog
import com.seltavex.topeducation.persenter.QAAnswerDetailPresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.QAAnswerDetailView
import com.seltavex.topeducation.widget.MessageEvent
import com.seltavex.topeducation.widget.ZJYQAParseView

import kotlinx.android.synthetic.main.activity_answer_detial.*

import org.greenrobot.eventbus.EventBus

class AnswerDetailActivity:BaseActivity<QAAnswerDetailView,QAAnswerDetailPresenter>(),QAAnswerDetailView {
    /**
     * Read from the intent in initData and sent with every answer, like, comment and delete
     * request.
     */
    var answerId: String? = ""
    /**
     * Current user's id from UserRoleCheckUtil, read in initData and passed with each presenter
     * request.
     */
    var uid: String? = ""
    /**
     * 1-based comment page. Refresh, a new comment and a deleted comment reset it to 1, and
     * load-more increments it. qaAnswerComments uses it to choose between replacing and appending.
     */
    var page:Int = 1
    /**
     * Created in initData before addHeadView, which attaches the header to it.
     */
    lateinit var commentDetailAdapter: CircleCommentDetailAdapter
    /**
     * Inflated in addHeadView. quickAnswerInfo, showGoods and qaAnswerComments look up views
     * inside it, so they depend on initData having run first.
     */
    lateinit var headView:View
    /**
     * Stays null until quickAnswerInfo delivers an answer. The menu, likes and comment counts do
     * nothing while it is null.
     */
    var answerEntity:QAAnswerEntity? = null
    var isClassify = false
    var isMine = false
    /**
     * Set by a like toggle, a posted comment or a deleted comment. onDestroy broadcasts the
     * updated entity only when it is true.
     */
    var isChange = false

    companion object {
        @JvmStatic
        fun start(context: Context, answerId: String?,isClassify: Boolean = false,isMine:Boolean = false) {
            val intent = Intent(context, AnswerDetailActivity::class.java)
                .putExtra("answerId",answerId)
                .putExtra("isClassify",isClassify)
                .putExtra("isMine",isMine)
            context.startActivity(intent)
        }
    }

    override fun provideLoadServiceRootView(): View {
        return findViewById(R.id.rl_foot_parent)
    }

    /**
     * Order matters here: the adapter must exist before addHeadView, and the header must exist
     * before the info and comment requests at the end can fill it.
     */
    override fun initData() {
        refreshLayout.setBackgroundColor(CommonUtil.getColor(R.color.white))
        answerId = intent.getStringExtra("answerId")
        isClassify = intent.getBooleanExtra("isClassify", false)
        isMine = intent.getBooleanExtra("isMine", false)
        uid = UserRoleCheckUtil.getUserId()
        iv_back.setOnClickListener {
            finish()
        }

        recyclerView.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        commentDetailAdapter = CircleCommentDetailAdapter()
        recyclerView.adapter = commentDetailAdapter

        // An avatar tap opens the commenter's user card. A delete tap removes the comment through
        // the category or regular endpoint, and a successful result arrives in delCommentSuccess.
        commentDetailAdapter.setOnItemChildClickListener { adapter, view, position ->
            val entity: CircleCommentEntity? = commentDetailAdapter?.getItem(position)
            if (entity != null) {
                if (view.id == R.id.iv_photo) {
                    UserInfoCardActivity.start(this,entity.uid.toString())
                }else if (view.id == R.id.tv_del_food) {
                    if (isClassify) {
                        mPresenter.categoryAnswerDelComment(entity.id.toString(), uid)
                    }else {
                        mPresenter.deleteAnswerComment(entity.id.toString(),uid)
                    }
                }
            }
        }
        addHeadView()

        reFreshLayoutInit(refreshLayout)

        // The page is advanced before the fetch, so the request asks for the next page.
        refreshLayout.setOnLoadMoreListener {
            page ++
            getData()
        }
        // Pull-to-refresh starts again from page 1, so qaAnswerComments replaces the list instead
        // of appending.
        refreshLayout.setOnRefreshListener {
            page = 1
            getData()
        }

        iv_detail_forward.visibility = View.GONE




        //回答
        rl_edit.setOnClickListener {
            showCommentDialog()
        }
        iv_detail_comment.setOnClickListener{
            showCommentDialog()
        }







        //更多
        iv_right.visibility = View.VISIBLE
        iv_right.setImageResource(R.mipmap.icon_circle_nav_more_right)
        // The menu only opens once the answer has loaded. The author or an operator gets delete,
        // and everyone else gets report and shield, with no login needed.
        iv_right.setOnClickListener {
            if (answerEntity != null) {
                val reasonList: MutableList<String> = ArrayList()
                if (UserRoleCheckUtil.isMineSelf(answerEntity?.uid, uid) || UserRoleCheckUtil.isOperators()) {
                    //运营和本人
                    reasonList.add("删除")
                }else {
                    //用户未登录和其他人 展示三点则不需要登录
                    reasonList.add("举报")
                    reasonList.add("屏蔽")
                }
                val operationDialog = CircleOperationMoreDialog(this, reasonList, "")
                operationDialog.setListening {
                    when(it) {
                        "删除" ->{
                            // Operators go through the real-user check with resource type 4 and
                            // may get a confirmation dialog. The author deletes directly, a
                            // category answer through the resource delete that operators use.
                            if (UserRoleCheckUtil.isOperators()) {
                                mPresenter.hasRealUser(answerId,4,uid,isClassify)
                            }else if (isClassify) {
                                mPresenter.delCircleResource(answerId,4,uid,isClassify)
                            }else {
                                mPresenter.deleteAnswer(answerId,uid)
                            }
                        }
                        "屏蔽" -> {
                            // Category answers are shielded through a separate presenter call. On
                            // success, sheiedSuccess closes the screen.
                            if (isClassify) {
                                mPresenter.grabShieldOrReport(answerId,uid)
                            }else {
                                mPresenter.shieldOrReport(answerId,uid)
                            }
                        }
                        "举报" -> {
                            ReportActivity.start(this,2,answerId,isClassify)
                        }
                    }
                }
                operationDialog.show()
            }
        }



        // The answer info and page 1 of the comments are requested together. Their results arrive
        // independently in quickAnswerInfo and qaAnswerComments.
        tv_title.text = "回答问题"
        if (isClassify) {
            mPresenter.categoryAnswerInfo(answerId,uid)
        }else {
            mPresenter.answerInfo(answerId,uid)
        }
        getData()
    }

    /**
     * Opens the input dialog only when the login check passes. A null result from the dialog sends
     * nothing, and a successful post returns through commentSuccess.
     */
    private fun showCommentDialog() {
        if (UserRoleCheckUtil.authIsLogin(this)) {
            val operationDialog = CommentOperationDialog(this)
            operationDialog.setListening {
                if (it != null) {
                    if (isClassify) {
                        mPresenter.categoryDoComment(answerId,uid,it)
                    } else {
                        mPresenter.qikDoComment(answerId,uid,it)
                    }
                }
            }
            operationDialog.show()
        }

    }

    private fun addHeadView() {
        // Inflated with no parent because the adapter attaches it as its header.
        headView = LayoutInflater.from(this).inflate(R.layout.head_view_qa_answer_detail, null)
        commentDetailAdapter.addHeaderView(headView)
    }

    private fun getData() {
        if (isClassify) {
            mPresenter.categoryAnswerComments(page, answerId, uid, "")
        }else {
            mPresenter.qaAnswerComments(page, answerId, uid, "")
        }
    }

    override fun createPresenter(): QAAnswerDetailPresenter = QAAnswerDetailPresenter()
    /**
     * Replaces the generic empty tip with a removed-content message and hides the more button, so
     * the menu can't act on missing content.
     */
    override fun showEmpty() {
        super.showEmpty()
        mBaseLoadService?.getLoadLayout()?.findViewById<TextView>(R.id.tv_empty_tip)?.text = "该内容不符合社区内容要求，已被管理员删除"
        iv_right.visibility = View.GONE
    }

    /**
     * Shared callback for both modes. The question's title and answer count always fill the
     * header. The author, time, body and comment badge are filled only if the response includes an
     * answer. The like listeners are rebound each time this is called.
     */
    override fun quickAnswerInfo(entity: QAEntity?) {
        hideLoading()
        if (entity != null) {
            headView.findViewById<TextView>(R.id.tv_title).text = "${entity.title}"
            headView.findViewById<TextView>(R.id.tv_reply_num).text = "${entity.answerCnt}回答"
            headView.findViewById<TextView>(R.id.tv_des).visibility = View.GONE
            headView.findViewById<TextView>(R.id.tv_title).paint.isFakeBoldText = true

            answerEntity = entity.answer
            if (answerEntity != null) {
                GlideManager.loadCircleImage(this,"${answerEntity!!.avatarUrl}",headView.findViewById<ImageView>(R.id.iv_user_photo))
                headView.findViewById<TextView>(R.id.tv_name).text = "${answerEntity!!.nickName}"
                headView.findViewById<TextView>(R.id.tv_time).text = "${DateUtil.getTimeRange(answerEntity!!.createTime)}"
                headView.findViewById<ZJYQAParseView>(R.id.qaParse).analysisData(answerEntity!!)
                // For example, commentCnt 3 shows a badge of 3, while 0 hides it.
                if (answerEntity!!.commentCnt > 0) {
                    tv_comment_num.text = "${answerEntity!!.commentCnt}"
                    tv_comment_num.visibility = View.VISIBLE
                }else {
                    tv_comment_num.visibility = View.GONE
                }
            }

            showGoods()
            headView.findViewById<TextView>(R.id.tv_detail_goods).setOnClickListener {
                clickGoods()
            }
            iv_detail_goods.setOnClickListener {
                clickGoods()
            }
        }
    }

    /**
     * Optimistic toggle: the request is sent and the local state changes without waiting for the
     * result. Starting from hasGood true and goodCnt 5, it sends likeAnswer(1), sets the count to
     * 4, clears hasGood and redraws the grey icon with 4.
     */
    private fun clickGoods() {
        if (answerEntity != null) {
            if (answerEntity!!.hasGood) {
                likeAnswer(1)
                answerEntity!!.goodCnt = answerEntity!!.goodCnt - 1
            }else {
                likeAnswer(0)
                answerEntity!!.goodCnt = answerEntity!!.goodCnt + 1
            }
            answerEntity!!.hasGood = !answerEntity!!.hasGood
            isChange = true
            showGoods()
        }
    }

    /**
     * From clickGoods, an actionType of 0 adds a like and 1 removes it. Category answers use their
     * own endpoint.
     */
    private fun likeAnswer(actionType: Int = 0) {
        if (isClassify) {
            mPresenter.categoryLikeAnswer(answerId,uid,actionType)
        }else {
            mPresenter.likeAnswer(answerId,uid,actionType)
        }
    }

    /**
     * Keeps the bottom-bar icon and the header like label in sync. A count of 0 or below shows the
     * "点赞" text instead of a number.
     */
    private fun showGoods() {
        if (answerEntity != null) {
            iv_detail_goods.setImageResource(getGoodDrawable(answerEntity!!.hasGood))
            headView.findViewById<TextView>(R.id.tv_detail_goods).setCompoundDrawablesWithIntrinsicBounds(CommonUtil.getDrawable(getGoodDrawable(answerEntity!!.hasGood)),null,null,null)
            if (answerEntity!!.goodCnt > 0) {
                headView.findViewById<TextView>(R.id.tv_detail_goods).text = "${answerEntity!!.goodCnt}"
            }else {
                headView.findViewById<TextView>(R.id.tv_detail_goods).text = "点赞"
            }
        }
    }

    /**
     * Both loading indicators are stopped, because this one callback serves refresh and load-more
     * alike. An empty first page shows the empty block and clears the list. An empty later page
     * leaves the shown list as it is.
     */
    override fun qaAnswerComments(list: List<CircleCommentEntity>?) {
        refreshLayout.finishLoadMore()
        refreshLayout.finishRefresh()
        if (list.isNullOrEmpty()) {
            if (page == 1) {
                headView.findViewById<LinearLayout>(R.id.ll_comment_empty).visibility = View.VISIBLE
                commentDetailAdapter.setNewInstance(ArrayList())
            }
        } else {
            headView.findViewById<LinearLayout>(R.id.ll_comment_empty).visibility = View.GONE
            if (page == 1) {
                commentDetailAdapter.setNewInstance(list as ArrayList<CircleCommentEntity>)
            } else {
                commentDetailAdapter.addData(list)
            }
        }
    }

    /**
     * Reloads from page 1 so the new comment appears, then raises the local badge by one instead
     * of refetching the answer.
     */
    override fun commentSuccess() {
        isChange = true
        showToast("评论成功")
        page = 1
        getData()
        showCommentNum(1)
    }

    private fun getGoodDrawable(hasLiked: Boolean): Int = if (hasLiked) R.mipmap.icon_havmat_goods_red else R.mipmap.icon_havmat_goods_grey

    override fun initView() {
    }

    override fun provideContentViewId(): Int = R.layout.activity_answer_detial

    /**
     * Applies a signed delta to the cached count. For example, 1 plus -1 gives 0, which hides the
     * badge. Nothing happens before the answer has loaded.
     */
    private fun showCommentNum(num: Int) {
        if (answerEntity != null) {
            answerEntity!!.commentCnt = answerEntity!!.commentCnt + num
            if (answerEntity!!.commentCnt > 0) {
                tv_comment_num.text = "${answerEntity!!.commentCnt}"
                tv_comment_num.visibility = View.VISIBLE
            }else {
                tv_comment_num.visibility = View.GONE
            }
        }
    }

    /**
     * Posts event 3046 with the possibly modified entity only when a like or comment changed it.
     * This lets listeners update their copy without refetching.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isChange) {
            EventBus.getDefault().post(MessageEvent(3046, answerEntity))
        }
    }

    /**
     * Event 3049 is also posted on shield, so listeners treat a deleted answer and a shielded
     * answer the same way.
     */
    override fun delSuccess() {
        showToast("删除成功")
        EventBus.getDefault().post(MessageEvent(3049))
        finish()

    }

    override fun sheiedSuccess() {
        showToast("屏蔽成功")
        EventBus.getDefault().post(MessageEvent(3049))
        finish()
    }

    /**
     * Reached only from an operator's delete. A hasRealUser value of 1 asks for confirmation
     * first, and any other value deletes the resource immediately. Both paths pass resource type 4
     * and the mode flag.
     */
    override fun hasRealUser(t: HasRealUser) {
        if (t.hasRealUser == 1) {
            //先二次确认想删除内容
            BaseCommonDialog.Builder(this, object : BaseCommonDialog.OnSureClickListener {
                override fun btnSure() {
                    mPresenter.delCircleResource(answerId, 4, uid, isClassify)
                }

                override fun btnCancel() {

                }

            }).setDialogTitle("温馨提示")
                .setDialogContent("该内容为真实用户发布，是否确认删除")
                .setSureTxt("删除")
                .build()
                .show()
        } else {
            mPresenter.delCircleResource(answerId, 4, uid, isClassify)
        }
    }

    /**
     * Refetches page 1 so the removed comment disappears, and lowers the local badge by one.
     */
    override fun delCommentSuccess() {
        isChange = true
        page = 1
        getData()
        showCommentNum(-1)
    }
}
