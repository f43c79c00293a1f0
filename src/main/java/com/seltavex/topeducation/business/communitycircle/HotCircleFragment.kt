/*
 * Shows a paged, pull-to-refresh list of community-circle dynamics. With type "1" it is the hot
 * feed, which has a horizontal header of recommended circles; any other type gives the newest
 * feed. Each item can be liked, commented on, joined or moderated. getData picks the presenter
 * request and its time cursor, and results arriving in getCircleHotDynamics replace or append rows
 * and switch load-more. Row updates add headCount to the data index, because the header takes
 * adapter row 0. Comments open in a bottom sheet whose view, adapter and paging live in fields, so
 * presenter callbacks, onResume and EventBus messages (registered in initView, unregistered in
 * onDestroy) can refresh it.
 */
package com.seltavex.topeducation.business.communitycircle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.communitycircle.adapter.CircleDynamicAdapter
import com.seltavex.topeducation.business.communitycircle.adapter.CircleRecommendAdapter
import com.seltavex.topeducation.business.communitycircle.bean.CircleCategoryEntity
import com.seltavex.topeducation.business.communitycircle.bean.CircleDynamicEntity
import com.seltavex.topeducation.business.communitycircle.bean.MineCircleBean
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentDetailAdapter
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity
import com.seltavex.topeducation.business.communitycircle.order.JoinCirclePayActivity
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
import kotlinx.android.synthetic.main.header_item_circle_recommend.view.*
import kotlinx.android.synthetic.main.layout_dialog_bottom_comment_view.view.refreshLayout
import kotlinx.android.synthetic.main.layout_dialog_bottom_comment_view.view.rl_edit
import kotlinx.android.synthetic.main.layout_dialog_bottom_comment_view.view.tv_comment_num

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HotCircleFragment : BaseFragment<CircleListView, CircleListPresenter>(), CircleListView {

    companion object {
        /**
         * Stores the feed type in the arguments under "type", where initData reads it back. "1"
         * selects the hot feed with its header; the default empty string selects the newest feed.
         */
        fun newInstance(type: String = "") : HotCircleFragment{
            val fragment =
                HotCircleFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createPresenter(): CircleListPresenter {
        return CircleListPresenter()
    }

    override fun provideContentViewId(): Int {
        return R.layout.frag_circle_hot
    }

    var type: String? = ""
    var mCircleDynamicAdapter: CircleDynamicAdapter? = null
    /**
     * Feed page number. 1 means reload from the start and replace the list; any higher value means
     * fetch with a time cursor and append.
     */
    var page: Int = 1
    /**
     * Page number for the comment sheet, reset to 1 whenever the sheet is opened or refreshed.
     */
    var mCommentPage: Int = 1
    var dynamicId: String = ""
    var userId: String = ""
    var mCommentAdapter: CircleCommentDetailAdapter? = null
    var bottomSheetDialog: BottomSheetDialog? = null
    var mCommentView: View? = null
    var mCircleRecommendAdapter: CircleRecommendAdapter? = null
    /**
     * The last dynamic the user opened, commented on or acted on. Later callbacks (comment
     * success, event 3029, private chat) update this object and its row at mPosition.
     */
    var mCircleDynamicEntity: CircleDynamicEntity? = null
    var mPosition: Int = 0
    /**
     * Number of header rows placed before the data rows; it is added to data positions for
     * notifyItemChanged. Example: data index 2 in the hot feed is adapter row 3.
     */
    var headCount = 1
    /**
     * createTime of the last loaded item, sent as the paging cursor when page is above 1; it is
     * empty on page 1.
     */
    private var bufferTime: String? = ""
    override fun initView(view: View) {
        hideLoading()
        // Registration must happen before any event can arrive; onDestroy undoes it.
        EventBus.getDefault().register(this)
    }

    override fun initData() {
        hideLoading()
        type = arguments?.getString("type")
        // Must match whether addHeadView runs below, since every row index shift depends on it.
        headCount = if ("1" == type) {
            1
        } else {
            0
        }
        recyclerView.setHasFixedSize(true)
        val linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        mCircleDynamicAdapter = CircleDynamicAdapter(isHotList = true)
        // Remembers the tapped item and its position so that event 3029 can sync changes made on
        // the detail screen back into this row.
        mCircleDynamicAdapter?.setOnItemClickListener { adapter, view1, position ->
            activity?.let {
                mPosition = position
                mCircleDynamicEntity = mCircleDynamicAdapter?.getItem(position)
                BuryPointUtil.bury(activity!!, "circle_click")
                CircleDetailActivity.start(
                    it,
                    mCircleDynamicAdapter?.getItem(position),
                    true
                )
            }
        }
        mCircleDynamicAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = mCircleDynamicAdapter?.getItem(position)
            when (view.id) {
                R.id.ll_circle_quote -> {
                    // Only dynamics of dyType 3 carry a linked circle in linkGo; for other types
                    // this tap does nothing.
                    if (item?.dyType == 3) {
                        val linkGo = item.linkGo
                        CommunityCircleDetailActivity.start(activity!!, linkGo?.groupId.toString())
                    }
                }

                R.id.iv_more -> {
                    mCircleDynamicEntity = item
                    managerMoreOperation(item, position)
                }

                // like button of the dynamic
                R.id.tv_dynamic_zan -> {
                    item?.run {
                        // Flag 1 is sent when the item is already liked (undo) and 0 when it is
                        // not. The local state then flips at once without waiting for the server.
                        // Example: goodCnt 5 and liked sends 1, leaving unliked with 4; the count
                        // is clamped so it never drops below 0.
                        if (isHasGood) {
                            mPresenter.clickGoodDynamic(1, SpUtil.getString("userId", ""), id.toString())
                        } else {
                            mPresenter.clickGoodDynamic(0, SpUtil.getString("userId", ""), id.toString())
                        }
                        isHasGood = !isHasGood
                        if (isHasGood) {
                            goodCnt += 1
                        } else {
                            goodCnt -= 1
                            if (goodCnt < 0) {
                                goodCnt = 0
                            }
                        }
                        // Passes the entity as payload and shifts by headCount so the right
                        // adapter row is rebound.
                        mCircleDynamicAdapter?.notifyItemChanged(position + headCount, this)
                    }
                }

                R.id.tv_comment_comments -> {
                    // Records the dynamic, position and user before the request. The sheet is
                    // built first, so the reply in groupDynamicComments fills the new comment
                    // adapter.
                    mCommentPage = 1
                    userId = SpUtil.getString("userId", "")
                    mCircleDynamicEntity = item
                    mPosition = position
                    showSheetDialog()
                    dynamicId = item?.id.toString()
                    mPresenter.groupDynamicComments(
                        mCommentPage,
                        item?.id.toString(),
                        userId
                    )
                }

                R.id.iv_photo -> {
                    val item1 = mCircleDynamicAdapter?.getItem(position)
                    UserInfoCardActivity.start(activity!!, item1?.uid.toString())
                }

                R.id.iv_dynamic_circle_join -> {
                    val groupInfo = item?.groupInfo
                    // Acts only on circles not yet joined. A paid circle the user has not bought
                    // goes to the pay screen; otherwise the join is requested and the UI is
                    // updated at once.
                    if (groupInfo?.isHasJoin == false) {
                        if (groupInfo.isHasPay && !groupInfo.isHasBuy) {
                            JoinCirclePayActivity.start(activity!!, item?.groupId.toString())
                        } else {
                            mPresenter.joinGroup(SpUtil.getString("userId", ""), item?.groupId.toString())
                            groupInfo.isHasJoin = true
                            groupInfo.groupPeopleTotal = groupInfo.groupPeopleTotal + 1
                            // Every loaded dynamic from the same circle gets the same groupInfo
                            // object, so its join state and member count match across rows.
                            mCircleDynamicAdapter?.data?.forEachIndexed { index, circleDynamicEntity ->
                                if (item?.groupId == circleDynamicEntity.groupId) {
                                    circleDynamicEntity.groupInfo = groupInfo
                                    mCircleDynamicAdapter?.notifyItemChanged(
                                        index + headCount,
                                        circleDynamicEntity
                                    )
                                }
                            }
                        }
                    }
                }

                R.id.rl_user_info -> {
                    val item1 = mCircleDynamicAdapter?.getItem(position)
                    UserInfoCardActivity.start(activity!!, item1?.uid.toString())
                }

                R.id.rl_circle_dynamic -> {
                    CommunityCircleDetailActivity.start(activity!!, item?.groupId.toString())
                }

                R.id.tv_group_name -> {
                    CommunityCircleDetailActivity.start(activity!!, item?.groupId.toString())
                }
            }
        }
        recyclerView.adapter = mCircleDynamicAdapter
        recyclerView.layoutManager = linearLayoutManager
        if ("1" == type) {
            // Added after the adapter is attached; its presence is what headCount = 1 accounts
            // for.
            addHeadView()
        }
        reFreshLayoutInit(refreshLayout)
        // Load-more advances the page and getData derives the cursor from the last row;
        // pull-to-refresh resets to page 1.
        refreshLayout.setOnLoadMoreListener {
            page += 1
            getData()
        }
        refreshLayout.setOnRefreshListener {
            page = 1
            getData()
        }
        getData()

        // Fetches recommended circles for the header. In the newest feed mCircleRecommendAdapter
        // stays null, so the reply is dropped by the safe call.
        mPresenter.getGroupList("1", "recommend", "")
    }

    /**
     * For page 1 the cursor is cleared. Otherwise it is the createTime of the last loaded row.
     * Example: page 2 with last row time T requests (2, T). The type picks the hot or newest
     * request.
     */
    private fun getData() {
        if (page != 1) {
            mCircleDynamicAdapter?.let {
                val item = it.getItem(it.data.size - 1)
                bufferTime = item.createTime
            }
        } else {
            bufferTime = ""
        }
        if ("1" == type) {
            mPresenter.getCircleHotDynamics(page, bufferTime)
        } else {
            mPresenter.getNewestDynamics(page, bufferTime)
        }
    }


    private fun addHeadView() {
        // Inflated with the list as parent but not attached, so layout params resolve while the
        // adapter adds it as a header.
        val headView = LayoutInflater.from(activity).inflate(
            R.layout.header_item_circle_recommend,
            recyclerView,
            false
        )
        headView.recyclerView.layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        mCircleRecommendAdapter = CircleRecommendAdapter()
        headView.recyclerView.adapter = mCircleRecommendAdapter
        // Spaces the horizontal circle cards 10dp apart, converted to pixels.
        headView.recyclerView.addItemDecoration(HorizontalItemDecoration(DensityUtil.dip2px(10f)))

        headView.iv_circle_more.setOnClickListener {
            FindCircleListActivity.start(activity!!)
        }
        mCircleRecommendAdapter?.setOnItemClickListener { adapter, view, position ->
            CommunityCircleDetailActivity.start(
                activity!!,
                mCircleRecommendAdapter?.getItem(position)?.groupId.toString()
            )
        }
        mCircleDynamicAdapter?.addHeaderView(headView)
    }

    override fun getGroupList(circleList: List<CircleGroupEntity>?, joinType: String?) {
        // A null or empty reply leaves the header's current circles in place; a non-empty list
        // replaces them.
        if (!circleList.isNullOrEmpty()) {
            mCircleRecommendAdapter?.setNewInstance(circleList as ArrayList<CircleGroupEntity>)
        }
    }

    /**
     * Runs on the main thread because each branch touches views or adapters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.what) {
            // Reloads the feed from page 1 and refreshes the recommended circles.
            3026 -> {
                page = 1
                getData()
                mPresenter.getGroupList("1", "recommend", "")
            }

            3029 -> {
                // The event carries an updated CircleDynamicEntity. Its counts, like state and
                // groupInfo are copied into the remembered entity only when the ids match, then
                // that row is rebound.
                event.value.let {
                    val circleDynamicEntity = it as CircleDynamicEntity
                    val id = circleDynamicEntity.id
                    if (id == mCircleDynamicEntity?.id) {
                        mCircleDynamicEntity?.commentCnt = circleDynamicEntity.commentCnt
                        mCircleDynamicEntity?.groupInfo = circleDynamicEntity.groupInfo
                        mCircleDynamicEntity?.goodCnt = circleDynamicEntity.goodCnt
                        mCircleDynamicEntity?.isHasGood = circleDynamicEntity.isHasGood
                        mCircleDynamicAdapter?.notifyItemChanged(
                            mPosition + headCount,
                            mCircleDynamicEntity
                        )
                    }
                }
            }

            // Posted by dynamicUpHot; only the hot feed reloads, since hot ordering affects only
            // that list.
            3033 -> {
                if ("1" == type) {
                    page = 1
                    getData()
                }
            }

            // These codes all reload the feed from page 1.
            101,
            3001,
            3004 -> {
                page = 1
                getData()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // If the comment sheet is still showing when the screen resumes, its first page is fetched
        // again so comments added elsewhere appear.
        if (bottomSheetDialog != null) {
            if (bottomSheetDialog!!.isShowing) {
                mCommentPage = 1
                mPresenter.groupDynamicComments(mCommentPage, dynamicId, userId)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun reqJoinGroup() {
        showToast("申请加圈已发送")
    }

    override fun joinSuccess() {
        showToast("加入圈子成功")
    }

    override fun circleCategories(categories: List<CircleCategoryEntity>?) {

    }

    override fun getCircleHotDynamics(dynamicEntities: List<CircleDynamicEntity>?) {
        // Both indicators are stopped first, because this one callback answers both refresh and
        // load-more.
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
        // Page 1 replaces the list; later pages append. A page with fewer than 10 items is treated
        // as the last and turns load-more off. Example: page 3 returning 7 items appends them and
        // disables load-more. A null or empty reply leaves the list unchanged and also disables
        // it.
        if (!dynamicEntities.isNullOrEmpty()) {
            if (page == 1) {
                mCircleDynamicAdapter?.setNewInstance(dynamicEntities as ArrayList<CircleDynamicEntity>)
            } else {
                mCircleDynamicAdapter?.addData(dynamicEntities)
            }
            if (dynamicEntities.size < 10) {
                refreshLayout.setEnableLoadMore(false)
                return
            }
            refreshLayout.setEnableLoadMore(true)
            return
        }
        refreshLayout.setEnableLoadMore(false)
    }

    override fun getMyCircleList(data: MineCircleBean?) {

    }

    /**
     * Builds the menu labels from role and authorship. Owners or admins get labels for choosing
     * and deleting on their own posts, or chat, report and delete on others. Other users get
     * delete on their own posts, or chat and report on others.
     */
    private fun managerMoreOperation(entity: CircleDynamicEntity?, pos: Int) {
        val menus: MutableList<String> = mutableListOf()
        if (entity != null) {
            if (entity.isHasOwner || entity.isHasAdmin) { //群主以及管理
                if (SpUtil.getString("userId", "") == entity.uid.toString()) {
                    menus.add("精选")
                    menus.add("删除")
                } else {
                    menus.add("私聊")
                    menus.add("举报")
                    menus.add("删除")
                }
            } else {
                if (SpUtil.getString("userId", "") == entity.uid.toString()) {
                    menus.add("删除")
                } else {
                    menus.add("私聊")
                    menus.add("举报")

                }
            }
            // For sysRole "119" one hot label is added: the one handled by dynamicUpHot(1) when
            // hotOrder is above 0 or in the hot feed, otherwise the one handled by
            // dynamicUpHot(0).
            if ("119" == SpUtil.getString("sysRole", "")) {
                if (entity.hotOrder > 0 || "1" == type) {
                    menus.add("取消热门")
                } else {
                    menus.add("上热门")
                }
            }
        }
        val hotCircleDialog = CircleOperationMoreDialog(activity!!, menus, "1")
        userId = SpUtil.getString("userId", "")
        // Dispatches on the exact label text, so these strings must match those added to menus.
        hotCircleDialog.setListening { tag ->
            when (tag) {
                "精选" -> {
                    entity?.let { mPresenter.choiceGroupDynamic(it.id.toString(), userId) }
                }

                "删除" -> {
                    mPresenter.delGroupDynamic(entity?.id.toString(), userId)
                    // Removes the row locally right after sending the request, without waiting for
                    // the delGroupDynamic callback.
                    mCircleDynamicAdapter?.removeAt(pos)
                }

                "上热门" -> {
                    mPresenter.dynamicUpHot(0, entity?.id.toString(), userId)
                }

                "取消热门" -> {
                    mPresenter.dynamicUpHot(1, entity?.id.toString(), userId)
                }

                "私聊" -> {
                    // The reply comes back in getSinglePCID, which opens the chat.
                    mPresenter.getSinglePCID(SpUtil.getString("userId", ""), entity?.uid.toString())
                }

                "置顶" -> {
                    mPresenter.topGroupDynamic(entity?.id.toString(), userId)
                }

                "举报" -> {
                    showToast("举报成功")
                }
            }
        }
        hotCircleDialog.show()
    }

    override fun choiceGroupDynamic() {
        showToast("精选成功")
    }

    /**
     * Opens a group conversation with the returned id, titled with roseName of the last remembered
     * dynamic; a null id does nothing.
     */
    override fun getSinglePCID(groupId: String?) {
        groupId?.let {
            RongIM.getInstance().startConversation(
                activity,
                Conversation.ConversationType.GROUP,
                it,
                mCircleDynamicEntity?.roseName
            )
        }
    }

    override fun dynamicUpHot() {
        // Broadcasts 3033 so hot feeds reload, including this fragment through onMessageEvent.
        EventBus.getDefault().post(MessageEvent(3033))
    }

    override fun topGroupDynamic() {
        showToast("置顶成功")
    }


    override fun getReplies(replyEntities: List<CircleCommentEntity>?) {
    }

    /**
     * Reloads the first comment page and increments the remembered dynamic's count. It then
     * updates the sheet's counter and the feed row, which requires the sheet to have been opened.
     */
    override fun commentSuccess() {
        mCommentPage = 1
        mPresenter.groupDynamicComments(mCommentPage, dynamicId, userId)
        mCircleDynamicEntity?.let {
            it.commentCnt += 1
        }
        mCommentView!!.tv_comment_num.text = "(${mCircleDynamicEntity?.commentCnt})"
        mCircleDynamicAdapter?.notifyItemChanged(mPosition + headCount, mCircleDynamicEntity)
    }

    /**
     * Mirror of commentSuccess: shows a toast, reloads page 1, decrements the count and refreshes
     * the counter and the row.
     */
    override fun delComment() {
        showToast("删除成功")
        mCommentPage = 1
        mPresenter.groupDynamicComments(mCommentPage, dynamicId, userId)
        mCircleDynamicEntity?.let {
            it.commentCnt -= 1
        }
        mCommentView!!.tv_comment_num.text = "(${mCircleDynamicEntity?.commentCnt})"
        mCircleDynamicAdapter?.notifyItemChanged(mPosition + headCount, mCircleDynamicEntity)
    }

    override fun delGroupDynamic() {
    }

    override fun getGroupList(circleList: List<CircleGroupEntity>?) {
        // The one-argument form delegates with an empty joinType.
        getGroupList(circleList, "")
    }

    /**
     * Same 10-per-page rule as the feed. An empty first page clears the adapter so a removed last
     * comment disappears; an empty later page only turns load-more off.
     */
    override fun groupDynamicComments(comments: List<CircleCommentEntity>?) {
        mCommentView?.refreshLayout?.finishRefresh()
        mCommentView?.refreshLayout?.finishLoadMore()
        if (!comments.isNullOrEmpty()) {
            if (mCommentPage == 1) {
                mCommentAdapter?.setNewInstance(comments as ArrayList<CircleCommentEntity>)
            } else {
                mCommentAdapter?.addData(comments)
            }
            if (comments.size < 10) {
                mCommentView?.refreshLayout?.setEnableLoadMore(false)
                return
            }
            mCommentView?.refreshLayout?.setEnableLoadMore(true)
            return
        }
        if (mCommentPage == 1) {
            mCommentAdapter?.setNewInstance(ArrayList())
        }
        mCommentView?.refreshLayout?.setEnableLoadMore(false)
    }

    private fun showSheetDialog() {
        // Each opening inflates a new view, dialog and adapter into the fields, replacing those of
        // any earlier sheet.
        mCommentView = LayoutInflater.from(activity)
            .inflate(R.layout.layout_dialog_bottom_comment_view, null, false)
        bottomSheetDialog =
            BottomSheetDialog(activity!!, R.style.DialogBottomStyle)
        bottomSheetDialog?.setContentView(mCommentView!!)
        // The content view's parent is the sheet container only after setContentView, so this
        // lookup must follow it. The peek height opens the sheet 600dp tall.
        val behavior = BottomSheetBehavior.from(mCommentView!!.parent as View)
        behavior.peekHeight = DensityUtil.dip2px(600f)
        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Once the sheet is dragged fully hidden, the dialog is dismissed and the behavior
                // is put back to collapsed.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialog?.dismiss()
                    behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
        bottomSheetDialog?.show()

        mCommentView?.let {
            // Opens the text input dialog. Submitted text is published for the remembered circle
            // and dynamic, and commentSuccess then refreshes the list and counts.
            it.rl_edit?.setOnClickListener {
                CommentOperationDialog(activity!!).apply {
                    setListening { cnt ->
                        mPresenter.publishComment(
                            mCircleDynamicEntity?.groupId.toString(),
                            dynamicId,
                            userId,
                            cnt
                        )

                    }
                }.show()
            }
        }

        mCommentAdapter = CircleCommentDetailAdapter()
        mCommentView?.recyclerView?.layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        mCommentView?.recyclerView?.adapter = mCommentAdapter
        mCommentView?.recyclerView?.isNestedScrollingEnabled = true
        mCommentView!!.tv_comment_num.text = "(${mCircleDynamicEntity?.commentCnt})"

        mCommentAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = mCommentAdapter?.getItem(position)
            item?.let {
                when (view.id) {
                    com.seltavex.zjyclapphoto.R.id.tv_comment_goods -> {
                        // Same flag convention as feed likes: 1 undoes an existing like, 0 adds
                        // one, and the local state and count flip at once.
                        if (item.isHasGood) {
                            mPresenter.clickCommentGood(1, userId, item.id.toString())
                        } else {
                            mPresenter.clickCommentGood(0, userId, item.id.toString())
                        }
                        item.isHasGood = !item.isHasGood
                        if (item.isHasGood) {
                            item.goodCnt += 1
                        } else {
                            item.goodCnt -= 1
                        }
                        adapter.notifyItemChanged(position, item)
                    }

                    R.id.iv_photo -> {
                        UserInfoCardActivity.start(activity!!, item.uid.toString())
                    }

                    // delete button of the comment
                    R.id.tv_del -> {
                        // The list and counters are refreshed in delComment once the server
                        // confirms.
                        mPresenter.delCircleDynamicComment(item.id.toString(), userId)
                    }
                }
            }
        }

        // The comment list gets the same shared refresh setup as the feed's list.
        reFreshLayoutInit(mCommentView?.refreshLayout!!)

        mCommentView?.refreshLayout?.setOnLoadMoreListener {
            mCommentPage += 1
            mPresenter.groupDynamicComments(
                mCommentPage,
                mCircleDynamicEntity?.id.toString(),
                userId
            )
        }

        mCommentView?.refreshLayout?.setOnRefreshListener {
            // Makes the sheet cancelable again, matching the list sitting at its top during a
            // pull-to-refresh.
            bottomSheetDialog?.setCancelable(true)
            mCommentPage = 1
            mPresenter.groupDynamicComments(
                mCommentPage,
                mCircleDynamicEntity?.id.toString(),
                userId
            )
        }

        mCommentView?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // While the list can still scroll upward the dialog is made non-cancelable, so a
                // downward drag scrolls comments instead of closing the sheet. At the top it
                // becomes cancelable again.
                if (recyclerView.canScrollVertically(-1)) {
                    bottomSheetDialog?.setCancelable(false)
                } else {
                    bottomSheetDialog?.setCancelable(true)
                }
            }
        })
    }

    private fun createChatGroup(groupId: String) {

    }

    private fun joinGroup(groupId: String) {

    }
}
