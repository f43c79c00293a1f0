/*
 * Shows one club dynamic with its comments. initData reads the id from the intent and attaches the
 * header view to the comment adapter. It then asks the presenter for the detail and the first
 * comment page, and the presenter answers through the ClubDynamicDetailView callbacks. The loaded
 * entity is kept in a field and shared by the header, the like toggle, the comment counter and the
 * more-menu, none of which act until dynamicInfo has stored it. Likes and comment counts change
 * locally, and isChange records this so that onDestroy can post the edited entity on EventBus.
 */
package com.seltavex.topeducation.business.newCircle.club.gardenergroup

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.common.PicturePreViewActivity
import com.seltavex.topeducation.business.communitycircle.bean.CircleDynamicEntity
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentDetailAdapter
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity
import com.seltavex.topeducation.business.me.ReportActivity
import com.seltavex.topeducation.business.newCircle.club.mvp.presenter.ClubDynamicDetailPresenter
import com.seltavex.topeducation.business.newCircle.club.mvp.view.ClubDynamicDetailView
import com.seltavex.topeducation.business.userpage.UserInfoCardActivity
import com.seltavex.topeducation.dialog.CircleOperationMoreDialog
import com.seltavex.topeducation.dialog.CommentOperationDialog
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.utils.common.ViewUtil
import com.seltavex.topeducation.utils.common.isBold
import com.seltavex.topeducation.widget.MessageEvent

import kotlinx.android.synthetic.main.activity_havmat_detial.*
import kotlinx.android.synthetic.main.head_view_broken_news_detail.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ClubDynamicDetailActivity : BaseActivity<ClubDynamicDetailView, ClubDynamicDetailPresenter>(),ClubDynamicDetailView{

    /**
     * Read from the intent in initData. It is passed unchanged to every presenter call and is
     * posted with event 3072.
     */
    var havMatId: String? = ""
    /**
     * Only forwarded to ReportActivity. It defaults to false when the extra is absent.
     */
    var isClassify = false
    /**
     * Null until dynamicInfo runs. Every reader (menu, likes, counters, the 3071 post) goes
     * through let, so taps before loading do nothing.
     */
    private var entity : CircleDynamicEntity?=null
    /**
     * Inflated in addHeadView before any request is sent, so the callbacks that write into it find
     * it set.
     */
    lateinit var headView :View
    /**
     * Set after any local change to likes or comments, and checked only in onDestroy.
     */
    var isChange = false

    /**
     * The load-state layer covers the footer parent view. onMyReload is its retry hook.
     */
    override fun provideLoadServiceRootView(): View {
        return rl_foot_parent
    }

    override fun initView() {

    }
    companion object{
        @JvmStatic
        fun start(context: Context, havMatId: String?, isClassify: Boolean? = false) {
            val intent = Intent(context, ClubDynamicDetailActivity::class.java)
            intent.putExtra("havMatId", havMatId)
            intent.putExtra("isClassify", isClassify)
            context.startActivity(intent)
        }
    }
    /**
     * Replaced in initData by the current user id. It is sent with every request and compared with
     * the author's uid for the menu.
     */
    var uid: String? = ""
    override fun provideContentViewId(): Int {
        return R.layout.activity_havmat_detial
    }
    override fun initData() {

        // Registered here and unregistered in onDestroy, so onMessageEvent only fires while the
        // screen exists.
        EventBus.getDefault().register(this)

        iv_back.setOnClickListener {
            finish()
        }
        havMatId = intent.getStringExtra("havMatId")
        isClassify = intent.getBooleanExtra("isClassify",false)

        uid = UserRoleCheckUtil.getUserId()
        recyclerView.layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        commentDetailAdapter = CircleCommentDetailAdapter(false,true)
        recyclerView.adapter = commentDetailAdapter

        // Item taps need login. The avatar opens the commenter's card, and the delete button asks
        // the presenter to remove that comment, whose success arrives in delCommentSuccess.
        commentDetailAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if(UserRoleCheckUtil.authIsLogin(this)){
                val bean = commentDetailAdapter?.getItem(position)
                bean?.let {
                    if(view.id == R.id.iv_photo){
                        UserInfoCardActivity.start(this,it.uid.toString())
                    }else if(view.id ==R.id.tv_del){
                        mPresenter.delComment(it.id.toString(),uid)
                    }
                }
            }
        }

        // Must run before the first request so that the header exists when dynamicInfo fills it.
        addHeadView()

        reFreshLayoutInit(refreshLayout)
        // Load-more advances page before fetching, so hasMatComments appends because page is no
        // longer 1.
        refreshLayout.setOnLoadMoreListener {
            page++
            getData()
        }
        // Refresh resets to page 1, so the reply replaces the whole list.
        refreshLayout.setOnRefreshListener {
            page = 1
            getData()
        }
        // Two separate requests: the detail fills the header and bottom bar, and the comments fill
        // the list.
        getDetailData()
        getData()
        iv_detail_forward.visibility = View.GONE
        rl_edit.setOnClickListener {
            showCommentDialog()
        }
        iv_detail_comment.setOnClickListener {
            showCommentDialog()
        }

        iv_right.visibility = View.VISIBLE
        iv_right.setImageResource(R.mipmap.icon_circle_nav_more_right)

        // The entries depend on the stored entity. If the detail has not loaded, no dialog is
        // shown.
        iv_right.setOnClickListener {
            if(UserRoleCheckUtil.authIsLogin(this)) {
                val mlist = mutableListOf<String>()

                entity?.let {
                    // the author or an operator may delete; everyone else may report or shield
                    if (UserRoleCheckUtil.isMineSelf(
                            it.uid.toString(),
                            uid
                        ) || UserRoleCheckUtil.isOperators()
                    ) {
                        mlist. add("删除")
                    } else {
                        mlist.add("举报")
                        mlist.add("屏蔽")
                    }
                    val dialog = CircleOperationMoreDialog(this, mlist, "")
                    // The dialog returns the tapped label. Each label maps to the report screen or
                    // to one presenter call, whose result comes back in sheiedSuccess or
                    // delSuccess.
                    dialog.setListening { data: String? ->
                        data?.let {
                            when (data) {
                                "举报" -> {
                                    ReportActivity.start(this,6, havMatId, isClassify)
                                }
                                "屏蔽" -> {
                                    mPresenter.optShieldOrReport(havMatId, uid, 6)
                                }
                                "删除" -> {
                                    mPresenter.delGroupDynamic(havMatId, uid)
                                }
                            }
                        }
                    }
                    dialog.show()
                }
            }
        }
    }
    /**
     * Both the edit bar and the comment icon land here. Non-null text goes to publishComment, and
     * commentSuccess then reloads page 1.
     */
    private fun showCommentDialog(){
        if(UserRoleCheckUtil.authIsLogin(this)) {
        val dialog = CommentOperationDialog(this@ClubDynamicDetailActivity)
        dialog.setListening { str ->
            str?.let { it ->
                mPresenter.publishComment(havMatId, uid, str)
            }
        }
        dialog.show()
    }
    }


    /**
     * 1-based comment page. Page 1 means replace the list; any higher page means append.
     */
    var page = 1
    lateinit var commentDetailAdapter: CircleCommentDetailAdapter

    /**
     * The header carries the title, content, images, like button and empty-comment hint, and it
     * scrolls with the comments as the adapter's header.
     */
    private fun addHeadView(){
        headView = LayoutInflater.from(this).inflate(R.layout.head_view_broken_news_detail,null)
        commentDetailAdapter.addHeaderView(headView)
    }

    private fun getDetailData(){
        mPresenter.getCircleDynamicInfo(havMatId,uid)
    }
    private fun getData(){

        mPresenter.groupDynamicComments(page,havMatId,uid)
    }


    override fun createPresenter(): ClubDynamicDetailPresenter {
        return ClubDynamicDetailPresenter()
    }
    /**
     * The entity is stored before the let, so a null reply clears it and disables the menu, likes
     * and counters.
     */
    override fun dynamicInfo(newEntity: CircleDynamicEntity?) {
        hideLoading()
        entity = newEntity
        newEntity?.let {
            // createTime is shown through DateUtil.getTimeRange after a fixed prefix.
            headView.tv_time.text = "发布于" + DateUtil.getTimeRange(newEntity.createTime)
            ViewUtil.setVisibility(headView.tv_content,!TextUtils.isEmpty(newEntity.content))
            headView.tv_content.text = newEntity.content.toString()
            tv_nickName.text = newEntity.nickName.toString()
            GlideManager.loadCircleImage(this,newEntity.avatarUrl.toString(),iv_photo, R.mipmap.icon_mine_user_default)

            headView.tv_clubTitle.text = newEntity.title.toString()
            iv_photo.setOnClickListener {

            }
            headView.tv_clubTitle.isBold()
            val list = newEntity.imageList
            // Cleared first so that a second reply does not stack another copy of the images.
            headView.ll_container_img.removeAllViews()
            if(list!=null && list.isNotEmpty()){
                // Adds one full-width ImageView per URL, 15dp apart. Each opens the preview at its
                // own index; for example, the third image starts the preview at index 2.
                list.forEachIndexed { index, s ->
                    val img = ImageView(this)
                    val layoutParams =
                        LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    layoutParams.topMargin = DensityUtil.dip2px(15F)
                    img.layoutParams = layoutParams
                    // the tag holds the image's position for the preview
                    img.tag = index
                    img.adjustViewBounds = true
                    img.scaleType = ImageView.ScaleType.FIT_XY
                    Glide.with(this).load(s).into(img)
                    img.setOnClickListener {
                        PicturePreViewActivity.start(this,newEntity.imageList,img.tag as Int)
                    }
                    headView.ll_container_img.addView(img)
                }
            }



            // The header's own list is hidden, and showGoods then paints the like state from the
            // entity.
            headView.recyclerView.visibility = View.GONE
            showGoods()

            // The header like text and the bottom like icon share one toggle.
            headView.tv_detail_goods.setOnClickListener {
                clickGoods()
            }
            iv_detail_goods.setOnClickListener {
                clickGoods()
            }



            // The badge shows only positive counts; zero or less hides it.
            if (newEntity.commentCnt > 0) {
                tv_comment_num.text = newEntity.commentCnt.toString()
                tv_comment_num.visibility = View.VISIBLE
            } else {
                tv_comment_num.visibility = View.GONE
            }
        }
    }
    /**
     * Updates the like state locally. It sends action 1 to undo a like or 0 to add one, moves the
     * cached count by one in the matching direction, flips the flag and redraws both like views.
     * For example, liked with 5 sends 1, the count becomes 4 and the flag becomes false.
     */
    private fun clickGoods(){
        if(UserRoleCheckUtil.authIsLogin(this)) {
            entity?.let {
                if (it.isHasGood) {
                    clickGood(1)
                    it.goodCnt--
                } else {
                    clickGood(0)
                    it.goodCnt++

                }
                it.isHasGood = !it.isHasGood
                isChange = true
                showGoods()
            }
        }
    }
    /**
     * Sends the action together with the user and dynamic ids.
     */
    private fun clickGood(actionType:Int = 0){
        mPresenter.clickGoodDynamic(actionType, uid, havMatId)
    }

    /**
     * The header text shows the count when it is positive and a fixed label otherwise: 0 likes
     * shows the label, 3 shows "3". The icon follows the liked flag.
     */
    private fun showGoods(){
        entity?.let {
                val img = getGoodDrawable(it.isHasGood)
                headView.tv_detail_goods.setCompoundDrawablesWithIntrinsicBounds(CommonUtil.getDrawable(img), null, null, null)
                iv_detail_goods.setImageResource(img)
                if (it.goodCnt > 0) {
                    headView.tv_detail_goods.text = it.goodCnt.toString()
                } else {
                    headView.tv_detail_goods.text = "点赞"
                }
        }
    }
    private fun getGoodDrawable(hasGood:Boolean = false):Int{
        return if (hasGood) {
            R.mipmap.icon_havmat_goods_red
        }else{
            R.mipmap.icon_havmat_goods_grey
        }
    }

    private fun showCommentNum(){

    }
    /**
     * Both loading indicators stop first. An empty reply on page 1 clears the list and shows the
     * empty hint, while an empty later page leaves the list as it is. A non-empty reply hides the
     * hint, then replaces the list on page 1 or appends to it.
     */
    override fun hasMatComments(list: List<CircleCommentEntity>?) {
        refreshLayout.finishLoadMore()
        refreshLayout.finishRefresh()
        if(list.isNullOrEmpty()){
            if(page == 1) {
                commentDetailAdapter?.setNewInstance(mutableListOf())
                headView.ll_comment_empty.visibility = View.VISIBLE
            }
        }else{
            headView.ll_comment_empty.visibility = View.GONE
            if(page == 1) {
                // The presenter must hand over an ArrayList here, or the cast throws.
                commentDetailAdapter.setNewInstance(list as ArrayList<CircleCommentEntity>)
            }else{
                commentDetailAdapter?.addData(list)
            }
        }
    }

    /**
     * Reloads page 1 so the new comment appears, and raises the cached count by one instead of
     * refetching the detail.
     */
    override fun commentSuccess(){
        showShortToast("评论成功")
        page = 1
        getData()
        isChange = true
        showCommentNum(1)
    }
    /**
     * Same flow as a new comment, with the count lowered by one.
     */
    override fun delCommentSuccess(){
        isChange = true
        page = 1
        getData()
        showCommentNum(-1)
    }
    /**
     * Adjusts the cached count by num and redraws the badge by the same rule as dynamicInfo. For
     * example, a count of 1 with num -1 gives 0 and hides the badge.
     */
    private fun showCommentNum(num:Int){
        entity?.let{
            it.commentCnt =  it.commentCnt + num
            if (it.commentCnt > 0 ) {
                tv_comment_num.text = entity?.commentCnt.toString()
                tv_comment_num.visibility = View.VISIBLE
            } else {
                tv_comment_num.visibility = View.GONE
            }
        }

    }
    /**
     * Posts event 3072 carrying the id, then closes the screen.
     */
    override fun delSuccess(){
        showShortToast("删除成功")
        EventBus.getDefault().post(MessageEvent(3072,havMatId))
        finish()
    }

    /**
     * Unregisters first. It then posts 3071 with the cached entity only if likes or comments
     * changed; that entity is null if the detail never loaded.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if(isChange){
            EventBus.getDefault().post(MessageEvent(3071,entity))
        }
    }
    /**
     * Runs on the main thread. Event 3061 makes the screen post 3072 with its id and close, the
     * same exit as delete and shield.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)

    fun onMessageEvent(event: MessageEvent) {
        if(event.what == 3061){
            EventBus.getDefault().post(MessageEvent(3072,havMatId))
            finish()
        }

    }

    /**
     * Retry from the load-state layer shows loading and re-requests the detail and the comments
     * for the current page value.
     */
    override fun onMyReload(v: View?) {
        super.onMyReload(v)
        showLoading()
        getDetailData()
        getData()
    }
    /**
     * Shield follows the same exit as delete: event 3072 with the id, then finish.
     */
    override fun sheiedSuccess() {
        showToast("屏蔽成功")
        EventBus.getDefault().post(MessageEvent(3072,havMatId))
        finish()
    }
}
