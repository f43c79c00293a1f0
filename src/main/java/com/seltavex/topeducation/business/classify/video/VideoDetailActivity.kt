/*
 * Shows one video from a category: it plays the video in a GSY player, and a comment list carries
 * a header with the title, the author and a horizontal episode strip. initView reads the video id
 * and user id, and initData wires the lists, menus and buttons, then asks the presenter for the
 * video info, the first comment page and the episode list. The presenter answers through the
 * ClassifyDynamicDetailView callbacks (dyInfo, hasMatComments, queryEpisode, the success hooks),
 * which store entity and refresh views. page, dataId, entity and isChange are shared by these
 * handlers, and onDestroy reports changes over EventBus.
 */
package com.seltavex.topeducation.business.classify.video

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.OrientationOption
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer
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
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.ClassifyDynamicDetailView
import com.seltavex.topeducation.widget.MessageEvent

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_video_detail.*
import kotlinx.android.synthetic.main.head_view_video_detail.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 类目下视频详情
 */
class VideoDetailActivity : BaseActivity<ClassifyDynamicDetailView, ClassifyArticleDetailPresenter>(),
    ClassifyDynamicDetailView {

    /**
     * Comment page that getData requests; when it is 1, hasMatComments replaces the list, and any
     * higher value appends to it.
     */
    private var page = 1//分页
    /**
     * Read from the launch extra and replaced when an episode is tapped, so every later presenter
     * call targets the selected episode.
     */
    private var dataId: String? = ""//数据id
    private var uid: String? = ""//uid
    private lateinit var headView: View

    private var seriesVideoListAdapter: SeriesVideoListAdapter? = null//剧集集合
    /**
     * Assigned in this class only by dyInfo; the collect, like and comment-count handlers change
     * it in place, and onDestroy posts it in events.
     */
    var entity: CircleClassifyEntity? = null//类目详情实体类
    private lateinit var commentDetailAdapter: CircleCommentDetailAdapter//评论列表adapter
    var delPos = 0//删除的评论pos
    /**
     * Set by onPrepared; onDestroy releases the player only when this is true.
     */
    var isPlay = false
    var isPause = false

    override fun initView() {
        dataId = intent.getStringExtra("dataId")
        uid = UserRoleCheckUtil.getUserId()

    }

    /**
     * Created by initVideo before each player build; onPrepared throws if it is still null.
     */
    private var orientationUtils: OrientationUtils? = null

    override fun initData() {
        EventBus.getDefault().register(this)
        rl_parent.setBackgroundColor(CommonUtil.getColor(R.color.white))
        // The player is built only when entity is non-null; dyInfo calls this again after it
        // stores the entity.
        initOptionBuilder()
        commentDetailAdapter = CircleCommentDetailAdapter()
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = commentDetailAdapter
        // Avatar taps open the commenter's card, and delete-icon taps remember the row and ask the
        // presenter to delete that comment id; the list is reloaded in delCommentSuccess.
        commentDetailAdapter.setOnItemChildClickListener { adapter, view, position ->
            val data = commentDetailAdapter.getItem(position)
            when {
                data != null -> {
                    when {
                        view.id == R.id.iv_photo -> {
                            UserInfoCardActivity.start(this, data.uid.toString())
                        }
                        view.id == R.id.del_iv -> {
                            delPos = position
                            mPresenter.categoryDelComment(data.id.toString(),uid)
                        }
                    }
                }
            }
        }
        seriesVideoListAdapter = SeriesVideoListAdapter()
        // Tapping an episode switches dataId, reloads the detail and restarts comments at page 1,
        // so every following request uses the new id.
        seriesVideoListAdapter?.setOnItemClickListener { adapter, view, position -> //剧集
            val item = seriesVideoListAdapter?.getItem(position)
            item?.let {
                dataId = it.id//点击切换不同视频
            }
            mPresenter.categoryDataInfo(dataId,uid)
            page = 1
            getData()
            // Compares as strings, so only items whose id equals the new dataId stay selected.
            seriesVideoListAdapter?.data?.forEach {
                it.isSelect = dataId == it.id.toString()
            }
            seriesVideoListAdapter?.notifyDataSetChanged()
        }
        // Must run after both adapters exist, because the header hosts the episode adapter and is
        // added to the comment adapter; headView is lateinit and later callbacks read it.
        addHeadView()
        reFreshLayoutInit(refreshLayout)
        refreshLayout.setOnRefreshListener {//刷新加载
            page = 1
            getData()
        }
        refreshLayout.setOnLoadMoreListener {
            // Load-more requests the next page; hasMatComments appends it because page is no
            // longer 1.
            page++
            getData()
        }
        // Detail request; its result arrives in dyInfo, which fills entity and starts playback.
        mPresenter.getDataVideoInfo(dataId, uid,UserRoleCheckUtil.getMobileId())
        getData()
        iv_detail_forward.visibility = View.GONE
        rl_edit.setOnClickListener {
            showCommentDialog()
        }
        iv_right_more.visibility = View.VISIBLE
        iv_right_more.setImageResource(R.mipmap.icon_operation_more)
        iv_right_more.setOnClickListener {//操作框
            val data = ArrayList<String>()
            // Operators get only the delete entry; all other users get report and shield.
            when {
                UserRoleCheckUtil.isOperators() -> {
                    data.add("删除")
                }
                else -> {
                    data.add("举报")
                    data.add("屏蔽")
                }
            }
            val circleOperationMoreDialog = CircleOperationMoreDialog(this, data, "")
            // The chosen label picks the action: shield or delete go to the presenter, and report
            // opens ReportActivity for this dataId.
            circleOperationMoreDialog.setListening {
                when (it) {
                    "屏蔽" -> {
                        mPresenter.grabShieldOrReport(dataId, uid, 3)
                    }
                    "删除" -> {
                        mPresenter.delCircleResource(
                            dataId,
                            2,
                            uid
                        )
                    }
                    "举报" -> {
                        ReportActivity.start(this, 3, dataId, true)
                    }
                }
            }
            circleOperationMoreDialog.show()
        }
        iv_detail_comment.setOnClickListener {//评论
            showCommentDialog()
        }
        iv_common_collect.visibility = View.VISIBLE
        iv_common_collect.setOnClickListener {//收藏
            // Toggles the flag before the request is sent, so the icon, text and toast show the
            // new state at once; isChange makes onDestroy post the updated entity.
            entity?.let { it ->
                isChange = true
                it.isHasCollect = !it.isHasCollect
                // goodActionType receives the already-toggled flag: if the video becomes collected
                // (true) it sends 0, and if it is uncollected (false) it sends 1.
                mPresenter.collectVideo(
                    it.id,
                    uid,
                    goodActionType(it.isHasCollect),
                    UserRoleCheckUtil.getMobileId()
                )
                iv_common_collect.setImageResource(getCollectDrawable())
                tv_common_collect_word.setText(getCollectWord())
                when {
                    it.isHasCollect -> customCenterToast("收藏成功")
                    else -> customCenterToast("取消成功")
                }
            }
        }

        mPresenter.queryEpisode(dataId)
    }

    /**
     * Uses entity!!, so callers must only call this while entity is non-null, as the collect
     * handler and dyInfo do.
     */
    private fun getCollectDrawable(): Int {
        return if (entity!!.isHasCollect) R.mipmap.detail_icon_collect_big_sel else R.mipmap.detail_icon_collect_big_unsel
    }

    private fun getCollectWord(): Int {
        return if (entity!!.isHasCollect) R.string.cw_action_collected else R.string.cw_action_collect
    }

    /**
     * Opens the comment dialog only when authIsLogin approves the user.
     */
    private fun showCommentDialog() {
        if (UserRoleCheckUtil.authIsLogin(this)) {
            val commentOperationDialog = CommentOperationDialog(this)
            commentOperationDialog.setListening {
                when (it) {
                    // A null result from the dialog posts nothing.
                    null -> {

                    }
                    else -> {
                        mPresenter.categoryDoComment(
                            dataId,
                            uid,
                            it
                        )
                    }
                }
            }
            commentOperationDialog.show()
        }
    }

    private fun addHeadView() {
        val from = LayoutInflater.from(this)
        // Inflated against rv with attachToRoot false, so it takes rv's layout params but is
        // attached only as the adapter header.
        headView = from.inflate(R.layout.head_view_video_detail, rv, false)
        commentDetailAdapter.addHeaderView(headView)
        headView.rv_video.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        headView.rv_video.adapter = seriesVideoListAdapter
        headView.rv_video.isNestedScrollingEnabled = true
    }

    /**
     * Requests the comment page given by page for the current dataId; the result comes back in
     * hasMatComments.
     */
    private fun getData() {//评论列表
        mPresenter.categoryComments(
            page,
            dataId,
            uid,
            ""
        )
    }


    /**
     * Configures the GSY player from entity and starts playback; it does nothing while entity is
     * null.
     */
    private fun initOptionBuilder() {
        entity?.let {
            // Uses the episode subtitle when there is one, and otherwise falls back to the main
            // title.
            val title = if (TextUtils.isEmpty(it.subEpisodeTitle)) {
                it.title.toString()
            } else {
                it.subEpisodeTitle.toString()
            }
            // Must run before build, because the onPrepared callback below throws when
            // orientationUtils is missing.
            initVideo()
            //外部辅助的旋转，帮助全屏
            GSYVideoOptionBuilder()
                .setCacheWithPlay(true)//开启预加载
                .setUrl(it.videoUrl.toString())
                .setVideoTitle(title.toString())
                .setIsTouchWiget(true)
                .setSetUpLazy(false)
                .setRotateViewAuto(false)//播放时，画面是否跟随重力方向改变播放方向
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1F)//播放快进的比例问题
                .setVideoAllCallBack(object : GSYSampleCallBack() {
                    override fun onPrepared(url: String, vararg objects: Any?) {
                        super.onPrepared(url, *objects)
                        if (orientationUtils == null) {
                            throw NullPointerException("initVideo() or initVideoBuilderMode() first")
                        }
                        // With the values shown, getDetailOrientationRotateAuto() is true and
                        // isAutoFullWithSize() is false, so rotation is turned on once the video
                        // is prepared.
                        orientationUtils!!.isEnable =
                            getDetailOrientationRotateAuto() && !isAutoFullWithSize() //enable true  is 竖向自动切换全屏
                        isPlay = true
                    }

                    override fun onQuitFullscreen(url: String, vararg objects: Any?) {
                        super.onQuitFullscreen(url, *objects)
                        // Restores the normal 15f title size and portrait orientation after
                        // fullscreen; onEnterFullscreen enlarges the title to 20f.
                        detail_player.titleTextView.textSize = 15f
                        if (orientationUtils != null) {
                            orientationUtils?.backToProtVideo()
                        }
                    }

                    override fun onEnterFullscreen(url: String, vararg objects: Any?) {
                        super.onEnterFullscreen(url, *objects)
                        detail_player.titleTextView.textSize = 20f
                    }
                })
                .build(detail_player)
            detail_player.titleTextView.textSize = 15f
            detail_player.startPlayLogic()
            detail_player.backButton.setOnClickListener {
                finish()
            }
        }
    }

    /**
     * Creates a fresh OrientationUtils for detail_player with rotation turned off until
     * onPrepared, and routes the fullscreen button to showFull.
     */
    fun initVideo() {
        orientationUtils = OrientationUtils(
            this /* Activity */,
            getGSYVideoPlayer() /* GSYVideoPlayer */,
            getOrientationOption() /* 配置 */
        )
        //是否竖屏配置
        orientationUtils!!.isEnable = false

        if (getGSYVideoPlayer().fullscreenButton != null) {
            getGSYVideoPlayer().fullscreenButton.setOnClickListener {
                showFull()
            }
        }
    }

    fun getGSYVideoPlayer(): GSYBaseVideoPlayer {
        return detail_player
    }

    /**
     * Rotates to landscape first when isLand is not 1, then opens window fullscreen with the
     * action bar and status bar hidden, since both helpers return true.
     */
    fun showFull() {
        //直接横屏
        if (orientationUtils?.isLand != 1) {
            //直接横屏
            orientationUtils?.resolveByClick()
        }

        getGSYVideoPlayer().startWindowFullscreen(this/*context*/, hideActionBarWhenFull()/*actionBar*/, hideStatusBarWhenFull()/*statusBar*/)
    }

    /**
     * 旋转
     */
    fun getOrientationOption(): OrientationOption? {
        return null
    }

    override fun createPresenter(): ClassifyArticleDetailPresenter {
        return ClassifyArticleDetailPresenter()
    }

    fun isAutoFullWithSize(): Boolean {
        return false
    }

    /**
     * Returns to portrait first; if GSYVideoManager reports it left window fullscreen, the press
     * is consumed, and otherwise the activity closes normally.
     */
    override fun onBackPressed() {
        //先返回正常状态
        if (orientationUtils != null) {
            orientationUtils!!.backToProtVideo()
        }

        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

    protected override fun onPause() {
        super.onPause()
        // Pauses the current player and passes the pause state to orientationUtils; onResume
        // undoes both.
        getGSYVideoPlayer().currentPlayer.onVideoPause()

        if (orientationUtils != null) {
            orientationUtils!!.setIsPause(true)
        }
        isPause = true
    }

    protected override fun onResume() {
        super.onResume()
        getGSYVideoPlayer().currentPlayer.onVideoResume()

        if (orientationUtils != null) {
            orientationUtils!!.setIsPause(false)
        }
        isPause = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Event 3061 makes this screen post the same 3058 event with dataId that delSuccess and
        // sheiedSuccess send, and then close.
        if (event.what == 3061) {
            EventBus.getDefault().post(MessageEvent(3058, dataId))
            finish()
        }
    }

    /**
     * Set by collect, like, comment and delete-comment actions; it decides whether onDestroy posts
     * event 3050 with the entity.
     */
    var isChange = false//是否发生过变化
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // 3050 is posted only after a change, while 3067 with the entity is posted on every
        // destroy.
        if (isChange) {
            EventBus.getDefault().post(MessageEvent(3050, entity))
        }
        EventBus.getDefault().post(MessageEvent(3067, entity))
        // Only a player that reached onPrepared is released.
        if (isPlay) {
            getGSYVideoPlayer().currentPlayer.release()
        }
        if (orientationUtils != null) {
            orientationUtils!!.releaseListener()
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, dataId: String?) {
            val intent = Intent(
                context, VideoDetailActivity::class.java
            ).putExtra("dataId", dataId)
            context.startActivity(intent)
        }
    }

    /**
     * Updates the count in place: with goodCnt 5 and isHasGood true, it sends 1, the count becomes
     * 4 and the flag flips to false; otherwise it sends 0 and adds one.
     */
    private fun clickGoods() {
        entity?.let { it ->
            if (it.isHasGood) {
                mPresenter.likeCategoryData(dataId, uid, 1)
                it.goodCnt--
            } else {
                mPresenter.likeCategoryData(dataId, uid, 0)
                it.goodCnt++
            }
            it.isHasGood = !it.isHasGood
            isChange = true
            showGoods()
        }
    }

    private fun showGoods() {
        // dyInfo also calls this on every non-null entity, so it only updates the icon and leaves
        // isChange to clickGoods.
        entity?.let {
            iv_detail_goods.setImageResource(getGoodDrawable(it.isHasGood))
        }
    }

    private fun getGoodDrawable(hasGood: Boolean): Int {
        return if (hasGood) {
            R.mipmap.icon_havmat_goods_red
        } else {
            R.mipmap.icon_havmat_goods_grey
        }
    }

    /**
     * Maps the new state to the request code: true gives 0 and false gives 1, the same codes
     * clickGoods sends for like and unlike.
     */
    private fun goodActionType(hasGood: Boolean): Int {
        return if (!hasGood) {
            1
        } else {
            0
        }
    }

    private fun hideActionBarWhenFull(): Boolean {
        return true
    }

    private fun hideStatusBarWhenFull(): Boolean {
        return true
    }


    /**
     * Stores the result even when it is null; only a non-null entity refreshes the collect state,
     * the player, the header, the like icon and the comment badge.
     */
    override fun dyInfo(entity: CircleClassifyEntity?) {//文章详情
        hideLoading()
        this.entity = entity
        if (entity != null) {
            iv_common_collect.setImageResource(getCollectDrawable())
            tv_common_collect_word.setText(getCollectWord())
            // Called again here because entity is now set, so the video URL and title are
            // available and playback can start.
            initOptionBuilder()
            headView.tv_video_title.text = entity.title.toString()
            headView.tv_name.text = entity.nickName.toString()
            GlideManager.loadCircleImage(
                this,
                entity.avatarUrl.toString(),
                headView.iv_photo
            )

            showGoods()
            iv_detail_goods.setOnClickListener {
                clickGoods()
            }
            when {
                entity.commentCnt > 0 -> {
                    tv_comment_num.text = entity.commentCnt.toString()
                    tv_comment_num.visibility = View.VISIBLE
                }
                else -> {
                    tv_comment_num.visibility = View.GONE
                }
            }
        }
    }

    /**
     * 文章评论列表数据
     */
    override fun hasMatComments(entity: List<CircleCommentEntity>?) {
        refreshLayout.finishLoadMore()
        refreshLayout.finishRefresh()
        // Both refresh states are finished first, whatever the result; isNullOrEmpty handles a
        // null list.
        entity.let {
            if (!it.isNullOrEmpty()) {
                headView.ll_comment_empty.visibility = View.GONE
                if (page == 1) {
                    // Page 1 replaces the adapter data, and the cast requires the list to be an
                    // ArrayList; later pages are appended.
                    commentDetailAdapter.setNewInstance(it as ArrayList<CircleCommentEntity>)
                } else {
                    commentDetailAdapter.addData(it)
                }
            } else if (page == 1) {
                commentDetailAdapter.setNewInstance(ArrayList<CircleCommentEntity>())
                headView.ll_comment_empty.visibility = View.VISIBLE

            }
        }

    }

    /**
     * Reloads from page 1 so the new comment appears, and raises the local count by one.
     */
    override fun commentSuccess() {//评论成功
        isChange = true
        showToast("评论成功")
        page = 1
        getData()
        showCommentNum(1)
    }

    /**
     * Adds i to the count and shows the badge only while it is above zero: with commentCnt 1,
     * showCommentNum(-1) makes it 0 and hides the badge.
     */
    private fun showCommentNum(i: Int) {
        entity?.let { it ->
            it.commentCnt += i
            when {
                it.commentCnt > 0 -> {
                    tv_comment_num.text = it.commentCnt.toString()
                    tv_comment_num.visibility = View.VISIBLE
                }
                else -> {
                    tv_comment_num.visibility = View.GONE
                }
            }
        }
    }

    override fun delReplySuccess() {

    }

    override fun categoryCommentReplies(entity: List<CircleCommentEntity>?) {

    }

    /**
     * Reloads from page 1 instead of removing a row, then lowers the local count by one.
     */
    override fun delCommentSuccess() {
        isChange = true
        page = 1
        getData()
        showCommentNum(-1)
    }

    /**
     * The same post-and-close sequence is used by sheiedSuccess and by event 3061.
     */
    override fun delSuccess() {
        showToast("删除成功")
        EventBus.getDefault().post(MessageEvent(3058, dataId))
        finish()
    }

    override fun sheiedSuccess() {
        showToast("屏蔽成功")
        EventBus.getDefault().post(MessageEvent(3058, dataId))
        finish()
    }

    /**
     * Shows the episode strip only when there is at least one episode; otherwise it hides it.
     */
    override fun queryEpisode(entity: List<CircleClassifyEntity>?) {
        entity.let {
            if (!it.isNullOrEmpty()) {
                headView.rv_video.visibility = View.VISIBLE
                // Marks the item whose id equals the current dataId as selected; when dataId is
                // null, the flags are left as delivered.
                it.forEach { item ->
                    dataId?.let { id ->
                        item.isSelect = id == item.id
                    }
                }
                seriesVideoListAdapter?.setNewInstance(it as ArrayList<CircleClassifyEntity>)
            } else {
                headView.rv_video.visibility = View.GONE
            }
        }
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_video_detail
    }

    override fun cancelAdapt(): Boolean {
        return false
    }

    /**
     * Read by onPrepared; returning true lets the orientation helper rotate into fullscreen.
     */
    public fun getDetailOrientationRotateAuto(): Boolean {
        return true
    }
}
