/*
 * Shows a circle's articles in a paged, refreshable list and, for any article, opens a bottom
 * sheet with its paged comments and their replies. The fragment is the view side of
 * CircleArticlePresenter: taps and refreshes call presenter methods, and results come back through
 * the overridden CircleArticleView callbacks. Those callbacks fill or append to the adapters
 * according to the page counters. The listeners store the selected article, comment, row positions
 * and reply flag in fields before each presenter call, because the callbacks read these fields
 * instead of receiving them. EventBus registration in initData is paired with unregistration in
 * onDestroy.
 */
package com.seltavex.topeducation.business.communitycircle.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.communitycircle.article.CircleArticleAdapter
import com.seltavex.topeducation.business.communitycircle.article.CircleArticleDetailActivity
import com.seltavex.topeducation.business.communitycircle.article.PublishArticleActivity
import com.seltavex.topeducation.business.communitycircle.bean.CircleArticleEntity
import com.seltavex.topeducation.business.communitycircle.bean.CircleVideoBean
import com.seltavex.topeducation.business.communitycircle.bean.ResInfosBean
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentDetailAdapter
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity
import com.seltavex.topeducation.business.userpage.UserInfoCardActivity
import com.seltavex.topeducation.dialog.CommentOperationDialog
import com.seltavex.topeducation.dialog.NewCommentOperationDialog
import com.seltavex.topeducation.persenter.CircleArticlePresenter
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.CircleArticleView
import com.seltavex.topeducation.widget.MessageEvent
import kotlinx.android.synthetic.main.frag_base_common.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CircleArticleFragment :
        BaseFragment<CircleArticleView, CircleArticlePresenter>(), CircleArticleView {

    /**
     * A new dialog is built on every tap of an article's comment count. Its cancelability is
     * switched by the comment list's scroll position.
     */
    var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Data index of the article whose comment sheet is open. headViewCount is added to it whenever
     * the article adapter is notified.
     */
    var mPosition = 0
    /**
     * Row in the comment adapter of the comment whose replies are being loaded or posted;
     * getReplies refreshes that row.
     */
    var replyPos = 0
    var mArticleAdapter: CircleArticleAdapter? = null

    /**
     * Either 0 or 1, set to 1 only by addHeadView. When the header is present, an article at data
     * index 2 is adapter row 3.
     */
    var headViewCount = 0
    var groupId: String? = ""
    var userId = ""

    private var headView: View? = null
    /**
     * Tells getReplies whether to replace the comment's replies (true, after posting a reply) or
     * append to them (false, after expanding more).
     */
    var isRePly = false
    var isHasOwner = false
    /**
     * Article page, starting at 1. Page 1 replaces the adapter contents and higher pages append.
     */
    var page = 1

    var mCommentPage = 1
    var replyPage = 1

    /**
     * Article whose comment sheet is open, read by the comment, reply and commentSuccess paths.
     */
    var mArticleEntity: CircleArticleEntity? = null

    var mCommentEntity: CircleCommentEntity? = null

    /**
     * Content view of the sheet opened most recently. It stays null until the first sheet opens,
     * and the safe calls in the callbacks then skip it.
     */
    var mCommentView: View? = null

    var mCommentAdapter: CircleCommentDetailAdapter? = null

    override fun provideContentViewId(): Int {
        return R.layout.frag_base_common
    }

    override fun initView(view: View) {
        hideLoading()
    }

    /**
     * Reads the arguments, wires up the list and its listeners, then loads page 1. The isHasOwner
     * argument must be present or this throws; newInstance always supplies it.
     */
    override fun initData() {
        EventBus.getDefault().register(this)
        groupId = arguments?.getString("groupId")
        isHasOwner = arguments?.getBoolean("isHasOwner")
                ?: throw NullPointerException()
        userId = SpUtil.getString("userId", "")
        reFreshLayoutInit(refreshLayout)

        mArticleAdapter = CircleArticleAdapter()
        recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        recyclerView.adapter = mArticleAdapter

        mArticleAdapter?.setOnItemClickListener { adapter, view, position ->
            val article: CircleArticleEntity? = mArticleAdapter?.getItem(position)

            CircleArticleDetailActivity.start(activity!!, article?.id.toString())
        }
        mArticleAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val article: CircleArticleEntity? = mArticleAdapter?.getItem(position)
            when (view.id) {
                // The page, article and position are stored before the sheet is built, because
                // showSheetDialog reads commentCnt from mArticleEntity and getArticleComments
                // reads mCommentPage.
                R.id.tv_comment_num -> {
                    mCommentPage = 1
                    mArticleEntity = article
                    mPosition = position
                    showSheetDialog()
                    mPresenter.getArticleComments(mCommentPage, article?.id.toString(), userId)
                }
                // Optimistic like toggle: sends 1 when the article is already liked and 0
                // otherwise, then changes the count and flag locally without waiting for a reply.
                // The row passed to notifyItemChanged is shifted by the header.
                R.id.tv_nice_num -> {
                    if (article != null) {
                        if (article.isHasGood) {
                            mPresenter.likeArticle(article.id.toString(), userId, 1)
                            article.goodCnt -= 1

                        } else {
                            mPresenter.likeArticle(article.id.toString(), userId, 0)
                            article.goodCnt += 1
                        }
                        article.isHasGood = !article.isHasGood
                        mArticleAdapter?.notifyItemChanged(position+headViewCount,article)
                    }
                }
            }
        }
        // The header is added only for owners, and every later article row is offset by one.
        if (isHasOwner) addHeadView()
        getData()
        // Load more increments page before fetching. Refresh resets it to 1 so that
        // getArticleLists replaces the list.
        refreshLayout.setOnLoadMoreListener {
            page++
            getData()
        }
        refreshLayout.setOnRefreshListener {
            page = 1
            getData()
        }
    }

    /**
     * Each call rebuilds mCommentView and mCommentAdapter, so later callbacks update only the
     * sheet opened last.
     */
    private fun showSheetDialog() {
        val inflater = LayoutInflater.from(requireActivity())
        mCommentView = inflater.inflate(R.layout.layout_dialog_bottom_comment_view, null)
        bottomSheetDialog = BottomSheetDialog(activity!!, R.style.DialogBottomStyle)
        bottomSheetDialog?.setContentView(
                mCommentView ?: throw NullPointerException()
        )
        // The parent exists only after setContentView. That parent is the sheet container that
        // BottomSheetBehavior is attached to.
        val parent: View = mCommentView?.parent as View
        val mDialogBehavior: BottomSheetBehavior<View> = BottomSheetBehavior.from(parent)
        mDialogBehavior.peekHeight = DensityUtil.dip2px(600f)
        mDialogBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // When the sheet is swiped away, the dialog is dismissed and the behaviour is set
                // back to collapsed.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialog?.dismiss()
                    mDialogBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })
        bottomSheetDialog?.show()
        // Commenting requires a login check. The typed text arrives through setListening, and
        // commentSuccess then reloads the comments.
        mCommentView?.findViewById<RelativeLayout>(R.id.rl_edit)?.setOnClickListener {
            if (UserRoleCheckUtil.authIsLogin(requireActivity()))
                CommentOperationDialog(requireActivity()).apply {
                    setListening {
                        mPresenter.circleArticleDoComment(mArticleEntity?.id.toString(), userId, it)
                    }
                }.show()
        }
        mCommentAdapter = CircleCommentDetailAdapter()
        mCommentView?.findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            adapter = mCommentAdapter
        }
        // Shows the comment count in parentheses, for example "(12)". commentSuccess rewrites the
        // same text.
        mCommentView?.findViewById<TextView>(R.id.tv_comment_num)?.text =
                "(${mArticleEntity?.commentCnt})"
        mCommentAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val comment = mCommentAdapter?.getItem(position)
            comment?.let {
                when (view.id) {
                    // The flag is flipped before the count is adjusted from the new flag. For
                    // example, a comment that is not liked, with goodCnt 4, sends 0, then becomes
                    // liked with a count of 5.
                    R.id.tv_comment_goods -> {
                        if (comment.isHasGood) {
                            mPresenter.circleLikeComment(comment.id.toString(), userId, 1)

                        } else {
                            mPresenter.circleLikeComment(comment.id.toString(), userId, 0)
                        }
                        comment.isHasGood = !comment.isHasGood
                        if (comment.isHasGood)
                            comment.goodCnt += 1
                        else
                            comment.goodCnt -= 1
                        adapter.notifyItemChanged(position, comment)
                    }
                    R.id.iv_photo -> UserInfoCardActivity.start(
                            activity!!,
                            comment.uid.toString()
                    )
                    // Clears isRePly so that results are appended, and passes the createTime of
                    // the last loaded reply as the cursor. This assumes the comment has at least
                    // one reply; with an empty list, indexing size - 1 throws.
                    R.id.tv_expand_more_answer -> {
                        isRePly = false
                        replyPos = position
                        mCommentEntity = mCommentAdapter?.getItem(position)
                        mCommentEntity?.let {
                            val csBean = it.replies[it.replies.size - 1]
                            getReplyList(csBean.createTime)
                        }
                    }
                }
            }
        }
        // Tapping a comment opens the reply dialog. isRePly becomes true only when a reply is
        // submitted, so the reload in replySuccess replaces the replies.
        mCommentAdapter?.setOnItemClickListener { adapter, view, position ->
            replyPos = position
            mCommentEntity = mCommentAdapter?.getItem(position)
            NewCommentOperationDialog(
                    activity!!,
                    mCommentEntity?.avatarUrl,
                    mCommentEntity?.nickName,
                    mCommentEntity?.content,
                    true
            ).apply {
                setListening {
                    isRePly = true
                    mPresenter.circleArticleDoReply(
                            mArticleEntity?.id.toString(),
                            userId,
                            it,
                            mCommentEntity?.id.toString()
                    )

                }
            }.show()
        }
        // This refresh layout belongs to the sheet and is separate from the fragment's own
        // refreshLayout.
        mCommentView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.apply {
            reFreshLayoutInit(this)
        }
        mCommentView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnLoadMoreListener {

            mCommentPage++
            mPresenter.getArticleComments(mCommentPage, mArticleEntity?.id.toString(), userId)
        }
        // Refresh resets the comment page to 1 and makes the sheet cancelable again.
        mCommentView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener {
            bottomSheetDialog?.setCancelable(true)
            mCommentPage = 1
            mPresenter.getArticleComments(mCommentPage, mArticleEntity?.id.toString(), userId)
        }
        mCommentView?.findViewById<RecyclerView>(R.id.recyclerView)?.addOnScrollListener(object :
                RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            // BottomSheetDialog.setCancelable also sets whether the sheet can be hidden. While the
            // list can still scroll up, a downward drag scrolls the list instead of closing the
            // sheet; at the top, the sheet can close again.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (recyclerView.canScrollVertically(-1)) {
                    bottomSheetDialog?.setCancelable(false)
                } else {
                    bottomSheetDialog?.setCancelable(true)

                }
            }
        })
    }

    fun getData() {
        mPresenter.getArticleLists(groupId, page, "")
    }

    /**
     * The header row opens the publish screen for this group.
     */
    private fun addHeadView() {
        headViewCount = 1
        headView = LayoutInflater.from(requireActivity())
                .inflate(
                        R.layout.header_circle_detail_dynamic_announce,
                        recyclerView,
                        false
                )
        headView?.let { mArticleAdapter?.addHeaderView(it) }
        headView?.setOnClickListener {
            PublishArticleActivity.start(activity!!, groupId)
        }
    }

    companion object {
        /**
         * hasOwner defaults to false. initData reads both keys.
         */
        fun newInstance(groupId: String?, hasOwner: Boolean = false) =
                CircleArticleFragment().apply {
                    arguments = Bundle().apply {
                        putString("groupId", groupId)
                        putBoolean("isHasOwner", hasOwner)
                    }
                }
    }

    override fun createPresenter(): CircleArticlePresenter {
        return CircleArticlePresenter()
    }

    /**
     * Both spinners are stopped first so they also end on an empty result. An empty page 1 clears
     * the list, and an empty later page leaves it as it is. The cast expects the presenter to
     * supply an ArrayList.
     */
    override fun getArticleLists(list: List<CircleArticleEntity>?) {
        refreshLayout.finishLoadMore()
        refreshLayout.finishRefresh()
        if (list.isNullOrEmpty()) {
            if (page == 1) mArticleAdapter?.setNewInstance(null)
            return
        }
        if (page == 1) {
            mArticleAdapter?.setNewInstance(list as ArrayList<CircleArticleEntity>?)
        } else {
            mArticleAdapter?.addData(list)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so views can be updated here. Each of the three codes reloads
     * the first page, and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.what) {
            3039 -> {
                page = 1
                getData()
            }
            3040 -> {
                page = 1
                getData()
            }
            7000 -> {
                page = 1
                getData()
            }
        }
    }

    /**
     * Requests replies of mCommentEntity, which must be set first, starting after the bufferTime
     * cursor.
     */
    private fun getReplyList(bufferTime: String) {
        mPresenter.getCircleReplies(replyPage, mCommentEntity?.id.toString(), userId, bufferTime)
    }

    /**
     * Stops the spinners of both the fragment and the sheet, since either one may have started the
     * request. An empty result leaves the existing comments in place, even on page 1.
     */
    override fun getArticleComments(list: List<CircleCommentEntity>?) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        mCommentView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.apply {
            finishRefresh()
            finishLoadMore()
        }
        if (list.isNullOrEmpty()) return
        if (mCommentPage == 1)
            mCommentAdapter?.setNewInstance(list as ArrayList<CircleCommentEntity>?)
        else
            mCommentAdapter?.addData(list)
    }

    override fun getResList(entity: CircleVideoBean?) {
    }

    override fun getPackResList(list: List<ResInfosBean>?) {

    }

    /**
     * Both branches refresh the comment row at replyPos so that the adapter redraws its replies.
     */
    override fun getReplies(list: List<CircleCommentEntity>?) {
        if (list.isNullOrEmpty()) return
        if (isRePly) {
            mCommentEntity?.replies = list as MutableList<CircleCommentEntity>
            mCommentAdapter?.notifyItemChanged(replyPos, mCommentEntity)
        } else {
            mCommentEntity?.replies?.addAll(list)
            mCommentAdapter?.notifyItemChanged(replyPos, mCommentEntity)
        }
    }

    /**
     * Reloads comment page 1, increments the local commentCnt, and updates the sheet header and
     * the article row at mPosition plus headViewCount.
     */
    override fun commentSuccess() {
        showToast("评论成功")
        mCommentPage = 1
        mPresenter.getArticleComments(mCommentPage, mArticleEntity?.id.toString(), userId)
        mArticleEntity?.apply {
            commentCnt++
            mCommentView?.findViewById<TextView>(R.id.tv_comment_num)?.text =
                    "(${mArticleEntity?.commentCnt})"
            mArticleAdapter?.notifyItemChanged(mPosition+headViewCount,mArticleEntity)
        }
    }

    /**
     * Reloads replies with an empty cursor. isRePly was set to true by the reply dialog, so
     * getReplies replaces the list.
     */
    override fun replySuccess() {
        showToast("回复成功")
        getReplyList("")
    }
}
