/*
 * Shows a paged list of circle posts under a tappable header, plus a bottom-sheet dialog that
 * lists one post's comments and their replies. initData reads the type and groupId arguments,
 * builds the adapter and its listeners, and then getData asks CircleListPresenter for a page. The
 * presenter answers through the CircleListView callbacks such as getCircleHotDynamics,
 * groupDynamicComments and getReplies. Likes, comment counts and deletions change the shown item
 * at once, and every row refresh adds the header offset to the data position. EventBus events
 * either reload page 1 or copy counts onto a row; the registration made in initView is undone in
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
import com.seltavex.topeducation.business.chat.IMManager
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.communitycircle.CommunityCircleDetailActivity
import com.seltavex.topeducation.business.communitycircle.adapter.CircleDynamicAdapter
import com.seltavex.topeducation.business.communitycircle.adapter.CircleRecommendAdapter
import com.seltavex.topeducation.business.communitycircle.article.PublishSayActivity
import com.seltavex.topeducation.business.communitycircle.bean.CircleCategoryEntity
import com.seltavex.topeducation.business.communitycircle.bean.CircleDynamicEntity
import com.seltavex.topeducation.business.communitycircle.bean.MineCircleBean
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentDetailAdapter
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity
import com.seltavex.topeducation.business.communitycircle.saysomething.CircleSayDetailActivity
import com.seltavex.topeducation.business.userpage.UserInfoCardActivity
import com.seltavex.topeducation.dialog.CircleOperationMoreDialog
import com.seltavex.topeducation.dialog.CommentOperationDialog
import com.seltavex.topeducation.persenter.CircleListPresenter
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.CircleListView
import com.seltavex.topeducation.widget.MessageEvent

import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation

import kotlinx.android.synthetic.main.frag_circle_dynamic.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * description 圈子动态列表
 */
class DynamicCircleFragment : BaseFragment<CircleListView, CircleListPresenter>(), CircleListView {
    /**
     * These come from the arguments. A type of "1" picks the circle-detail adapter and makes
     * getData send "1" instead of "0" to getGroupDetailDynamics.
     */
    var type: String? = ""
    var groupId: String? = ""
    /**
     * Page number for the post list. Page 1 replaces the list; any higher page appends to it and
     * uses the last loaded item's createTime as the cursor.
     */
    var page = 1
    var mCommentPage = 1//评论列表的页数
    /**
     * Id of the post whose comments the sheet shows. It is set when the comment button is tapped,
     * and onResume, commentSuccess and delComment reuse it to reload comments.
     */
    var dynamicId = ""
    var userId = ""
    var mCircleDynamicAdapter: CircleDynamicAdapter? = null
    /**
     * Number of header rows ahead of the posts, added to a data position to get the adapter row.
     * For example, the post at data index 3 is adapter row 4.
     */
    var mHeadViewCount = 1//+headview

    /**
     * The sheet dialog and its view are rebuilt on each showSheetDialog call. commentSuccess and
     * delComment read mCommentView with !!, so a sheet must have been shown before they run.
     */
    var bottomSheetDialog: BottomSheetDialog? = null
    var mCommentView: View? = null
    var mCommentAdapter: CircleCommentDetailAdapter? = null
    var mCircleRecommendAdapter: CircleRecommendAdapter? = null
    /**
     * Post whose comment sheet is open. Its commentCnt is changed in place when a comment is added
     * or deleted, so the list row can show the new count.
     */
    var mCircleDynamicEntity: CircleDynamicEntity? = null
    /**
     * Set when a comment's further replies are expanded. getReplies writes into its replies list,
     * and replyPos is its row in the comment adapter.
     */
    var mCommentEntity: CircleCommentEntity? = null//二级评论的一级评论对象
    /**
     * Data position of the post last opened for detail or comments. 3029 events and the comment
     * callbacks refresh row mPosition + mHeadViewCount.
     */
    var mPosition = 0
    var replyPos = 0
    /**
     * Post last opened by a row tap or by the more button. A 3029 event updates it only when the
     * ids match, and getSinglePCID uses its roseName as the chat title.
     */
    var entity: CircleDynamicEntity?=null
    private var headView: View? = null
    /**
     * Paging cursor: empty on page 1, otherwise the createTime of the last loaded post.
     */
    private var bufferTime = ""
    var replyPage = 1
    /**
     * Decides in getReplies whether fetched replies replace the comment's reply list (true) or are
     * appended to it (false).
     */
    var isRePly = false

    companion object {
        /**
         * Puts type and groupId into the arguments Bundle, which initData reads back. The default
         * values store empty strings, not null.
         */
        fun newInstance(type: String = "",groupId: String? = ""): DynamicCircleFragment {
            val fragment = DynamicCircleFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putString("groupId",groupId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun provideContentViewId(): Int {
        return R.layout.frag_circle_dynamic
    }

    override fun createPresenter(): CircleListPresenter {
        return CircleListPresenter()
    }

    override fun initView(view: View) {
        // Registered here and unregistered in onDestroy, so onMessageEvent receives events for the
        // fragment's whole lifetime.
        EventBus.getDefault().register(this)
    }

    override fun initData() {
        type = arguments?.getString("type")
        groupId = arguments?.getString("groupId")
        // The current user id from SpUtil. It is passed to presenter calls and compared with a
        // post's uid to decide which menu entries appear.
        userId = SpUtil.getString("userId", "")
        recyclerView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        if ("1" == type) {
            mCircleDynamicAdapter = CircleDynamicAdapter(isManage = false, isCollect = false,isCircleDetail = true)
        } else {
            mCircleDynamicAdapter = CircleDynamicAdapter(isManage = false, isCollect = false)
        }
        // A row tap remembers the post and its position, so a later 3029 event can update that
        // same row.
        mCircleDynamicAdapter?.setOnItemClickListener { _, _, position ->
            if (activity != null) {
                entity = mCircleDynamicAdapter?.getItem(position)
                mPosition = position
                CircleSayDetailActivity.start(requireActivity(), entity)

            }

        }
        // Child taps work as follows. The avatar or user block opens the author's card; the more
        // button opens the operation menu; the comment button opens the sheet and loads comment
        // page 1. The like button flips the like state, the tag opens the circle, and a quoted
        // block with dyType 3 opens its linkGo circle.
        mCircleDynamicAdapter?.setOnItemChildClickListener { _, view, position ->
            val entity = mCircleDynamicAdapter?.getItem(position)
            when (view?.id) {
                R.id.iv_photo -> {
                    val entity = mCircleDynamicAdapter?.getItem(position)
                    UserInfoCardActivity.start(requireActivity(), entity?.uid.toString())
                }
                R.id.iv_more -> {
                    if (activity != null) {
                        this.entity = entity
                        managerMoreOperation(entity, position)
                    }
                }
                R.id.tv_dynamic_comment -> {
                    mCommentPage = 1
                    userId = SpUtil.getString("userId", "")
                    mCircleDynamicEntity = entity
                    mPosition = position
                    showSheetDialog()
                    dynamicId = entity?.id.toString()
                    mPresenter.groupDynamicComments(mCommentPage, entity?.id.toString(), userId)
                }
                R.id.tv_dynamic_zan -> {
                    // The like is optimistic: the request sends 1 when the post was already liked
                    // and 0 when it was not, then the local state flips. For example, a liked post
                    // with goodCnt 5 becomes unliked with 4, and a count that would drop to -1 is
                    // held at 0.
                    if (entity != null) {
                        if (entity.isHasGood) {
                            mPresenter.clickGoodDynamic(1, SpUtil.getString("userId", ""), entity.id.toString())
                        } else {
                            mPresenter.clickGoodDynamic(0, SpUtil.getString("userId", ""), entity.id.toString())
                        }
                        entity.isHasGood = !entity.isHasGood
                        if (entity.isHasGood) {
                            entity.goodCnt += 1
                        } else {
                            entity.goodCnt -= 1
                            if (entity.goodCnt < 0) {
                                entity.goodCnt = 0
                            }
                        }

                        // The entity is passed as the payload and the header offset is added, so
                        // data index 2 refreshes adapter row 3.
                        mCircleDynamicAdapter?.notifyItemChanged(position+mHeadViewCount,entity)
                    }
                }
                R.id.tv_dynamic_group_tag -> {
                    CommunityCircleDetailActivity.start(requireActivity(), entity?.groupId.toString())
                }
                R.id.ll_circle_quote -> {
                    if (entity != null && entity!=null){
                        if (entity.dyType==3){
                            val linkGo = entity.linkGo
                            CommunityCircleDetailActivity.start(requireActivity(), linkGo?.groupId.toString())
                        }

                    }
                }
                R.id.rl_user_info ->{
                    val entity = mCircleDynamicAdapter?.getItem(position)
                    UserInfoCardActivity.start(requireActivity(), entity?.uid.toString())
                }
            }
        }
        recyclerView.adapter = mCircleDynamicAdapter
        recyclerView.layoutManager = layoutManager
        // The header is added after the adapter is attached; tapping it opens PublishSayActivity
        // for this groupId.
        addHeadView()
        reFreshLayoutInit(refreshLayout)

        // Load more bumps the page and refresh resets it to 1; getData picks the cursor from that
        // value.
        refreshLayout.setOnLoadMoreListener {
            page++
            getData()
        }
        refreshLayout.setOnRefreshListener {
            page = 1
            getData()
        }
        getData()
    }


    private fun addHeadView() {

        headView = LayoutInflater.from(requireActivity()).inflate(R.layout.header_circle_detail_dynamic_announce, recyclerView, false)
        mCircleDynamicAdapter?.addHeaderView(headView!!)
        headView?.setOnClickListener {
            PublishSayActivity.start(requireActivity(), groupId)
        }
    }

    private fun getData() {
        // For later pages, the cursor is the createTime of the last post already in the adapter,
        // so the request continues after it.
        if (page != 1) {
            mCircleDynamicAdapter?.let {
               bufferTime =  it.getItem(it.data.size - 1).createTime
            }
        } else {
            bufferTime=""
        }
        if ("1" == type) {
            mPresenter.getGroupDetailDynamics(page, groupId, "1",bufferTime)
        } else {
            mPresenter.getGroupDetailDynamics(page, groupId, "0",bufferTime)
        }

    }

    /**
     * Answers getData. It stops both refresh animations, then replaces the list on page 1 or
     * appends to it otherwise. Ten items counts as a full page: 10 results keep load-more on,
     * while 7 turn it off. An empty page 1 shows the empty view and clears the list; an empty
     * later page only turns load-more off.
     */
    override fun getCircleHotDynamics(data: List<CircleDynamicEntity>?) {
        hideLoading()
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
        if (data != null && data.isNotEmpty()) {
            ll_dynamic_empty.visibility = View.GONE
            if (page == 1) {
                mCircleDynamicAdapter?.setNewInstance(data as ArrayList<CircleDynamicEntity>)
            } else {
                mCircleDynamicAdapter?.addData(data)
            }
            if (data.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                refreshLayout.setEnableLoadMore(true)
            }
        } else {
            if (page == 1) {
                ll_dynamic_empty.visibility = View.VISIBLE
                mCircleDynamicAdapter?.setNewInstance(ArrayList<CircleDynamicEntity>())
            }
            refreshLayout.setEnableLoadMore(false)
        }
    }

    /**
     * Events 3001, 3024, 3026, 3032 and 7005 reload page 1, and 3004 does so only when type is
     * "1". Event 3029 carries a post whose counts, like state and groupInfo are copied onto
     * entity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.what) {
            3001 -> {
                page = 1
                getData()
            }
            3004 -> {
                if ("1" == type) {
                    page = 1
                    getData()
                }
            }
            3024 -> {
                page = 1
                getData()
            }
            3026 -> {
                page = 1
                getData()
            }
            3032 -> {
                //重新请求数据
                page = 1
                getData()
            }
            3029 -> {//动态评论个数有变化
                val dynamicEntity = event.value as CircleDynamicEntity
                val dynamicId = dynamicEntity.id
                // Only the post last opened from this list is updated, at row mPosition plus the
                // header offset.
                if (entity != null && dynamicId == entity?.id){
                    entity?.commentCnt = dynamicEntity.commentCnt
                    entity?.groupInfo = dynamicEntity.groupInfo
                    entity?.goodCnt = dynamicEntity.goodCnt
                    entity?.isHasGood = dynamicEntity.isHasGood
                    mCircleDynamicAdapter?.notifyItemChanged(mPosition+mHeadViewCount,entity)
                }

            }
            7005 ->{
                page = 1
                getData()
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun reqJoinGroup() {

    }

    /**
     * Fills the recommend adapter only when the list is non-empty; a null or empty list leaves the
     * adapter unchanged.
     */
    override fun getGroupList(list: List<CircleGroupEntity>?) {
        if (list != null && list.isNotEmpty()) {
            mCircleRecommendAdapter?.setNewInstance(list as ArrayList<CircleGroupEntity>)
        }
    }

    override fun getGroupList(list: List<CircleGroupEntity>?, joinType: String?) {

    }

    override fun circleCategories(list: List<CircleCategoryEntity>?) {

    }

    override fun joinSuccess() {

    }

    override fun getMyCircleList(bean: MineCircleBean?) {

    }

    override fun onResume() {
        super.onResume()
        // If the comment sheet is still showing when the fragment resumes, comment page 1 is
        // reloaded for dynamicId.
        if (bottomSheetDialog != null) {
            if (bottomSheetDialog!!.isShowing) {
                mCommentPage = 1
                mPresenter.groupDynamicComments(mCommentPage, dynamicId, userId)
            }
        }
    }

    override fun dynamicUpHot() {

    }

    /**
     * Runs after a comment is published. It reloads comment page 1, adds one to the post's
     * commentCnt, and shows the new count in both the sheet title and the list row; for example, 4
     * becomes (5).
     */
    override fun commentSuccess() {
        mCommentPage = 1
        mPresenter.groupDynamicComments(mCommentPage, dynamicId, userId)
        mCircleDynamicEntity?.let {
            it.commentCnt += 1
        }
        mCommentView!!.findViewById<TextView>(R.id.tv_comment_num).text = "(${mCircleDynamicEntity?.commentCnt})"
        mCircleDynamicAdapter?.notifyItemChanged(mPosition + mHeadViewCount, mCircleDynamicEntity)
    }

    /**
     * Uses the same paging rule as the post list: page 1 replaces, later pages append, and fewer
     * than 10 results stop further loading. The sheet's refresh layout is looked up from
     * mCommentView on each call.
     */
    override fun groupDynamicComments(list: List<CircleCommentEntity>?) {
        mCommentView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
        mCommentView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
        if (list != null && list.isNotEmpty()) {
            if (mCommentPage == 1) {
                mCommentAdapter?.setNewInstance(list as ArrayList<CircleCommentEntity>)
            } else {
                mCommentAdapter?.addData(list)
            }
            if (list.size < 10) {
                mCommentView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(false)
            } else {
                mCommentView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(true)
            }
        } else {
            if (mCommentPage == 1) mCommentAdapter?.setNewInstance(ArrayList())
            mCommentView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(false)
        }
    }

    private fun showSheetDialog() {
        // Each call builds a new view, dialog and comment adapter, so the previous sheet's adapter
        // and listeners are replaced.
        mCommentView = LayoutInflater.from(requireActivity()).inflate(R.layout.layout_dialog_bottom_comment_view, null)
        bottomSheetDialog = BottomSheetDialog(requireActivity(), R.style.DialogBottomStyle)
        bottomSheetDialog?.setContentView(mCommentView!!)
        // The content view's parent is the sheet container that BottomSheetBehavior is attached
        // to; the peek height comes from DensityUtil.dip2px(600f).
        val parent = mCommentView?.parent as View
        val behavior = BottomSheetBehavior.from(parent)
        behavior.peekHeight = DensityUtil.dip2px(600f)
        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // When the sheet is dragged fully down, the dialog is dismissed and the behavior
                // is set back to collapsed.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialog?.dismiss()
                    behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })
        bottomSheetDialog?.show()
        // The edit bar opens an input dialog. The entered text is published for this post's
        // groupId and dynamicId, and commentSuccess then reloads the comments.
        mCommentView?.findViewById<RelativeLayout>(R.id.rl_edit)?.setOnClickListener {
            val mInputDialog = CommentOperationDialog(requireActivity())
            mInputDialog.setListening { content ->
                mPresenter.publishComment(mCircleDynamicEntity?.groupId.toString(), dynamicId, userId, content)
            }
            mInputDialog.show()
        }

        mCommentAdapter = CircleCommentDetailAdapter()
        val layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        mCommentView?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = layoutManager
        mCommentView?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mCommentAdapter
        mCommentView!!.findViewById<TextView>(R.id.tv_comment_num).text = "(${mCircleDynamicEntity?.commentCnt})"
        // Comment child taps work as follows. The like button sends 1 or 0 based on the current
        // state, then flips it and moves goodCnt by one. The avatar opens the user card, and the
        // expand button loads more replies after the last reply's createTime.
        mCommentAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val commentEntity = mCommentAdapter?.getItem(position)
            if (commentEntity!=null){
                if (view!!.id == R.id.tv_comment_goods) {
                    if (commentEntity.isHasGood) {
                        mPresenter.clickCommentGood(1, userId, commentEntity.id.toString())
                    } else {
                        mPresenter.clickCommentGood(0, userId, commentEntity.id.toString())
                    }
                    commentEntity.isHasGood = !commentEntity.isHasGood
                    if (commentEntity.isHasGood) {
                        commentEntity.goodCnt += 1
                    } else {
                        commentEntity.goodCnt -= 1
                    }
                    adapter.notifyItemChanged(position, commentEntity)
                }else  if (view!!.id == R.id.iv_photo) {
                    UserInfoCardActivity.start(requireActivity(), commentEntity.uid.toString())
                }else if (view.id == R.id.tv_expand_more_answer) {
                   isRePly = false
                    replyPos = position

                    mCommentEntity = mCommentAdapter?.getItem(position)
                    mCommentEntity?.let {
                        // The newest loaded reply's createTime is the cursor, so the comment must
                        // already hold at least one reply.
                        getReplyList(it.replies[it.replies.size-1].createTime)
                    }

                }
            }
        }
        reFreshLayoutInit(mCommentView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!)
        mCommentView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.run {
            setOnLoadMoreListener {
                mCommentPage++
                mPresenter.groupDynamicComments(mCommentPage, mCircleDynamicEntity?.id.toString(), userId)
            }
            setOnRefreshListener {
                // Refreshing makes the sheet cancelable again and reloads comment page 1 for the
                // open post.
                bottomSheetDialog?.setCancelable(true)
                mCommentPage = 1
                mPresenter.groupDynamicComments(mCommentPage, mCircleDynamicEntity?.id.toString(), userId)
            }
        }

        mCommentView?.findViewById<RecyclerView>(R.id.recyclerView)
                ?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                    }

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // The sheet is cancelable only while the list cannot scroll further up.
                        // Once the list is scrolled down, back press or a swipe cannot dismiss it
                        // until the list returns to the top.
                        if (!recyclerView.canScrollVertically(-1)) {
                            bottomSheetDialog?.setCancelable(true)
                        } else {
                            bottomSheetDialog?.setCancelable(false)
                        }
                    }
                })
    }


    private fun getReplyList(buffertime: String){
        // Requests replies to mCommentEntity at replyPage, after the given createTime; the
        // presenter answers through getReplies.
        mPresenter.getCircleReplies(replyPage, mCommentEntity?.id.toString(), userId, buffertime)
    }

    /**
     * 管理者权限
     */
    private fun managerMoreOperation(entity: CircleDynamicEntity?, position: Int) {
        // Builds the menu by role. Owners and admins get 精选, 置顶 and 删除 on their own post, plus 私聊
        // and 举报 on others' posts. Other users get only 删除 on their own post, and 私聊 and 举报 on
        // others' posts. A null entity gives an empty list.
        val list = ArrayList<String>()
        when {
            entity!=null -> {
                if (entity?.isHasOwner!! ||  entity.isHasAdmin) {
                    when {
                        SpUtil.getString("userId", "") == entity.uid.toString() -> {
                            list.add("精选")
                            list.add("置顶")
                            list.add("删除")
                        }
                        else -> {
                            list.add("私聊")
                            list.add("精选")
                            list.add("置顶")
                            list.add("举报")
                            list.add("删除")
                        }
                    }
                }else{
                    when {
                        SpUtil.getString("userId", "") == entity.uid.toString() -> list.add("删除")
                        else -> {
                            list.add("私聊")
                            list.add("举报")
                        }
                    }
                }

            }
        }
        val circleOperationDialog = CircleOperationMoreDialog(requireActivity(), list,"1")
        // Each choice leads to a presenter call or a local action. 删除 removes the row at once,
        // without waiting for the server. 私聊 opens a private chat with the author's uid, titled
        // with their nickName, and 举报 only shows a toast.
        circleOperationDialog.setListening {
            when (it){
                "精选" -> {//精选动态请求网络
                    if (entity != null) {
                        mPresenter.choiceGroupDynamic(entity.id.toString(),userId)
                    }
                }

                "置顶" -> mPresenter.topGroupDynamic(entity?.id.toString(), userId)
                "删除" -> {
                    mPresenter.delGroupDynamic(entity?.id.toString(), userId)
                    mCircleDynamicAdapter?.removeAt(position)
                }
                "私聊" -> {
                    val conversationType = Conversation.ConversationType.PRIVATE
                    val uid = entity?.uid.toString()
                    val title = entity?.nickName.toString()
                    IMManager.getInstance().startConversation(requireActivity(), conversationType, uid, title)
                }
                "举报" -> showToast("举报成功")
            }
        }
        circleOperationDialog.show()
    }

    /**
     * Posts event 3024, which this fragment also receives and answers by reloading page 1.
     */
    override fun choiceGroupDynamic() {
        //刷新列表为精选状态
        showToast("精选设置成功")
        EventBus.getDefault().post(MessageEvent(3024))

    }

    /**
     * Reloads page 1 directly rather than through an event.
     */
    override fun topGroupDynamic() {
        showToast("动态置顶成功")
        page = 1
        getData()
    }

    override fun getSinglePCID(data: String?) {
        // A non-null id starts a group conversation titled with entity's roseName.
        if (data!=null){
            val conversationType = Conversation.ConversationType.GROUP
            RongIM.getInstance().startConversation(requireActivity(), conversationType, data, entity?.roseName)
        }
    }

    /**
     * This fragment also receives event 3032 and reloads page 1; the row was already removed in
     * the menu handler.
     */
    override fun delGroupDynamic() {
        showToast("删除成功")
        //刷新圈子详情
        EventBus.getDefault().post(MessageEvent(3032))

    }

    /**
     * Mirrors commentSuccess: it reloads comment page 1 and lowers commentCnt by one, so 5 becomes
     * (4).
     */
    override fun delComment() {
        showToast("删除成功")
        mCommentPage = 1
        mPresenter.groupDynamicComments(mCommentPage, dynamicId, userId)
        mCircleDynamicEntity?.let {
            it.commentCnt -= 1
        }
        mCommentView!!.findViewById<TextView>(R.id.tv_comment_num).text = "(${mCircleDynamicEntity?.commentCnt})"
        mCircleDynamicAdapter?.notifyItemChanged(mPosition + mHeadViewCount, mCircleDynamicEntity)
    }

    fun scrollTop(){
        // Jumps to adapter row 0, which is the header, then sets offset 0 so the header sits flush
        // at the top.
        recyclerView.scrollToPosition(0)
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
        layoutManager!!.scrollToPositionWithOffset(0, 0)
    }

    /**
     * 获取评论的二级
     */
    override fun getReplies(data: List<CircleCommentEntity>?) {
        // Non-empty replies are stored on mCommentEntity, replacing the old ones when isRePly is
        // true and appending otherwise. Row replyPos is then refreshed with the comment as the
        // payload. Empty or null results change nothing.
        if (data !=null&&data.isNotEmpty()){
            if (isRePly){
                mCommentEntity?.replies = data as MutableList<CircleCommentEntity>
                mCommentAdapter?.notifyItemChanged(replyPos,mCommentEntity)
            }else{
                mCommentEntity?.replies?.addAll(data)
                mCommentAdapter?.notifyItemChanged(replyPos,mCommentEntity)
            }
        }
    }
}
