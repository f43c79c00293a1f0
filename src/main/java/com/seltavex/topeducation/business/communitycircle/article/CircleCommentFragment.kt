/*
 * Shows a paged list of comments for one of four kinds of content, chosen by the "type" argument.
 * From that list the user can like a comment, load more of its replies, reply to it, or post a new
 * top-level comment. initData reads the arguments, builds the adapter and wires each tap to a
 * presenter call picked by type. The presenter answers through the CircleArticleDetailView
 * callbacks. Those callbacks and the click handlers share page, replyPage, replyPos, isRePly and
 * mCommentEntity, so a reply result is applied to whichever comment was tapped last.
 */
package com.seltavex.topeducation.business.communitycircle.article

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.communitycircle.bean.CircleArticleEntity
import com.seltavex.topeducation.business.communitycircle.bean.OrderPayEntity
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentDetailAdapter
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity
import com.seltavex.topeducation.business.friendcircle.detail.FriendDynamicDetailActivity
import com.seltavex.topeducation.dialog.NewCommentOperationDialog
import com.seltavex.topeducation.persenter.CircleArticleDetailPresenter
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.CircleArticleDetailView

class CircleCommentFragment : BaseFragment<CircleArticleDetailView, CircleArticleDetailPresenter>(), CircleArticleDetailView {

    /**
     * Read from the arguments in initData. A value outside 1–4 makes getData and both dialogs send
     * nothing, while the like and reply-list paths treat every value except 4 the same way.
     */
    var type: Int? = 1   //  1>>圈子文章   2>>视频PK   3>>小组动态(全部)   4>>好友动态
    /**
     * The getter gets a different JVM name so it does not clash with Fragment's own getId()
     * method, which returns an int.
     */
    @get:JvmName("getId_2")
    var id: String? = ""
    var userId: String? = ""

    /**
     * 1-based page of top-level comments. Load-more increments it, while refresh and a successful
     * new comment reset it to 1.
     */
    var page = 1
    /**
     * Nothing in this class changes it, so every reply request asks for the same page and relies
     * on the bufferTime cursor to move forward.
     */
    var replyPage = 1

    var groupId: String? = ""
    /**
     * True after posting a reply, so getReplies replaces the comment's replies. False when
     * expanding, so getReplies appends to them.
     */
    var isRePly = false
    var replyPos = 0
    var mCommentAdapter: CircleCommentDetailAdapter? = null
    var mCommentEntity: CircleCommentEntity? = null

    companion object {
        /**
         * The bundle keys must match the ones initData reads back.
         */
        fun newInstance(type: Int = 1, id: String?, groupId: String = "") = CircleCommentFragment().apply {
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putString("id", id)
            bundle.putString("groupId", groupId)
            arguments = bundle
        }
    }

    override fun createPresenter() = CircleArticleDetailPresenter()

    override fun provideContentViewId() = R.layout.frag_circle_comment

    override fun initView(view: View) {
        hideLoading()
    }

    override fun initData() {
        val smartRefreshLayout: SmartRefreshLayout = requireView().findViewById(R.id.refreshLayout)
        reFreshLayoutInit(smartRefreshLayout)

        id = arguments?.getString("id")
        // Bundle.getInt gives 0 for a missing key, so type is null only when there are no
        // arguments at all.
        type = arguments?.getInt("type")
        groupId = arguments?.getString("groupId")

        userId = SpUtil.getString("userId", "")

        // The adapter gets true only for friend dynamics.
        mCommentAdapter = CircleCommentDetailAdapter(type == 4)
        val recyclerView: RecyclerView = requireView().findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = mCommentAdapter
        mCommentAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                com.seltavex.zjyclapphoto.R.id.tv_comment_goods -> {
                    val bean = mCommentAdapter?.getItem(position)
                    if (null != bean) {
                        if (type == null || type != 4) {
                            // Sends 1 when the comment is already liked and 0 when it is not. Note
                            // that the argument order differs between the two presenter methods.
                            if (bean.isHasGood) {
                                mPresenter.circleLikeComment(bean.id.toString(), userId, 1)
                            } else {
                                mPresenter.circleLikeComment(bean.id.toString(), userId, 0)
                            }
                        } else {
                            if (bean.isHasGood) {
                                mPresenter.friendDynamicLikeComment(1, bean.id.toString(), userId)
                            } else {
                                mPresenter.friendDynamicLikeComment(0, bean.id.toString(), userId)
                            }
                        }
                        // The like state and count change locally at once, without waiting for a
                        // server result. For example, a count of 0 that is un-liked becomes -1 and
                        // is clamped back to 0.
                        bean.isHasGood = !bean.isHasGood
                        if (bean.isHasGood) {
                            bean.goodCnt = bean.goodCnt + 1
                        } else {
                            bean.goodCnt = bean.goodCnt - 1
                            if (bean.goodCnt < 0) {
                                bean.goodCnt = 0
                            }
                        }
                        mCommentAdapter?.notifyItemChanged(position, bean)
                    }
                }
                R.id.tv_expand_more_answer -> {
                    isRePly = false
                    replyPos = position   //获取当前操作的item的position
                    mCommentEntity = mCommentAdapter?.getItem(position)   //获取当前回复的评论实体
                    mCommentEntity?.let {
                        // The createTime of the last loaded reply is the cursor for the next
                        // batch, so this branch needs the comment to hold at least one reply
                        // already.
                        val replyView = it.replies[it.replies.size - 1]
                        getReplyList(replyView.createTime)
                    }
                }
            }
        }
        mCommentAdapter?.setOnItemClickListener { adapter, view, position ->
            replyPos = position   //获取回复list的position
            mCommentEntity = mCommentAdapter?.getItem(position)   //获取当前回复的评论实体

            // Types 1 and 2 send both the content id and the comment id, while types 3 and 4 send
            // only the comment id.
            val dialog = NewCommentOperationDialog(activity!!, mCommentEntity?.avatarUrl, mCommentEntity?.nickName, mCommentEntity?.content, true)
            dialog.setListening {
                // Set before the request so that the refresh triggered by replySuccess replaces
                // the reply list instead of appending to it.
                isRePly = true
                when (type) {
                    1 -> {  //回复
                        mPresenter.circleArticleDoReply(id, userId, it, mCommentEntity?.id.toString())
                    }
                    2 -> {  //回复
                        mPresenter.pkReply(id, userId, it, mCommentEntity?.id.toString())
                    }
                    3 -> {
                        mPresenter.circleDoReply(mCommentEntity?.id.toString(), userId, it)
                    }
                    4 -> {
                        mPresenter.doReplyFriendCircle(mCommentEntity?.id.toString(), it, userId)
                    }
                }

            }
            dialog.show()
        }
        getData()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            page++
            getData()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            page = 1
            getData()
        }
    }

    /**
     * Requests the current page for the active type. Refresh and load-more differ only in how they
     * set page before calling here.
     */
    fun getData() {
        when (type) {
            1 -> {
                mPresenter.getArticleComments(page, id, userId, "")
            }
            2 -> {
                mPresenter.pkComments(page, id, userId, "")
            }
            3 -> {
                mPresenter.groupDynamicComments(page, id, userId)
            }
            4 -> {
                mPresenter.getFriendComment(page, userId, id)
            }
        }
    }

    /**
     * Types other than 4 use the circle reply endpoint. After a posted reply, replySuccess passes
     * an empty string as bufferTime.
     */
    private fun getReplyList(bufferTime: String) {
        if (type == null || type != 4) {    //圈子文章评论回复
            mPresenter.getCircleReplies(replyPage, mCommentEntity?.id.toString(), userId, bufferTime)
        } else {    //好友动态评论回复
            mPresenter.getFriendReplyList(replyPage, mCommentEntity?.id.toString(), userId, bufferTime)
        }
    }

    /**
     * Opens the dialog for a new top-level comment and sends the entered text to the endpoint for
     * the current type. Only type 3 also sends groupId.
     */
    fun commentDialog(avatarUrl: String?, nickName: String?, content: String?) {
        val dialog = NewCommentOperationDialog(activity!!, avatarUrl, nickName, content)
        dialog.setListening {
            when (type) {
                1 -> {
                    mPresenter.circleArticleDoComment(id, userId, it)
                }
                2 -> {
                    mPresenter.pkComment(id, userId, it)
                }
                3 -> {
                    mPresenter.publishComment(groupId, id, userId, it)
                }
                4 -> {
                    mPresenter.doCommentFriendCircle(it, userId, id)
                }
            }
        }
        dialog.show()
    }

    /**
     * 获取圈子文章评论
     */
    override fun getArticleComments(list: List<CircleCommentEntity>?) {
        // Both indicators are stopped before the list is checked, so a failed or empty load still
        // ends the spinner.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        if (null != list) {
            if (list.isNotEmpty()) {
                // Page 1 replaces the rows and later pages append. A null or empty list leaves the
                // adapter untouched, so an empty refresh keeps the old rows.
                if (page == 1) {
                    mCommentAdapter?.setNewInstance(list as ArrayList<CircleCommentEntity>)
                } else {
                    mCommentAdapter?.addData(list)
                }
            }
        }
    }

    /**
     * 获取圈子文章评论回复
     */
    override fun getReplies(list: List<CircleCommentEntity>?) {
        if (null != list) {
            if (list.isNotEmpty()) {
                // The comment whose replies change is mCommentEntity, the last one tapped, and it
                // is redrawn at replyPos.
                if (isRePly) {
                    mCommentEntity?.replies = list as MutableList<CircleCommentEntity>
                    mCommentAdapter?.notifyItemChanged(replyPos, mCommentEntity)
                } else {
                    mCommentEntity?.replies?.addAll(list)
                    mCommentAdapter?.notifyItemChanged(replyPos, mCommentEntity)
                }
            }
        }
    }

    /**
     * 文章获取详情
     */
    override fun getArticleInfo(entity: CircleArticleEntity) {
    }

    /**
     * 删除圈子资源
     */
    override fun delCircleResSuccess() {
    }

    /**
     * 对圈子文章评论成功
     */
    override fun commentSuccess() {
        showToast("评论成功")
        // Resetting to page 1 makes the reload replace the list, so the new comment shows up
        // instead of a repeated page being appended.
        page = 1
        getData()
        // Inside the friend-dynamic detail screen, the host activity also refreshes its comment
        // count.
        if (activity is FriendDynamicDetailActivity) {
            (activity as FriendDynamicDetailActivity).showCommentNum()
        }
    }

    /**
     * 对评论回复成功
     */
    override fun replySuccess() {
        showToast("回复成功")
        // Reloads replies for the comment chosen in the item click. Because isRePly is true, the
        // result replaces that comment's replies.
        getReplyList("")
    }

    /**
     * The order and payment callbacks of the shared view interface do nothing here.
     */
    override fun submitOrder(entity: OrderPayEntity) {
    }

    override fun doPay(orderInfo: String) {
    }
}
