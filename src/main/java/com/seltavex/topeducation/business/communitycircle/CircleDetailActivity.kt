/*
 * Shows one circle post together with its paged comment list, and lets the viewer like, comment
 * on, share, delete or feature the post, join its circle or open a chat with its author. The post
 * arrives either as a serialized entity in the launch intent or, when absent, is fetched by id
 * through the presenter, whose getCircleDynamicInfo callback stores it and fills the header view.
 * Comments are requested page by page through the presenter and come back in groupDynamicComments,
 * which either replaces or appends the adapter's data depending on page. All UI handlers and
 * presenter callbacks share the mutable entity, page and header view fields, and most user actions
 * update that state locally before or without waiting for a server answer. The activity registers
 * with EventBus in initView and unregisters in onDestroy, and when isDynamicChange was set on the
 * way it first posts event 3029 carrying the entity.
 */
package com.seltavex.topeducation.business.communitycircle

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.common.PicturePreViewActivity
import com.seltavex.topeducation.business.communitycircle.bean.CircleDynamicEntity
import com.seltavex.topeducation.business.communitycircle.bean.RosterCommentEntity
import com.seltavex.topeducation.business.communitycircle.comment.RosterCommentDetailAdapter
import com.seltavex.topeducation.business.communitycircle.share.ShareSelectCircleListActivity
import com.seltavex.topeducation.business.fragment.ImageListAdapter
import com.seltavex.topeducation.business.login.LoginActivity
import com.seltavex.topeducation.business.userpage.UserInfoCardActivity
import com.seltavex.topeducation.dialog.CircleOperationMoreDialog
import com.seltavex.topeducation.dialog.CommentOperationDialog
import com.seltavex.topeducation.dialog.ShareItemDialog
import com.seltavex.topeducation.persenter.CircleDetailPresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.ShareUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.CircleDetailView
import com.seltavex.topeducation.widget.MessageEvent

import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.activity_question_answer.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements CircleDetailView so the presenter can report results back through the override
 * methods below.
 */
class CircleDetailActivity : BaseActivity<CircleDetailView,CircleDetailPresenter>(),
    CircleDetailView {

    /**
     * Comment page to request next; starts at 1 and is reset to 1 on every refresh, new comment or
     * event 3028.
     */
    var page = 1
    var adapter:RosterCommentDetailAdapter?= null
    var isShowCircleInfo = false
    var userId:String? = ""
    var uid:String? = ""
    var dynamicId:String? = ""
    /**
     * Header view inflated in addHeadView; it holds the post body, and every findViewById below
     * searches inside it rather than the activity layout.
     */
    var view:View?= null
    var entity:CircleDynamicEntity?= null
    /**
     * Set by joinSuccess so the join button opens the circle instead of sending another join
     * request.
     */
    var isJoin = false
    /**
     * Set by any like, comment, comment delete or join; onDestroy posts an update event only when
     * it is true.
     */
    var isDynamicChange = false
    /**
     * Adapter position of the comment whose deletion is pending, stored at tap time because
     * delComment receives no position.
     */
    var mCommentPosition = 0

    companion object{
        /**
         * Every parameter is optional: callers pass either a full entity or just a dynamicId (and
         * uid) so the activity can fetch the post itself.
         */
        @JvmStatic fun start(context: Context,entity: CircleDynamicEntity? = null,isShowCircleInfo: Boolean = false,dynamicId:String? = "",uid:String? = ""){
            val intent = Intent(context,CircleDetailActivity::class.java).putExtra("data",entity)
                .putExtra("isShowCircleInfo",isShowCircleInfo).putExtra("dynamicId",dynamicId)
                .putExtra("uid",uid)
            context.startActivity(intent)
        }
    }
    override fun provideContentViewId(): Int { return R.layout.activity_question_answer }
    override fun createPresenter(): CircleDetailPresenter { return CircleDetailPresenter()}
    override fun initView() {
        hideLoading()
        EventBus.getDefault().register(this)
        // The cast is nullable, so a launch without the "data" extra leaves entity null and
        // triggers the fetch path at the end of initView.
        entity = intent.getSerializableExtra("data") as CircleDynamicEntity?
        isShowCircleInfo = intent.getBooleanExtra("isShowCircleInfo",false)
        uid = intent.getStringExtra("uid")
        dynamicId = intent.getStringExtra("dynamicId")
        // A passed entity overrides any dynamicId extra, so both ids always agree when an entity
        // is present.
        if (entity != null){
            dynamicId = entity!!.id.toString()
        }
        userId = SpUtil.getString("userId","")
        rl_parent.setBackgroundColor(CommonUtil.getColor(R.color.white))

        recyclerView.layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        adapter = RosterCommentDetailAdapter()
        recyclerView.adapter = adapter

        // One child-click listener serves all comment rows; the clicked view id chooses between
        // reply, like, avatar and delete.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as RosterCommentEntity
            when{
                view.id == R.id.tv_reply_cnt -> {
                    RosterAnswerActivity.start(this@CircleDetailActivity,item,entity?.id.toString())
                }
                // The like state and count are changed locally right away; 1 is sent when the
                // comment was already liked, 0 when it was not, and clickCommentGoodSuccess does
                // nothing.
                view.id == R.id.tv_comment_goods -> {
                    if (item.isHasGood){
                        mPresenter.clickCommentGood(1,userId,item.id.toString())
                    }else{
                        mPresenter.clickCommentGood(0,userId,item.id.toString())
                    }

                    item.isHasGood = !(item.isHasGood)
                    if (item.isHasGood){
                        item.goodCnt = item.goodCnt.plus(1)
                    }else{
                        item.goodCnt = item.goodCnt.minus(1)
                    }
                    // The +1 shifts past the header view added by addHeadView, which occupies the
                    // first position in the RecyclerView.
                    adapter.notifyItemChanged(position + 1,item)
                }

                view.id == R.id.iv_photo -> {
                    //跳转个人信息卡片
                    UserInfoCardActivity.start(this@CircleDetailActivity,item.uid.toString())
                }
                view.id == R.id.tv_del -> {
                    mCommentPosition = position
                    mPresenter.delCircleDynamicComment(item.id.toString(),userId)
                }
            }
        }

        reFreshLayoutInit(refreshLayout)
        // Load-more stays off until a page of at least 10 comments arrives in
        // groupDynamicComments.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnLoadMoreListener {
            page += 1
            mPresenter.groupDynamicComments(page,entity?.id.toString(),SpUtil.getString("userId",""))
        }
        refreshLayout.setOnRefreshListener {
            page = 1
            mPresenter.groupDynamicComments(page,entity?.id.toString(),SpUtil.getString("userId",""))
        }

        // Must run after the adapter is attached, because it adds the header to that adapter and
        // then fills it from entity.
        addHeadView()

        iv_detail_forward.setOnClickListener{
            shareDialog()
        }
        // Both the bottom comment icon and the edit bar send a logged-out user to login and
        // otherwise open the comment dialog.
        iv_detail_comment.setOnClickListener {
            if (TextUtils.isEmpty(SpUtil.getString("userId",""))) {
                LoginActivity.start(this, "1")
                return@setOnClickListener
            }else{
                showCommentDialog()
            }
        }
        iv_detail_goods.setOnClickListener {
            clickGood()
        }
        rl_edit.setOnClickListener {
            if (TextUtils.isEmpty(SpUtil.getString("userId",""))) {
                LoginActivity.start(this, "1")
                return@setOnClickListener
            }else{
                showCommentDialog()
            }
        }
        iv_right.visibility = View.VISIBLE
        iv_right.setImageResource(R.mipmap.icon_circle_nav_more_right)
        // Without an entity the more button does nothing, since the menu options all depend on the
        // post's owner and flags.
        iv_right.setOnClickListener {
            if (entity != null){
                commonUserMoreOperation(entity)
            }
        }
        // With no entity yet, both the post and its first comment page are requested by dynamicId;
        // with an entity only comments are needed.
        if (entity == null){
            mPresenter.getCircleDynamicInfo(dynamicId,uid)
            mPresenter.groupDynamicComments(page,dynamicId,userId)
        }else{
            mPresenter.groupDynamicComments(page,entity?.id.toString(),userId)
        }
    }

    /**
     * Builds the option list from the viewer's role: an owner or admin gets "精选" and "删除" on their
     * own post, plus "私聊" and "举报" on someone else's; a regular member gets only "删除" on their own
     * post, or "私聊" and "举报" on others. A null entity gives an empty list.
     */
    private fun commonUserMoreOperation(entity: CircleDynamicEntity?){
        var data = ArrayList<String>()
        if (entity != null){
            if (entity.isHasOwner || entity.isHasAdmin){
                //管理员
                if (SpUtil.getString("userId", "") == entity.uid.toString()) {
                    data.add("精选")
                    data.add("删除")
                } else {
                    data.add("私聊")
                    data.add("精选")
                    data.add("举报")
                    data.add("删除")
                }
            }else{
                if (SpUtil.getString("userId", "") == entity.uid.toString()) {
                    data.add("删除")
                } else {
                    data.add("私聊")
                    data.add("举报")
                }
            }
        }


        // The dialog reports back the chosen option string itself, so the branches below match on
        // the same literals added to the list.
        val dialog = CircleOperationMoreDialog(this,data,"1")
        dialog.setListening {
            when(it){
                "精选" -> {
                    if (entity != null){
                        mPresenter.choiceGroupDynamic(entity.id.toString(),userId)
                    }

                }
                "举报" -> {
                    showToast("举报成功")
                }
                "删除" -> {
                    mPresenter.delGroupDynamic(entity?.id.toString(),userId)
                }
                "私聊" -> {
                    mPresenter.getSinglePCID(userId,entity?.uid.toString())
                }
            }
        }
        dialog.show()
    }

    /**
     * Toggles the post's like optimistically: the request is sent, the icons swapped and goodCnt
     * adjusted at once, e.g. a liked post with goodCnt 5 sends 1 and drops to 4, while an unliked
     * one sends 0 and rises to 6. Does nothing while entity is null.
     */
    private fun clickGood(){
        if (entity != null){
            // Marks the post as changed so onDestroy reports the new like state.
            isDynamicChange = true
            if (entity!!.isHasGood){
                mPresenter.clickGoodDynamic(1,SpUtil.getString("userId",""),entity?.id.toString())
                entity?.isHasGood = false
                iv_detail_goods.setImageResource(R.mipmap.icon_operation_good_detail_grey)
                view?.findViewById<TextView>(R.id.tv_article_detail_goods)
                    ?.setCompoundDrawablesWithIntrinsicBounds(
                        CommonUtil.getDrawable(R.mipmap.icon_btn_good_article_grey),
                        null, null, null
                    )
                entity?.goodCnt = entity!!.goodCnt.minus(1)
            }else{
                entity?.isHasGood = true
                view?.findViewById<TextView>(R.id.tv_article_detail_goods)
                    ?.setCompoundDrawablesWithIntrinsicBounds(
                        CommonUtil.getDrawable(R.mipmap.icon_big_goods_click_sel),
                        null, null, null
                    )

                iv_detail_goods.setImageResource(R.mipmap.icon_big_goods_click_sel)
                mPresenter.clickGoodDynamic(0,SpUtil.getString("userId",""),entity?.id.toString())
                entity?.goodCnt = entity!!.goodCnt.plus(1)
            }

        }
    }

    /**
     * Fills the header view from entity; it is a no-op until entity is set, so it runs once from
     * addHeadView and again from getCircleDynamicInfo after a fetch.
     */
    private fun setData(){
        if (entity != null){
            var adapter = ImageListAdapter()
            if (view != null){
                //设置数据
                view?.findViewById<TextView>(R.id.tv_content)?.text = entity?.content.toString()
                // Only a non-empty image list shows the image grid; otherwise the grid is hidden.
                if (!entity?.imageList.isNullOrEmpty()) {
                    adapter.setNewInstance(entity?.imageList)
                    view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
                    view?.findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.VISIBLE
                    view?.findViewById<RecyclerView>(R.id.recyclerView)?.isNestedScrollingEnabled =false
                    // Column count is the image count capped at 3, e.g. 2 images give 2 columns
                    // and 5 images give 3.
                    var spanCount = entity?.imageList?.size
                    spanCount?.apply {
                        var spanNew = this
                        if (this > 3) spanNew = 3
                        view?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = GridLayoutManager(this@CircleDetailActivity, spanNew,RecyclerView.VERTICAL,false)
                        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
                    }

                    //点击事件
                    adapter.setOnItemClickListener { adapter, view, position ->
                        // 点击预览图片
                        PicturePreViewActivity.start(
                            this@CircleDetailActivity,
                            entity?.imageList,
                            position
                        )
                    }

                } else {
                    view?.findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.GONE
                }

                GlideManager.loadCircleImage(
                    this,
                    entity?.avatarUrl,
                    view?.findViewById(R.id.iv_photo)
                )
                view?.findViewById<TextView>(R.id.tv_name)?.text = entity?.roseName.toString()
                view?.findViewById<TextView>(R.id.tv_date)?.text = DateUtil.getTimeRange(entity?.createTime.toString()).toString()
                view?.findViewById<TextView>(R.id.tv_comment_num)?.text = "（${entity?.commentCnt}）"
                view?.findViewById<TextView>(R.id.tv_article_detail_goods)?.setOnClickListener {
                    clickGood()
                }
                view?.findViewById<ImageView>(R.id.iv_follow)?.setImageResource(R.mipmap.icon_circle_detail_private_chat)
                GlideManager.loadCircleImage(this, entity?.roseUrl.toString(),view?.findViewById(R.id.iv_photo))
                view?.findViewById<ImageView>(R.id.iv_follow)?.setOnClickListener {
                    mPresenter.getSinglePCID(userId,entity?.uid.toString())
                }

                //圈子信息部分
                if (isShowCircleInfo){
                    view?.findViewById<RelativeLayout>(R.id.rl_circle_info)?.visibility = View.VISIBLE
                    view?.findViewById<View>(R.id.view_line)?.visibility = View.VISIBLE
                }else{
                    view?.findViewById<RelativeLayout>(R.id.rl_circle_info)?.visibility = View.GONE
                    view?.findViewById<View>(R.id.view_line)?.visibility = View.GONE
                }
                //点击头像
                view?.findViewById<ImageView>(R.id.iv_photo)?.setOnClickListener {
                    UserInfoCardActivity.start(this,entity?.uid.toString())
                }
                // The private-chat icon is hidden when the viewer is the post's author, since it
                // would open a chat with themselves.
                userId?.apply {
                    if (this == entity?.uid.toString()) {
                        view?.findViewById<ImageView>(R.id.iv_follow)?.visibility = View.GONE
                    } else {
                        view?.findViewById<ImageView>(R.id.iv_follow)?.visibility = View.VISIBLE
                    }
                }
                // The header share text and the bottom forward icon both open the same share
                // dialog.
                view?.findViewById<TextView>(R.id.tv_article_detail_share)?.setOnClickListener {
                    shareDialog()
                }
            }
            // Runs even when the header is missing, because the bottom like icon lives in the
            // activity layout and must reflect isHasGood either way.
            if (entity!!.isHasGood){
                view?.findViewById<TextView>(R.id.tv_article_detail_goods)
                    ?.setCompoundDrawablesWithIntrinsicBounds(
                        CommonUtil.getDrawable(R.mipmap.icon_big_goods_click_sel),
                        null, null, null
                    )
                iv_detail_goods.setImageResource(R.mipmap.icon_big_goods_click_sel)
            }else{
                view?.findViewById<TextView>(R.id.tv_article_detail_goods)
                    ?.setCompoundDrawablesWithIntrinsicBounds(
                        CommonUtil.getDrawable(R.mipmap.icon_btn_good_article_grey),
                        null, null, null
                    )
                iv_detail_goods.setImageResource(R.mipmap.icon_btn_good_article_grey)
            }
            // The circle block is filled only when the caller asked for it in start, matching the
            // visibility set above.
            if (isShowCircleInfo) {
                entity?.groupInfo?.apply {
                    GlideManager.loadImageByUrl(
                        this@CircleDetailActivity, this.groupAvatar,
                        view?.findViewById<ImageView>(R.id.iv_circle_photo) ?: null,
                        R.mipmap.icon_circle_default_group_avater
                    )
                    view?.findViewById<TextView>(R.id.tv_circleName)?.text = this.groupName
                    view?.findViewById<TextView>(R.id.tv_circle_dynamic_num)?.text = "动态\t${this.dynamicCnt}"
                    view?.findViewById<TextView>(R.id.tv_circle_join_num)?.text = "成员\t${this.groupPeopleTotal}"
                    // A circle already joined just shows the enter icon; otherwise the join button
                    // either opens the circle (after joinSuccess) or sends a join.
                    if (this.isHasJoin){
                        view?.findViewById<ImageView>(R.id.iv_circle_join)?.setImageResource(R.mipmap.icon_circle_detail_enter_open)
                    }else{
                        view?.findViewById<ImageView>(R.id.iv_circle_join)?.setImageResource(R.mipmap.icon_btn_circle_join_sel)
                        view?.findViewById<ImageView>(R.id.iv_circle_join)?.setOnClickListener {
                            if (isJoin){
                                //进群
                                CommunityCircleDetailActivity.start(this@CircleDetailActivity,entity?.groupId.toString())
                            }else{
                                // A memberReview of 1 sends a join request that is answered by
                                // reqJoinGroup; any other value joins directly and is answered by
                                // joinSuccess.
                                if (this.memberReview == 1){
                                    mPresenter.reqJoinGroup(userId,entity?.groupId.toString())
                                }else{
                                    mPresenter.joinGroup(userId,entity?.groupId.toString())
                                }
                            }

                        }
                    }

                }
                view?.findViewById<RelativeLayout>(R.id.rl_circle_info)?.setOnClickListener{
                    CommunityCircleDetailActivity.start(this@CircleDetailActivity,entity?.groupId.toString())
                }
            }

        }
    }
    private fun addHeadView(){
        // Inflated with recyclerView as parent but not attached, so its layout params fit the list
        // while the adapter owns adding it.
        view = LayoutInflater.from(this).inflate(R.layout.header_circle_detail_header_view,recyclerView,false)
        adapter?.addHeaderView(view!!)
        setData()
    }

    /**
     * Option "1" and "2" both share a web page built from the post's author, content and first
     * image, differing only in the last argument to shareByWebchat (0 or 1); any other option
     * opens the circle picker with the same post details.
     */
    private fun shareDialog(){
        val dialog = ShareItemDialog(this)
        dialog.setListening {
            if ("1" == it) {
                ShareUtil.getInstance(this).shareByWebchat(
                    ShareUtil.getInstance(this).getShareContentWebpag(
                        CommonUtil.removeH5Label("来自 @${entity?.roseName} 的动态"),
                        CommonUtil.removeH5Label(entity?.content),
                        "http://share.example/wxshare/#/CircleDetail?dynamicId=${entity?.id}&uid=${entity?.uid}"
                        , R.mipmap.icon_wechat_share_logo, getImg()
                    ), 0
                )
            } else if ("2" == it) {
                ShareUtil.getInstance(this).shareByWebchat(
                    ShareUtil.getInstance(this).getShareContentWebpag(
                        CommonUtil.removeH5Label("来自 @${entity?.roseName} 的动态"),
                        CommonUtil.removeH5Label(entity?.content),
                        "http://share.example/wxshare/#/CircleDetail?dynamicId=${entity?.id}&uid=${entity?.uid}"
                        , R.mipmap.icon_wechat_share_logo,getImg()
                    ), 1
                )
            } else {
                // Passes the first image when the post has any, otherwise an empty string, the
                // same rule getImg applies.
                ShareSelectCircleListActivity.start(
                    this,
                    "4",
                    "  来自 @${entity?.roseName} 的动态",
                    entity?.content,
                    "",
                    if (entity?.imageList != null && entity?.imageList!!.size > 0) entity?.imageList?.get(
                        0
                    ) else "",
                    entity?.groupId.toString(),
                    entity?.uid.toString(),
                    entity?.id.toString()
                )
            }
        }

        dialog.show()
    }

    /**
     * Returns the post's first image, or an empty string when there is no entity or no image.
     */
    private fun getImg():String{
        if (entity != null && entity?.imageList != null && entity?.imageList!!.size > 0){
            return entity?.imageList!![0]
        }else{
            return ""
        }
    }
    /**
     * Uses dynamicId rather than entity.id, so a comment can be published even on the fetch path
     * once the dialog returns text; a null result from the dialog publishes nothing.
     */
    private fun showCommentDialog(){
        if (UserRoleCheckUtil.authIsLogin(this)) {
            val dialog = CommentOperationDialog(this)
            dialog.setListening {
                if (it != null) {
                    mPresenter.publishComment(entity?.groupId.toString(),dynamicId,SpUtil.getString("userId",""),it)
                }
            }
            dialog.show()
        }
    }

    override fun initData() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.visibility = View.GONE
    }

    /**
     * Presenter callback for the fetch path; a null result leaves the header empty.
     */
    override fun getCircleDynamicInfo(entity: CircleDynamicEntity?) {
        this.entity = entity
        if (entity != null){
            setData()
        }
    }

    override fun commentSuccess() {
        // Commenting counts as a change so onDestroy reports the new comment count.
        isDynamicChange = true
        // The count shown in the header is bumped locally, then the comments are reloaded from
        // the first page to pick up the new one.
        entity?.commentCnt = entity?.commentCnt!!.plus(1)
        view?.findViewById<TextView>(R.id.tv_comment_num)?.text = "（${entity?.commentCnt}）"
        page = 1
        mPresenter.groupDynamicComments(page,entity?.id.toString(),SpUtil.getString("userId",""))
    }

    /**
     * Both loading indicators are closed first, so refresh and load-more end the same way whatever
     * the result.
     */
    override fun groupDynamicComments(data: List<RosterCommentEntity>?) {
        refreshLayout.finishLoadMore()
        refreshLayout.finishRefresh()
        // An empty first page pads the comment area by 100dp, while an empty later page only stops
        // further loading.
        if (data == null || data.isEmpty()){
            //没有数据
            if (page ==1){
                commentBottomMargin(DensityUtil.dip2px(100f))
            }
            refreshLayout.setEnableLoadMore(false)
        }else{
            // Page 1 replaces the whole list, which keeps a refresh from duplicating rows; later
            // pages append.
            if (page ==1){
                commentBottomMargin(0)
                adapter?.setNewInstance(data as ArrayList<RosterCommentEntity>?)
            }else{
                adapter?.addData(data)
            }


            // A page of 10 or more suggests more may follow, e.g. 10 rows enable load-more and 7
            // rows leave it as it was.
            if (data.size >= 10){
                refreshLayout.setEnableLoadMore(true)
            }
        }
    }

    /**
     * Despite the name, it sets the bottom padding of the header's comment section.
     */
    private fun commentBottomMargin(marginBottom:Int = 0){
        view?.findViewById<LinearLayout>(R.id.ll_comment)?.setPadding(0,0,0,marginBottom)
    }
    /**
     * A null id from the presenter skips the chat; otherwise a group conversation opens titled
     * with the post author's name.
     */
    override fun getSinglePCID(pcId: String?) {
        pcId?.apply {
            RongIM.getInstance().startConversation(
                this@CircleDetailActivity, Conversation.ConversationType.GROUP,
                pcId, entity?.roseName)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        // Event 3028 reloads the comments from the first page.
        if (messageEvent.what == 3028) {
            // Resetting page keeps later load-more requests continuing from page 2 after the
            // reload.
            page = 1
            mPresenter.groupDynamicComments(page,entity?.id.toString(),SpUtil.getString("userId",""))
        }
    }

    /**
     * Switches the join button to the enter icon and records the join both in isJoin and in the
     * entity that onDestroy sends out.
     */
    override fun joinSuccess() {
        view?.findViewById<ImageView>(R.id.iv_circle_join)?.visibility = View.VISIBLE
        view?.findViewById<ImageView>(R.id.iv_circle_join)?.setImageResource(R.mipmap.icon_circle_detail_enter_open)
        isJoin = true
        entity?.groupInfo?.isHasJoin = true
        isDynamicChange = true
    }

    override fun clickCommentGoodSuccess() {}

    /**
     * Closes the screen when the presenter reports the post no longer exists.
     */
    override fun dynamicNotExist() {
        finish()
    }

    override fun reqJoinGroup() {
        showToast("申请加入圈子已发送")
    }

    /**
     * The post itself is gone, so the screen closes after the toast.
     */
    override fun delGroupDynamic() {
        showToast("动态删除成功")
        finish()
    }

    /**
     * Decrements the shown count but never below 0, e.g. a count of 0 gives -1 and is clamped to
     * 0, then removes the row stored in mCommentPosition.
     */
    override fun delComment() {
        showToast("评论删除成功")
        isDynamicChange = true
        var commentCnt = (entity?.commentCnt?.minus(1))!!
        if (commentCnt < 0 ) commentCnt = 0

        entity?.commentCnt = commentCnt
        view?.findViewById<TextView>(R.id.tv_comment_num)?.text = "（${entity?.commentCnt}）"
        //更新ui
        adapter?.removeAt(mCommentPosition)
    }

    /**
     * Posting before unregistering sends the changed entity to other subscribers, so they see the
     * updated likes, comments or join state.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isDynamicChange){
            EventBus.getDefault().post(MessageEvent(3029,entity))

        }
        EventBus.getDefault().unregister(this)
    }
}
