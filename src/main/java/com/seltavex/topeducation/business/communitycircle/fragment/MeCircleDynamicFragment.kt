/*
 * Shows a paged feed of dynamics from the user's circles, with a horizontal header of circle
 * entrances and a bottom sheet of comments for one dynamic. initData wires the adapters and
 * refresh listeners, then asks CircleListPresenter for data; the presenter answers through the
 * CircleListView callbacks, which fill the adapters. Fields such as mPosition, entity,
 * mCircleDynamicEntity, dynamicId and userId record which dynamic is in focus, so that later
 * callbacks and EventBus events can update that one row. Feed rows sit one header below their data
 * index. EventBus is registered in initView and unregistered in onDestroy.
 */
package com.seltavex.topeducation.business.communitycircle.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.communitycircle.CircleClassifyActivity
import com.seltavex.topeducation.business.communitycircle.CircleDetailActivity
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.communitycircle.CommunityCircleDetailActivity
import com.seltavex.topeducation.business.communitycircle.FindCircleListActivity
import com.seltavex.topeducation.business.communitycircle.MyCircleListActivity
import com.seltavex.topeducation.business.communitycircle.RosterAnswerActivity
import com.seltavex.topeducation.business.communitycircle.adapter.CircleDynamicAdapter
import com.seltavex.topeducation.business.communitycircle.adapter.MineCircleLatestAdapter
import com.seltavex.topeducation.business.communitycircle.bean.CircleCategoryEntity
import com.seltavex.topeducation.business.communitycircle.bean.CircleDynamicEntity
import com.seltavex.topeducation.business.communitycircle.bean.MineCircleBean
import com.seltavex.topeducation.business.communitycircle.bean.RosterCommentEntity
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentDetailAdapter
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity
import com.seltavex.topeducation.business.userpage.UserInfoCardActivity
import com.seltavex.topeducation.dialog.CircleOperationMoreDialog
import com.seltavex.topeducation.dialog.CommentOperationDialog
import com.seltavex.topeducation.persenter.CircleListPresenter
import com.seltavex.topeducation.utils.BuryPointUtil
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.CircleListView
import com.seltavex.topeducation.widget.HorizontalItemDecoration
import com.seltavex.topeducation.widget.MessageEvent
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation
import kotlinx.android.synthetic.main.frag_circle_hot.*
import kotlinx.android.synthetic.main.layout_dialog_bottom_comment_view.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 圈子动态
 */
class MeCircleDynamicFragment : BaseFragment<CircleListView, CircleListPresenter>(), CircleListView {
    var mCircleDynamicAdapter: CircleDynamicAdapter? = null
    var type: String? = ""
    /**
     * One-based feed page. Page 1 replaces the list and higher pages append. Refresh and several
     * events reset it to 1.
     */
    var page = 1
    /**
     * Cursor sent with each page request: the createTime of the last loaded item for pages after
     * the first, or empty for page 1.
     */
    private var bufferTime: String = "" //缓冲时间

    var mMineCircleLatestAdapter: MineCircleLatestAdapter? = null

    //详情
    var mCircleDynamicEntity: CircleDynamicEntity? = null
    /**
     * Root view of the comment sheet, rebuilt on every showSheetDialog call. commentSuccess and
     * delComment dereference it with !!, so they expect a sheet to have been opened.
     */
    var mCommentView: View? = null
    var mCommentAdapter: CircleCommentDetailAdapter? = null
    var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * One-based page of the comment list shown in the sheet.
     */
    var mCommentPage = 1
    /**
     * Id of the dynamic whose comments are shown. It is used when publishing, reloading and
     * replying.
     */
    var dynamicId = ""
    /**
     * Data index of the feed item last opened, commented on or managed. Add headCount to get its
     * RecyclerView position.
     */
    var mPosition = 0
    /**
     * Item last opened in detail or through the more menu. Event 3029 copies fresh counts into it,
     * and getSinglePCID reads its roseName.
     */
    var entity: CircleDynamicEntity? = null
    var userId = ""
    /**
     * The header added in addHeadView shifts every row down, so data index 4 is notified at
     * adapter position 5.
     */
    var headCount = 1 //列表头部视图数量

    companion object {
        /**
         * The type argument is read back in initData and is only compared with "1" when event 3004
         * arrives.
         */
        fun newInstance(type: String = "") =
            MeCircleDynamicFragment().apply {
                arguments = Bundle().apply {
                    putString("type", type)
                }
            }
    }

    override fun provideContentViewId(): Int {
        return R.layout.frag_circle_hot
    }

    override fun createPresenter(): CircleListPresenter? {
        return CircleListPresenter()
    }

    /**
     * Registration here pairs with the unregister in onDestroy. Events arrive in onMessageEvent.
     */
    override fun initView(rootView: View) {
        hideLoading()
        EventBus.getDefault().register(this)
    }

    /**
     * The feed adapter must exist before addHeadView, which attaches the header to it and creates
     * mMineCircleLatestAdapter. The header click listener is set only after that, because before
     * it the ?. call would do nothing.
     */
    override fun initData() {
        hideLoading()
        type = arguments?.getString("type")
        recyclerView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        mCircleDynamicAdapter = CircleDynamicAdapter(true, true)
        mCircleDynamicAdapter?.setOnItemClickListener { _, _, position ->
            activity?.let {
                // Remembering the item and its index lets event 3029 patch this row when the
                // detail screen reports changes.
                entity = mCircleDynamicAdapter?.getItem(position)
                mPosition = position

                BuryPointUtil.bury(activity!!, "circle_click")
                CircleDetailActivity.start(it, mCircleDynamicAdapter?.getItem(position))
            }
        }

        // position is the data index, so getItem(position) needs no header offset, but
        // notifyItemChanged does.
        mCircleDynamicAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = mCircleDynamicAdapter?.getItem(position)

            when (view.id) {
                R.id.iv_photo -> {
                    val item = mCircleDynamicAdapter?.getItem(position)
                    UserInfoCardActivity.start(activity!!, item?.uid.toString())
                }
                R.id.tv_attention -> {
                    CommunityCircleDetailActivity.start(activity!!, item?.groupId.toString())
                }
                R.id.ll_circle_quote -> {
                    // A quote tap navigates only for dyType 3, opening the circle named by linkGo.
                    // Other types ignore the tap.
                    if (item?.dyType == 3) {
                        val linkGo = item.linkGo
                        CommunityCircleDetailActivity.start(activity!!, linkGo?.groupId.toString())
                    }
                }
                R.id.tv_comment_num -> { //评论
                    mCommentPage = 1
                    userId = SpUtil.getString("userId", "")
                    // The focus item is stored before showSheetDialog because the sheet reads its
                    // commentCnt for the count label.
                    mCircleDynamicEntity = item
                    mPosition = position
                    showSheetDialog()
                    dynamicId = item?.id.toString()
                    mPresenter!!.groupDynamicComments(mCommentPage, item?.id.toString(), userId)
                }
                R.id.cb_collect -> { //点赞
                    // Optimistic like toggle. The flag sent reflects the state before toggling: 1
                    // when already liked and 0 otherwise. The count is then adjusted locally and
                    // clamped at zero. Example: liked with goodCnt 5 sends 1 and becomes unliked
                    // with 4.
                    if (item != null) {
                        if (item.isHasGood) {
                            mPresenter!!.clickGoodDynamic(1, SpUtil.getString("userId", ""), item.id.toString())
                        } else {
                            mPresenter!!.clickGoodDynamic(0, SpUtil.getString("userId", ""), item.id.toString())
                        }
                        item.isHasGood = !item.isHasGood
                        if (item.isHasGood) {
                            item.goodCnt += 1
                        } else {
                            item.goodCnt -= 1
                            if (item.goodCnt < 0) {
                                item.goodCnt = 0
                            }
                        }
                        // The item is passed as payload, and the position is shifted by the
                        // header.
                        mCircleDynamicAdapter?.notifyItemChanged(position + headCount, item)
                    }
                }
                R.id.view_more -> {
                    mPosition = position
                    entity = item
                    // Records the focus item so getSinglePCID can later read its roseName.
                    managerMoreOperation(item, position)
                }
                R.id.rl_user_info -> {
                    val item = mCircleDynamicAdapter?.getItem(position)
                    UserInfoCardActivity.start(activity!!, item?.uid.toString())
                }
            }
        }

        recyclerView.adapter = mCircleDynamicAdapter
        recyclerView.layoutManager = layoutManager
        addHeadView()
        reFreshLayoutInit(refreshLayout)

        // Load-more advances the page, and pull-to-refresh restarts at page 1. Both go through
        // getData, which picks the cursor.
        refreshLayout.setOnLoadMoreListener {
            page += 1
            getData()
        }
        refreshLayout.setOnRefreshListener {
            page = 1
            getData()
        }
        getData()

        // Loads the header's recent circles. The result arrives in getGroupList.
        mPresenter!!.getRecentMyGroups(SpUtil.getString("userId", ""))
        mMineCircleLatestAdapter?.setOnItemClickListener { adapter, view, position ->
            if (position == 0) {
                CircleClassifyActivity.start(activity!!)
            } else if (position == 1) {
                MyCircleListActivity.start(activity!!)
            } else if (position == 2) {
                FindCircleListActivity.start(activity!!)
            } else {
                val item = mMineCircleLatestAdapter?.getItem(position)
                if (item != null) {
                    CommunityCircleDetailActivity.start(activity!!, item.groupId.toString())
                }
            }
        }
    }

    /**
     * Example: after a first page of 10 items, load-more sets page 2 and sends item 9's createTime
     * as the cursor.
     */
    private fun getData() {
        if (page != 1) {
            mCircleDynamicAdapter?.let {
                bufferTime = it.getItem(it.data.size - 1).createTime
            }
        } else {
            bufferTime = ""
        }
        mPresenter!!.getCircleMyGroupDynamics(page, bufferTime)
    }

    /**
     * Builds the header with a horizontal list spaced 10dp apart. addItems(null) seeds the three
     * fixed entrances, so they show before any circle list arrives.
     */
    private fun addHeadView() {
        val headerMilEntrance = LayoutInflater.from(activity)
            .inflate(R.layout.header_mine_circle_item, recyclerView, false)
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        headerMilEntrance.recyclerView.layoutManager = layoutManager
        mMineCircleLatestAdapter = MineCircleLatestAdapter()
        headerMilEntrance.recyclerView.adapter = mMineCircleLatestAdapter
        headerMilEntrance.recyclerView.addItemDecoration(HorizontalItemDecoration(DensityUtil.dip2px(10f)))
        mCircleDynamicAdapter?.addHeaderView(headerMilEntrance)
        addItems(null)
    }

    override fun getGroupList(list: List<CircleGroupEntity>?) {
        // An empty or null list leaves the header holding only the three fixed entrances.
        if (list.isNullOrEmpty()) {
        } else {
            addItems(list)
        }
    }

    /**
     * 圈子相关
     */
    override fun getCircleHotDynamics(list: List<CircleDynamicEntity>?) {
        // Both indicators are stopped, whichever one started the request.
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
        // An empty result only disables load-more. On page 1 the list already shown is kept, not
        // cleared.
        if (list.isNullOrEmpty()) {
            refreshLayout.setEnableLoadMore(false)
        } else {
            if (page == 1) {
                // The cast requires the presenter to deliver an ArrayList.
                mCircleDynamicAdapter?.setNewInstance(list as ArrayList<CircleDynamicEntity>)
            } else {
                mCircleDynamicAdapter?.addData(list)
            }
            // Pages hold 10 items, so a shorter page is treated as the last one.
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                refreshLayout.setEnableLoadMore(true)
            }
        }
    }

    override fun getReplies(list: List<CircleCommentEntity>?) {

    }

    /**
     * 点赞
     */
    override fun dynamicUpHot() {

    }

    /**
     * 加入圈子
     */
    override fun reqJoinGroup() {
    }

    /**
     * 加入圈子成功
     */
    override fun joinSuccess() {

    }

    /**
     * 发布评论
     */
    override fun commentSuccess() {
        //刷新评论列表
        mCommentPage = 1
        // Reloads the first comment page, then raises the count locally and shows it as, for
        // example, "(6)" in the sheet and the feed row.
        mPresenter!!.groupDynamicComments(mCommentPage, dynamicId, userId)
        mCircleDynamicEntity?.commentCnt = mCircleDynamicEntity?.commentCnt!! + 1
        mCommentView!!.tv_comment_num.text = "(${mCircleDynamicEntity?.commentCnt})"
        //更新列表
        mCircleDynamicAdapter?.notifyItemChanged(mPosition + headCount, mCircleDynamicEntity)
    }

    /**
     * 圈子评论列表
     */
    override fun groupDynamicComments(list: List<CircleCommentEntity>?) {
        // Both indicators of the sheet's refresh layout are stopped, whichever one made the
        // request.
        mCommentView?.refreshLayout?.finishRefresh()
        mCommentView?.refreshLayout?.finishLoadMore()
        if (list.isNullOrEmpty()) {
            // An empty first page clears the sheet so comments from an earlier dynamic do not
            // linger. An empty later page keeps what was appended.
            if (mCommentPage == 1) {
                mCommentAdapter?.setNewInstance(ArrayList())
            }
            mCommentView?.refreshLayout?.setEnableLoadMore(false)
        } else {
            //填充真实的数据
            if (mCommentPage == 1) {
                mCommentAdapter?.setNewInstance(list as ArrayList<CircleCommentEntity>)
            } else {
                mCommentAdapter?.addData(list)
            }
            // Load-more stays on only after a full page of 10 comments. An empty page turns it
            // off.
            mCommentView?.refreshLayout?.setEnableLoadMore(list.size >= 10)
        }
    }

    /**
     * 删除评论
     */
    override fun delComment() {
        // Same steps as commentSuccess with the count lowered by one. Unlike the feed like count,
        // this is not clamped.
        showToast("删除成功")
        mCommentPage = 1
        mPresenter!!.groupDynamicComments(mCommentPage, dynamicId, userId)
        mCircleDynamicEntity?.commentCnt = mCircleDynamicEntity?.commentCnt!! - 1
        mCommentView!!.tv_comment_num.text = "(${mCircleDynamicEntity?.commentCnt})"
        //更新列表
        mCircleDynamicAdapter?.notifyItemChanged(mPosition + headCount, mCircleDynamicEntity)
    }

    private fun addItems(list: List<CircleGroupEntity>?) {
        // Three references to one default CircleGroupEntity fill the fixed slots 0 to 2 that the
        // header click listener maps to entrances. Real circles start at index 3.
        val entities = ArrayList<CircleGroupEntity>()
        val entity = CircleGroupEntity()
        entities.add(entity)
        entities.add(entity)
        entities.add(entity)
        if (list.isNullOrEmpty()) {
        } else {
            entities.addAll(list)
        }
        mMineCircleLatestAdapter?.setNewInstance(entities)
    }

    override fun getMyCircleList(bean: MineCircleBean?) {

    }

    override fun getGroupList(list: List<CircleGroupEntity>?, joinType: String?) {

    }

    override fun circleCategories(list: List<CircleCategoryEntity>?) {
    }

    /**
     * Feed reloads happen on codes 101, 3001 and 3026, and on 3004 only when type is "1". Code 101
     * also reloads the header, and 3023 reloads only the header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.what) {
            101 -> {
                page = 1
                getData()
                mPresenter!!.getRecentMyGroups(SpUtil.getString("userId", ""))
            }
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
            3023 -> {
                mPresenter!!.getRecentMyGroups(SpUtil.getString("userId", ""))
            }
            3026 -> {
                page = 1
                getData()
            }
            3029 -> {
                // The value must be a CircleDynamicEntity. Its counts are copied only when the id
                // matches the remembered item, and the row at mPosition plus the header is
                // redrawn.
                val entity = event.value as CircleDynamicEntity
                val id = entity.id
                if (this.entity != null) {
                    if (id == this.entity?.id) {
                        this.entity?.commentCnt = entity.commentCnt
                        this.entity?.groupInfo = entity.groupInfo
                        this.entity?.goodCnt = entity.goodCnt
                        this.entity?.isHasGood = entity.isHasGood
                        mCircleDynamicAdapter?.notifyItemChanged(mPosition + headCount, this.entity)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * A new view, dialog and comment adapter are made on each call, so listeners never carry over
     * between sheets.
     */
    private fun showSheetDialog() {
        mCommentView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_bottom_comment_view, null)
        bottomSheetDialog = BottomSheetDialog(activity!!, R.style.DialogBottomStyle)
        bottomSheetDialog?.setContentView(mCommentView!!)
        // setContentView must run first so the view has a parent. BottomSheetBehavior.from reads
        // the behavior from that parent.
        val parent: View = mCommentView!!.parent as View
        val mDialogBehavior = BottomSheetBehavior.from(parent)
        // 600dp peek height. Dragging the sheet hidden dismisses the dialog and puts the behavior
        // back to collapsed.
        mDialogBehavior.peekHeight = DensityUtil.dip2px(600f) //设置最小高度
        mDialogBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialog?.dismiss()
                    mDialogBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })
        bottomSheetDialog?.show()
        // The input dialog publishes the entered text for the current dynamic. On success the
        // presenter calls commentSuccess.
        mCommentView?.rl_edit?.setOnClickListener {
            CommentOperationDialog(activity!!).apply {
                setListening { inputText ->
                    mPresenter!!.publishComment(
                        mCircleDynamicEntity?.groupId.toString(), dynamicId, userId, inputText
                    )
                }
            }.show()
        }
        // The adapter is replaced here, so a reply from the previous sheet's request would fill
        // this new adapter.
        mCommentAdapter = CircleCommentDetailAdapter()
        mCommentView!!.recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        mCommentView!!.recyclerView.adapter = mCommentAdapter
        mCommentView!!.tv_comment_num.text = "(${mCircleDynamicEntity?.commentCnt})"
        // Comment likes follow the feed pattern but are not clamped. The comment list has no
        // header, so position is used as is.
        mCommentAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val entity = mCommentAdapter!!.getItem(position)
            if (view.id == R.id.tv_reply) {
                // The reply screen needs the item as RosterCommentEntity.
                RosterAnswerActivity.start(activity!!, adapter.getItem(position) as RosterCommentEntity, dynamicId)
            } else if (view.id == R.id.tv_comment_goods) { //点赞
                if (entity.isHasGood) {
                    mPresenter!!.clickCommentGood(1, userId, entity.id.toString())
                } else {
                    mPresenter!!.clickCommentGood(0, userId, entity.id.toString())
                }
                entity.isHasGood = !entity.isHasGood
                if (entity.isHasGood) {
                    entity.goodCnt += 1
                } else {
                    entity.goodCnt -= 1
                }
                adapter.notifyItemChanged(position, entity)
            } else {
                if (view.id == R.id.iv_photo) {
                    UserInfoCardActivity.start(activity!!, entity.uid.toString())
                } else if (view.id == R.id.tv_del) {
                    // The delete result comes back through delComment, which reloads the list and
                    // lowers the count.
                    mPresenter!!.delCircleDynamicComment(entity.id.toString(), userId)
                }
            }
        }
        reFreshLayoutInit(mCommentView?.refreshLayout!!)
        // These listeners take the id from mCircleDynamicEntity, while other paths use dynamicId.
        // Both are set from the same item when the sheet opens.
        mCommentView?.refreshLayout?.setOnLoadMoreListener {
            mCommentPage += 1
            mPresenter!!.groupDynamicComments(mCommentPage, mCircleDynamicEntity?.id.toString(), userId)
        }
        mCommentView?.refreshLayout?.setOnRefreshListener {
            // Refreshing is only possible at the top of the list, so cancelling is allowed again.
            bottomSheetDialog?.setCancelable(true)
            mCommentPage = 1
            mPresenter!!.groupDynamicComments(mCommentPage, mCircleDynamicEntity?.id.toString(), userId)
        }
        // While the list can still scroll up, the dialog is made non-cancelable. On
        // BottomSheetDialog this also stops the sheet from being dragged hidden, so upward swipes
        // scroll the list. At the top, the sheet can be dismissed again.
        mCommentView?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (recyclerView.canScrollVertically(-1)) {
                    bottomSheetDialog?.setCancelable(false)
                } else {
                    bottomSheetDialog?.setCancelable(true)
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Comments added or replied to while the fragment was paused appear once it resumes, as
        // long as the sheet is still showing.
        if (bottomSheetDialog?.isShowing == true) {
            mCommentPage = 1
            mPresenter!!.groupDynamicComments(mCommentPage, dynamicId, userId)
        }
    }

    /**
     * The options depend on role and authorship. An owner or admin on someone else's post gets
     * five options, and on their own post three. A plain member gets only delete on their own post
     * and only private chat otherwise. A null entity gives an empty list.
     */
    private fun managerMoreOperation(entity: CircleDynamicEntity?, pos: Int) {
        val list = ArrayList<String>()
        if (entity != null) {
            if (entity.isHasOwner || entity.isHasAdmin) {
                if (SpUtil.getString("userId", "") == entity.uid.toString()) {
                    list.add("精选")
                    list.add("置顶")
                    list.add("删除")
                } else {
                    list.add("私聊")
                    list.add("精选")
                    list.add("置顶")
                    list.add("举报")
                    list.add("删除")
                }
            } else {
                if (SpUtil.getString("userId", "") == entity.uid.toString()) {
                    list.add("删除")
                } else {
                    list.add("私聊")
                }
            }
        }
        CircleOperationMoreDialog(activity!!, list, "1").apply {
            // userId is refreshed before any option runs, because the presenter calls below send
            // it.
            this@MeCircleDynamicFragment.userId = SpUtil.getString("userId", "")
            setListening {
                when (it) {
                    "精选" -> {
                        if (entity != null) {
                            mPresenter!!.choiceGroupDynamic(entity.id.toString(), userId)
                        }
                    }
                    "删除" -> {
                        mPresenter!!.delGroupDynamic(entity?.id.toString(), userId)
                        // The row is removed at once without waiting for the server.
                        // delGroupDynamic's callback does nothing.
                        mCircleDynamicAdapter?.removeAt(pos)
                    }
                    "置顶" -> {
                        mPresenter!!.topGroupDynamic(entity?.id.toString(), userId)
                    }
                    "私聊" -> {
                        // The conversation id comes back through getSinglePCID.
                        mPresenter!!.getSinglePCID(SpUtil.getString("userId", ""), entity?.uid.toString())
                    }
                    "举报" -> {
                        // Reporting only shows a toast and sends no request.
                        showToast("举报成功")
                    }
                }
            }
        }.show()
    }

    override fun delGroupDynamic() {
    }

    /**
     * 精选
     */
    override fun choiceGroupDynamic() {
        showToast("精选成功")
    }

    /**
     * 置顶
     */
    override fun topGroupDynamic() {
        showToast("置顶成功")
    }

    /**
     * Opens a group conversation with the returned id, titled by the roseName of the item chosen
     * through the more menu. A null id does nothing.
     */
    override fun getSinglePCID(groupId: String?) {
        if (groupId != null) {
            RongIM.getInstance().startConversation(
                activity, Conversation.ConversationType.GROUP, groupId, entity?.roseName
            )
        }
    }
}
