/*
 * Shows a paged list of friend-circle posts and a bottom sheet for the comments and replies of one
 * post. initData builds the list and starts the first load. getData picks a presenter request from
 * the "type" argument. The presenter answers through the FriendDynamicView callbacks, which fill
 * or extend the adapters. Shared fields (page, bufferTime, mCommentPage, mCircleDynamicEntity,
 * mPosition, mCommentEntity, replyPos, isRePly, mCommentPosition) carry context from a tap to the
 * callback that answers it, so each callback acts on the most recent tap. EventBus registration in
 * initView pairs with unregistration in onDestroy.
 */
package com.seltavex.topeducation.business.friendcircle.fragment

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
import com.xujiaji.happybubble.BubbleDialog
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.communitycircle.adapter.CircleRecommendAdapter
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentDetailAdapter
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity
import com.seltavex.topeducation.business.friendcircle.FriendCircleAnswerActivity
import com.seltavex.topeducation.business.friendcircle.adapter.FriendDynamicAdapter
import com.seltavex.topeducation.business.friendcircle.bean.FriendDynamicEntity
import com.seltavex.topeducation.business.userpage.UserInfoCardActivity
import com.seltavex.topeducation.dialog.CircleOperationMoreDialog
import com.seltavex.topeducation.dialog.CommentOperationDialog
import com.seltavex.topeducation.dialog.NewCommentOperationDialog
import com.seltavex.topeducation.persenter.FriendCircleDynamicPresenter
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.FriendDynamicView
import com.seltavex.topeducation.widget.AudioPlayerPlus
import com.seltavex.topeducation.widget.MessageEvent
import kotlinx.android.synthetic.main.frag_circle_hot.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FriendCircleFragment :
    BaseFragment<FriendDynamicView, FriendCircleDynamicPresenter>(),
    FriendDynamicView {

    companion object {
        /**
         * Stores type and mUserId under the keys that initData reads back. With the default empty
         * type, getData matches none of "1", "2" or "3" and sends no request.
         */
        fun newInstance(type: String = "", mUserId: String = ""): FriendCircleFragment {
            val fragment = FriendCircleFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putString("mUserId", mUserId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Assigned in initData, so getData and the list callbacks must not run before initData.
     */
    private lateinit var mFriendDynamicAdapter: FriendDynamicAdapter
    var mCommentAdapter: CircleCommentDetailAdapter? = null
    var mCircleRecommendAdapter: CircleRecommendAdapter? = null
    override fun provideContentViewId(): Int = R.layout.frag_circle_hot

    /**
     * Read from SpUtil with an empty fallback. Sent with the presenter requests in this fragment
     * except getHimSelfCircle, which takes mUserId instead.
     */
    private lateinit var userId: String

    /**
     * Chooses the presenter call in getData. The value "3" also puts the adapter into
     * user-home-page mode.
     */
    var type: String? = ""

    var mUserId: String? = ""

    /**
     * One-based page of the post list. Refresh and event 3018 reset it to 1, and load-more raises
     * it. The list callbacks read it to choose between replace and append, so it must still hold
     * the requested page when the result arrives.
     */
    var page: Int = 1

    /**
     * Page of the comment list in the bottom sheet. It is reset to 1 when the sheet opens, on
     * sheet refresh and after a successful comment.
     */
    var mCommentPage = 1

    override fun createPresenter(): FriendCircleDynamicPresenter = FriendCircleDynamicPresenter()

    override fun initView(mContentView: View) {
        // onMessageEvent receives events only between this call and the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun initData() {
        type = arguments?.getString("type")
        mUserId = arguments?.getString("mUserId")
        userId = SpUtil.getString("userId", "")
        recyclerView.setHasFixedSize(true)
        val manager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        mFriendDynamicAdapter =
            FriendDynamicAdapter(isUserHomePage())
        mFriendDynamicAdapter.setOnItemClickListener { adapter, view, position ->

        }
        // Child clicks are handled only when DateUtil.isClickEnable() returns true.
        mFriendDynamicAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (DateUtil.isClickEnable()) {
                val dynamicReplyEntity = mFriendDynamicAdapter.getItem(position)
                when (view.id) {
                    R.id.tv_share_dynamics_collect_mark -> {
                        commonUserMoreOperation(dynamicReplyEntity, position)
                    }
                    // The header row and the photo both open the author's card with the post's
                    // uid.
                    R.id.rl_user_info -> {
                        UserInfoCardActivity.start(
                            activity!!,
                            mFriendDynamicAdapter.getItem(position)?.uid.toString()
                        )
                    }
                    com.luck.picture.lib.R.id.iv_photo -> {
                        UserInfoCardActivity.start(
                            activity!!,
                            mFriendDynamicAdapter.getItem(position)?.uid.toString()
                        )
                    }
                    // The tapped post and its position are saved before showSheetDialog runs. The
                    // sheet header reads mCircleDynamicEntity, and commentSuccess and
                    // delCommentSuccess use both values to update the comment count.
                    R.id.tv_dy_comment -> {
                        mCommentPage = 1
                        mCircleDynamicEntity = dynamicReplyEntity
                        mPosition = position
                        showSheetDialog()
                        dynamicId = dynamicReplyEntity?.id.toString()
                        mPresenter.getFriendCircleCommentsList(
                            mCommentPage,
                            userId,
                            dynamicReplyEntity?.id.toString()
                        )
                    }

                    // The request flag comes from the state before the toggle: 1 when the post was
                    // already liked, 0 otherwise. Then the flag flips and goodCnt moves by one,
                    // floored at zero. For example, a liked post with 5 likes becomes unliked with
                    // 4, and an unliked post with 0 becomes liked with 1.
                    R.id.tv_floor_like -> {
                        dynamicReplyEntity?.let {
                            if (dynamicReplyEntity.isHasGood) {
                                mPresenter.likeDynamic(
                                    1,
                                    dynamicReplyEntity.id.toString(),
                                    userId
                                )
                            } else {
                                mPresenter.likeDynamic(
                                    0,
                                    dynamicReplyEntity.id.toString(),
                                    userId
                                )
                            }
                            dynamicReplyEntity.isHasGood = !dynamicReplyEntity.isHasGood
                            if (dynamicReplyEntity.isHasGood) {
                                dynamicReplyEntity.goodCnt =
                                    dynamicReplyEntity.goodCnt.plus(1)
                            } else {
                                dynamicReplyEntity.goodCnt =
                                    dynamicReplyEntity.goodCnt.minus(1)
                                if (dynamicReplyEntity.goodCnt < 0) {
                                    dynamicReplyEntity.goodCnt = 0
                                }
                            }
                            // Passing the entity as the payload lets the adapter do a partial
                            // rebind of only this row.
                            mFriendDynamicAdapter.notifyItemChanged(position, dynamicReplyEntity)
                        }
                    }
                }
            }
        }
        recyclerView.adapter = mFriendDynamicAdapter
        recyclerView.layoutManager = manager
        reFreshLayoutInit(refreshLayout)
        // page is raised before getData, so getData sees a page other than 1 and takes its cursor
        // from the last loaded post.
        refreshLayout.setOnLoadMoreListener {
            page = page.plus(1)
            getData()
        }
        // Resetting page to 1 also makes getData clear bufferTime.
        refreshLayout.setOnRefreshListener {
            page = 1
            getData()
        }
        getData()
        mFriendDynamicAdapter.setEmptyView(R.layout.layout_empty_comon_list)
    }

    private fun isUserHomePage(): Boolean {

        return "3".equals(type)
    }

    /**
     * Offers "删除" when the stored userId equals the post's uid, otherwise "举报". "举报" only shows a
     * toast. "删除" sends the delete and removes the row at the position captured on click, without
     * waiting for delDynamicSuccess.
     */
    private fun commonUserMoreOperation(entity: FriendDynamicEntity?, position: Int) {
        val stringList = ArrayList<String>()
        if (SpUtil.getString("userId", "").equals(entity?.uid.toString())) {
            stringList.add("删除")
        } else {
            stringList.add("举报")
        }
        val dialog = CircleOperationMoreDialog(activity!!, stringList, "1")
        dialog.setListening {
            when (it) {

                "举报" -> {
                    showToast("举报成功")
                }
                "删除" -> {
                    mPresenter.delFriendCircleDynamic(userId, entity?.id.toString())
                    mFriendDynamicAdapter?.removeAt(position)
                }
                "私聊" -> {

                }
            }
        }

        dialog.show()
    }

    /**
     * Computes the paging cursor, then dispatches on type. On page 1 the cursor is cleared. On
     * later pages with, say, 20 loaded items, it becomes the createTime of item 19. With one or no
     * items, the previous cursor is kept. Type "3" sends no cursor.
     */
    private fun getData() {
        if (page != 1) {
            val size = mFriendDynamicAdapter.data.size
            if (size > 1) {
                val item = mFriendDynamicAdapter.getItem(size - 1)
                bufferTime = item.createTime
            }
        } else {
            bufferTime = ""
        }
        if ("1".equals(type)) {
            mPresenter.mySelfFriendCircle(page, userId, bufferTime)
        } else if ("2".equals(type)) {
            mPresenter.friendCircleCommunity(page, userId, bufferTime)
        } else if ("3".equals(type)) {
            mPresenter.getHimSelfCircle(page, mUserId)
        }
    }

    /**
     * createTime of the last loaded post, sent as the paging cursor for types "1" and "2". It is
     * empty for page 1.
     */
    private var bufferTime = ""

    /**
     * Runs on the main thread. Event 3018 reloads the first page, and other what values are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        when (messageEvent.what) {
            3018 -> {
                page = 1
                getData()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Releases the AudioPlayerPlus instance obtained for this activity.
        AudioPlayerPlus.getInstance(activity).release()
    }

    /**
     * Ends both the refresh and load-more spinners. A null or empty result disables load-more and
     * keeps the current rows. Page 1 replaces the data and later pages append. Load-more stays on
     * only for a full page: 10 items enable it, 7 disable it. The cast needs the presenter to pass
     * an ArrayList, or a ClassCastException follows.
     */
    override fun getCommunityDynamicList(list: List<FriendDynamicEntity>?) {
        hideLoading()
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
        if (list.isNullOrEmpty()) {
            refreshLayout.setEnableLoadMore(false)
        } else {
            if (page == 1) {
                mFriendDynamicAdapter?.setNewInstance(list as ArrayList<FriendDynamicEntity>)
            } else {
                mFriendDynamicAdapter?.addData(list)
            }
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                refreshLayout.setEnableLoadMore(true)
            }
        }
    }

    /**
     * Same handling as getCommunityDynamicList. A change to the paging rules must be made in all
     * three list callbacks.
     */
    override fun getFriendCircle(list: List<FriendDynamicEntity>?) {
        hideLoading()
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
        if (list.isNullOrEmpty()) {
            refreshLayout.setEnableLoadMore(false)
        } else {
            if (page == 1) {
                mFriendDynamicAdapter?.setNewInstance(list as ArrayList<FriendDynamicEntity>)
            } else {
                mFriendDynamicAdapter?.addData(list)
            }
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                refreshLayout.setEnableLoadMore(true)
            }
        }
    }

    /**
     * Same handling as getCommunityDynamicList, for the result of the user-page request.
     */
    override fun getUserDynamic(list: List<FriendDynamicEntity>?) {
        hideLoading()
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
        if (list.isNullOrEmpty()) {
            refreshLayout.setEnableLoadMore(false)
        } else {
            if (page == 1) {
                mFriendDynamicAdapter?.setNewInstance(list as ArrayList<FriendDynamicEntity>)
            } else {
                mFriendDynamicAdapter?.addData(list)
            }
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                refreshLayout.setEnableLoadMore(true)
            }
        }
    }

    override fun delDynamicSuccess() {
        // Only a toast here, because commonUserMoreOperation has already removed the row.
        showToast("删除动态成功")
    }

    /**
     * Recreated on every showSheetDialog call, together with mCommentView and mCommentAdapter.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    var mCommentView: View? = null
    var mCommentEntity: CircleCommentEntity? = null
    /**
     * The post whose comments the sheet shows. mPosition is its row in the post list, refreshed
     * when its comment count changes.
     */
    var mCircleDynamicEntity: FriendDynamicEntity? = null
    var mPosition = 0
    var dynamicId: String = ""

    var replyPage = 1

    /**
     * Anchors a bubble dialog with a transparent background to the given view.
     */
    private fun showPopupWindow(view: View) {
        val popupView =
            LayoutInflater.from(activity).inflate(R.layout.layout_popup_view, null) as View
        BubbleDialog(activity!!).addContentView<BubbleDialog>(popupView)
            .setClickedView<BubbleDialog>(view)
            .setTransParentBackground<BubbleDialog>()
            .calBar<BubbleDialog>(true)
            .show()
    }

    /**
     * Builds a fresh sheet on each call and wires its adapter and listeners. The rows arrive later
     * in getFriendCircleCommentsList, from the request sent by the tv_dy_comment click.
     */
    private fun showSheetDialog() {
        mCommentView =
            LayoutInflater.from(activity).inflate(R.layout.layout_dialog_bottom_comment_view, null)
        bottomSheetDialog = BottomSheetDialog(activity!!, R.style.DialogBottomStyle)
        bottomSheetDialog?.setContentView(mCommentView!!)
        // The parent view exists only after setContentView, so this lookup must come after it. The
        // peek height is 600dp converted to pixels.
        val mDialogBehavior = BottomSheetBehavior.from<View>(mCommentView!!.parent as View)
        mDialogBehavior.peekHeight = DensityUtil.dip2px(600f)
        mDialogBehavior.setBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // When the sheet is dragged to hidden, the dialog is dismissed and the behavior is
                // set back to collapsed.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialog?.dismiss()
                    mDialogBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })
        bottomSheetDialog?.show()
        // Text submitted in the input dialog is sent as a comment on mCircleDynamicEntity. A
        // success ends in commentSuccess.
        mCommentView?.findViewById<RelativeLayout>(R.id.rl_edit)?.apply {
            setOnClickListener {
                val dialog = CommentOperationDialog(activity!!)
                dialog.setListening {
                    mPresenter.doCommentFriendCircle(
                        it,
                        userId,
                        mCircleDynamicEntity?.id.toString()
                    )
                }
                dialog.show()
            }
        }
        // A new adapter per sheet. The field now points at it, so later callbacks update the
        // newest sheet.
        mCommentAdapter = CircleCommentDetailAdapter(true, true)
        mCommentView!!.findViewById<RecyclerView>(R.id.recyclerView)
            .layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        mCommentView!!.findViewById<RecyclerView>(R.id.recyclerView)
            .adapter = mCommentAdapter
        mCommentView!!.findViewById<TextView>(R.id.tv_comment_num).text =
            "(${mCircleDynamicEntity?.commentCnt})"
        // Records the tapped comment and its row, then opens the reply dialog. Sending a reply
        // sets isRePly, so getReplies replaces that comment's replies instead of appending.
        mCommentAdapter?.setOnItemClickListener { adapter, view, position ->

            mCommentEntity = mCommentAdapter?.getItem(position)
            replyPos = position
            NewCommentOperationDialog(
                activity!!,
                mCommentEntity?.avatarUrl,
                mCommentEntity?.nickName,
                mCommentEntity?.content, true
            ).apply {
                setListening {
                    isRePly = true
                    mPresenter.doReplyFriendCircle(
                        mCommentEntity?.id.toString(),
                        it,
                        userId
                    )
                }
                show()
            }

        }

        mCommentAdapter?.setOnReplyItemClick(object : CircleCommentDetailAdapter.OnReplyItemClick {
            // Closes the sheet and opens the reply thread of the parent comment at parentPos.
            override fun onReplyClick(parentPos: Int, replyPos: Int, replyId: String) {
                // A reply row opens its comment's reply thread, as tv_answer does.
                bottomSheetDialog?.dismiss()
                FriendCircleAnswerActivity.start(activity!!, mCommentAdapter!!.getItem(parentPos))
            }
        })

        mCommentAdapter?.setOnItemChildClickListener { adapter, view, position ->

            val item = mCommentAdapter!!.getItem(position)
            if (view.id == R.id.tv_answer) {
                bottomSheetDialog?.dismiss()
                FriendCircleAnswerActivity.start(activity!!, item)
            } else if (view.id == R.id.tv_del) {
                //删除评论
                mCommentPosition = position
                // The position is stored before the request because delCommentSuccess removes the
                // row at mCommentPosition. A second delete before the first answers overwrites it.
                mPresenter.delFriendDynamicComment(item?.id.toString(), userId)

            } else if (view.id == com.seltavex.zjyclapphoto.R.id.tv_comment_goods) {
                //点赞
                if (item.isHasGood) {
                    // Same rule as the post like: 1 when the comment was already liked, 0
                    // otherwise, then the flag and goodCnt are toggled locally.
                    mPresenter.friendDynamicLikeComment(1, item.id.toString(), userId)
                } else {
                    mPresenter.friendDynamicLikeComment(0, item.id.toString(), userId)
                }
                item.isHasGood = !item.isHasGood
                if (item.isHasGood) {
                    item.goodCnt = item.goodCnt.plus(1)
                } else {
                    item.goodCnt = item.goodCnt.minus(1)
                }
                mCommentAdapter?.notifyItemChanged(position, item)
            } else if (view.id == R.id.tv_expand_more_answer) {

                //展开更多
                isRePly = false
                // Expand-more clears isRePly so getReplies appends. The cursor is the createTime
                // of the last reply shown; with 3 replies it is replies[2].createTime.
                replyPos = position
                mCommentEntity = mCommentAdapter?.getItem(position)
                mCommentEntity?.let {
                    val circleCommentEntity = it.replies[it.replies.size - 1]
                    getReplyList(circleCommentEntity.createTime)
                }
            }
        }


        // Both pull-refresh and load-more of the SmartRefreshLayout are turned off. Comment paging
        // runs through the adapter's loadMoreModule instead.
        reFreshLayoutInit(mCommentView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!)
        mCommentView!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableLoadMore(false)

        mCommentView!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableRefresh(false)

        // Raises mCommentPage before the request, so getFriendCircleCommentsList appends the
        // result.
        mCommentAdapter?.loadMoreModule!!.setOnLoadMoreListener {
            mCommentPage = mCommentPage.plus(1)
            mPresenter.getFriendCircleCommentsList(
                mCommentPage,
                userId,
                mCircleDynamicEntity?.id.toString()
            )
        }

        mCommentView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener {

            // Makes the sheet cancelable again and reloads comments from page 1.
            bottomSheetDialog?.setCancelable(true)
            mCommentPage = 1
            mPresenter.getFriendCircleCommentsList(
                mCommentPage,
                userId,
                mCircleDynamicEntity?.id.toString()
            )
        }
        mCommentView?.findViewById<RecyclerView>(R.id.recyclerView)
            ?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)

                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    // canScrollVertically(-1) is true while the list is scrolled away from its
                    // top. The sheet is then not cancelable, and it becomes cancelable again at
                    // the top.
                    if (recyclerView.canScrollVertically(-1)) {
                        bottomSheetDialog?.setCancelable(false)

                    } else {
                        bottomSheetDialog?.setCancelable(true)
                    }
                }
            })
    }

    /**
     * true after a reply is submitted, so getReplies replaces the list; false for expand-more,
     * which appends. replyPos is the comment row to rebind.
     */
    var isRePly = false
    var replyPos = 0
    /**
     * Reads mCommentEntity's id, so mCommentEntity must be set before this call.
     */
    private fun getReplyList(createTime: String) {


        mPresenter.getFriendReplyList(
            replyPage,
            mCommentEntity?.id.toString(),
            userId, createTime
        )
    }

    /**
     * Null or empty results change nothing. In replace mode the list must be a MutableList for the
     * cast. The row at replyPos is then rebound with the updated comment.
     */
    override fun getReplies(list: List<CircleCommentEntity>?) {

        if (!list.isNullOrEmpty()) {


            if (isRePly) {
                mCommentEntity?.replies = list as MutableList<CircleCommentEntity>
                mCommentAdapter?.notifyItemChanged(replyPos, mCommentEntity)
            } else {
                mCommentEntity?.replies?.addAll(list)
                mCommentAdapter?.notifyItemChanged(replyPos, mCommentEntity)
            }
        }
    }

    // 评论成功
    override fun commentSuccess() {
        showToast("评论成功")

        // Reloads page 1 so the new comment appears. Then it raises the count in the sheet header
        // and the post row, for example from 4 to 5. The !! throws if no post is selected.
        mCommentPage = 1
        mPresenter.getFriendCircleCommentsList(
            mCommentPage,
            userId,
            mCircleDynamicEntity?.id.toString()
        )

        mCircleDynamicEntity?.commentCnt = mCircleDynamicEntity?.commentCnt?.plus(1)!!
        mCommentView!!.findViewById<TextView>(R.id.tv_comment_num).text =
            "(${mCircleDynamicEntity?.commentCnt})"
        mFriendDynamicAdapter.notifyItemChanged(mPosition, mCircleDynamicEntity)
    }

    /**
     * An empty result ends paging. Page 1 replaces the rows and later pages append. Fewer than 10
     * items end paging; 10 or more mark the load complete so the next page can be requested.
     */
    override fun getFriendCircleCommentsList(list: List<CircleCommentEntity>?) {
        if (list.isNullOrEmpty()) {
            mCommentAdapter?.loadMoreModule!!.loadMoreEnd(true)
        } else {
            if (mCommentPage == 1) {

                mCommentAdapter?.setNewInstance(list as ArrayList<CircleCommentEntity>)
            } else {

                mCommentAdapter?.addData(list!!)
            }

            if (list.size < 10) {
                mCommentAdapter?.loadMoreModule!!.loadMoreEnd(true)
            } else {
                mCommentAdapter?.loadMoreModule!!.loadMoreComplete()
            }
        }
    }

    var mCommentPosition = 0
    override fun delCommentSuccess() {
        showToast("删除评论成功")
        // Removes the row saved by the tv_del click. The count drops by one and becomes 0 when
        // commentCnt gives null, and the sheet header and post row are updated.
        mCommentAdapter?.removeAt(mCommentPosition)

        mCircleDynamicEntity?.commentCnt = mCircleDynamicEntity?.commentCnt?.minus(1) ?: 0
        mCommentView!!.findViewById<TextView>(R.id.tv_comment_num).text =
            "(${mCircleDynamicEntity?.commentCnt})"
        mFriendDynamicAdapter.notifyItemChanged(mPosition, mCircleDynamicEntity)
    }

    override fun delCommentAnswerSuccess() {

    }

    override fun onMyReload(v: View?) {
        super.onMyReload(v)
        // The loading indicator shown here is hidden by whichever list callback answers getData.
        showLoading()
        getData()
    }


}
