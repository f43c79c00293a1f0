/*
 * Shows one community-circle audio resource: it plays the audio through the player returned by
 * AudioPlayerPlus.getInstance, lets the user like, share or act on it from a menu, and opens a
 * bottom sheet of paged comments and replies. initView reads the resId extra, wires every control
 * and asks the presenter for the resource info and a click record. The presenter answers through
 * getArticleInfo, getComments and getReplies. The stored entity must arrive before play, like, the
 * menu and the comment count work. The fields mCommentPage, replyPos, mCommentEntity and isRePly
 * carry state from click handlers to those later presenter callbacks.
 */
package com.seltavex.topeducation.business.communitycircle.audio

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yanzhenjie.permission.Permission
import com.seltavex.topeducation.R
import com.seltavex.topeducation.audio.AudioPlayerPlus
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.communitycircle.bean.ResInfoEntity
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentDetailAdapter
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.dialog.CircleOperationMoreDialog
import com.seltavex.topeducation.dialog.CommentOperationDialog
import com.seltavex.topeducation.dialog.NewCommentOperationDialog
import com.seltavex.topeducation.dialog.ShareItemDialog
import com.seltavex.topeducation.persenter.CircleResDetailPresenter
import com.seltavex.topeducation.utils.AndPermissionUtil
import com.seltavex.topeducation.utils.BitmapUtil
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.ShareUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.CircleResDetailView
import kotlinx.android.synthetic.main.activity_circle_audio_detail.*

class AudioDetailActivity : BaseActivity<CircleResDetailView, CircleResDetailPresenter>(),
    CircleResDetailView {
    // Set only in onPrepared from the player's duration; while it is 0, updateProgress does
    // nothing.
    var totalDuration: Long = 0
    // Filled in initView from the "resId" extra and passed unchanged to every presenter call, so
    // it can be null if the extra is absent.
    private var resId: String? = ""
    private var userId = ""

    companion object {
        /**
         * Stores resId under the same "resId" key that initView reads back.
         */
        @JvmStatic
        fun start(context: Context, resId: String?) {
            val intent = Intent(context, AudioDetailActivity::class.java)
                .putExtra("resId", resId)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): CircleResDetailPresenter {
        return CircleResDetailPresenter()
    }

    override fun initView() {
        resId = intent.getStringExtra("resId")
        userId = SpUtil.getString("userId", "")
        iv_back.setOnClickListener {
            finish()
        }
        hideLoading()
        // onPrepared fires after play(url) has prepared the source: it records the duration, sets
        // isPrepare so later taps resume instead of reloading, and starts playback itself.
        AudioPlayerPlus.getInstance(this).setOnProgressListener(object :
            AudioPlayerPlus.OnProgressListener {
            override fun onPrepared() {
                totalDuration =
                    AudioPlayerPlus.getInstance(this@AudioDetailActivity).duration.toLong()
                isPrepare = true
                AudioPlayerPlus.getInstance(this@AudioDetailActivity).start()
            }

            override fun onProgress(current: Long, total: Long) {
                // The callback arguments are ignored; updateProgress reads the position from the
                // player again.
                updateProgress()
            }

            override fun onComplete() {

            }

            override fun onPause() {

            }

        })
        iv_play?.setImageResource(R.mipmap.icon_circle_audio_icon_play)
        iv_play?.setOnClickListener {
            // While playing, a tap pauses and shows the play state. Otherwise the first tap loads
            // entity.cdnUrl and later taps resume.
            if (AudioPlayerPlus.getInstance(this).isPlaying) {
                AudioPlayerPlus.getInstance(this).pause()
                iv_play?.setImageResource(R.mipmap.icon_circle_audio_icon_play)
                tv_play?.setText(R.string.cw_audio_play)
            } else {
                if (!isPrepare) {
                    entity?.let {
                        AudioPlayerPlus.getInstance(this).play(it.cdnUrl)
                    }
                } else
                    AudioPlayerPlus.getInstance(this).resume()
                iv_play?.setImageResource(R.mipmap.icon_circle_audio_icon_pause)
                tv_play?.setText(R.string.cw_audio_pause)
            }
        }
        iv_foward.setOnClickListener {
            if (AudioPlayerPlus.getInstance(this).isPlaying) {
                // Skips 5 * 1000 ms ahead, only while playing; at 12000 ms it seeks to 17000.
                val position = AudioPlayerPlus.getInstance(this).currentPosition + 5 * 1000
                AudioPlayerPlus.getInstance(this).seekTo(position)
            }
        }
        iv_goback.setOnClickListener {
            if (AudioPlayerPlus.getInstance(this).isPlaying) {
                // Rewinds 5 s and clamps at zero: at 3000 ms the value is -2000, which becomes 0.
                var position = AudioPlayerPlus.getInstance(this).currentPosition - 5 * 1000
                if (position < 0) {
                    position = 0
                }
                AudioPlayerPlus.getInstance(this).seekTo(position)
            }
        }
        tv_common_comment.setOnClickListener {
            // Page 1 makes getComments replace the adapter contents. showSheetDialog must run
            // before getData because it creates the mCommentView and mCommentAdapter that the
            // response fills.
            mCommentPage = 1
            showSheetDialog()
            getData()
        }
        tv_common_goods.setOnClickListener {
            entity?.let {
                // Sends 1 when the resource is already liked and 0 when it is not, then flips the
                // flag and icon locally without waiting for the response.
                if (it.isHasGood) {
                    mPresenter.resLikeRes(resId, userId, 1, 8)
                } else {
                    mPresenter.resLikeRes(resId, userId, 0, 8)
                }
                it.isHasGood = !it.isHasGood
                clickGoods(it.isHasGood)
            }

        }
        // The reply arrives in getArticleInfo, which stores the entity that the click handlers
        // above depend on.
        mPresenter.getResInfo(resId, userId)
        mPresenter.circleResClick(resId)
        iv_right.visibility = View.VISIBLE
        iv_right.setImageResource(R.mipmap.icon_circle_nav_more_right)
        iv_right.setOnClickListener {
            // The menu opens only once the resource info has loaded.
            entity?.let {
                moreOperation()
            }
        }
        tv_common_share.setOnClickListener {
            // The share dialog opens only from the granted callback, so it never appears without
            // the storage permission group.
            AndPermissionUtil.getInstance().requestPermissions(this,
                "存储权限：用于上传图片、下载图片保存到相册等场景", object : AndPermissionUtil.OnPermissionGranted {
                    override fun onPermissionGranted() {
                        shareDialog()
                    }
                }, Permission.Group.STORAGE
            )
        }
    }

    // False until the first onPrepared; no shown code sets it back to false.
    private var isPrepare = false

    fun shareDialog() {
        val shareDialog = ShareItemDialog(this, true)
        shareDialog.setListening {
            // Option "1" makes rl_share_bottom visible before the snapshot of rl_parent_share so
            // that the bitmap includes it, then hides it again. The picture is passed to
            // shareByWebchat with 0.
            if (it == "1") {
                rl_share_bottom.visibility = View.VISIBLE
                val bitmap = BitmapUtil.createBitmap(rl_parent_share)
                val shareContentPicture = ShareUtil.getInstance(this).getShareContentPicture(bitmap)
                ShareUtil.getInstance(this).shareByWebchat(shareContentPicture, 0)
                rl_share_bottom.visibility = View.GONE
            }
        }
        shareDialog.show()
    }


    private fun moreOperation() {
        val list = mutableListOf<String>()
        list.add("举报")
        // The second option is offered only when UserRoleCheckUtil.isOperators() is true.
        if (UserRoleCheckUtil.isOperators()) {
            list.add("上发现")
        }
        val dialog = CircleOperationMoreDialog(this, list, "1")
        dialog.setListening {
            // The first option only shows a toast. The second calls upFindDiscovery with type 4.
            when (it) {
                "举报" -> {
                    showToast("举报成功")
                }
                "上发现" -> {
                    mPresenter.upFindDiscovery(resId, userId, 4)
                }

            }
        }
        dialog.show()
    }

    // Swaps only the left compound drawable; it is used after a local like toggle and when the
    // resource info loads.
    private fun clickGoods(isHasGood: Boolean) {
        if (isHasGood) {
            tv_common_goods.setCompoundDrawablesWithIntrinsicBounds(
                CommonUtil.getDrawable(
                    R.mipmap.icon_big_goods_click_sel
                ), null, null, null
            )
        } else {
            tv_common_goods.setCompoundDrawablesWithIntrinsicBounds(
                CommonUtil.getDrawable(
                    R.mipmap.circle_audio_icon_good
                ), null, null, null
            )
        }
    }

    override fun initData() {
        tv_title.text = "音频详情"
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_circle_audio_detail
    }

    // Required by CircleResDetailView; this screen uploads nothing.
    override fun uploadImg(t: UploadImgEntity?) {}

    // Records in onPause whether playback was running, so onResume restarts only what this screen
    // paused.
    private var resumeOnReturn = false

    // Playback pauses while the screen is in the background and resumes in onResume if it was playing.
    override fun onPause() {
        super.onPause()
        // Read before pause(), because after pausing isPlaying would report false.
        resumeOnReturn = AudioPlayerPlus.getInstance(this).isPlaying
        AudioPlayerPlus.getInstance(this).pause()
    }

    override fun onResume() {
        super.onResume()
        if (resumeOnReturn) {
            // Cleared so a later onResume without prior playback does not start audio.
            resumeOnReturn = false
            AudioPlayerPlus.getInstance(this).resume()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player when the screen is destroyed.
        AudioPlayerPlus.getInstance(this).release()
    }

    private var entity: ResInfoEntity? = null

    // A null result is ignored and keeps any earlier entity; the title and like icon come from the
    // stored value.
    override fun getArticleInfo(entity: ResInfoEntity?) {
        entity?.let {
            this.entity = it
            tv_audio_title.text = it.resName.toString()
            clickGoods(it.isHasGood)
        }

    }

    // True after the user posts a reply, so getReplies replaces that comment's replies. False when
    // expanding more answers, so they are appended.
    private var isRePly = false
    private var mCommentView: View? = null
    override fun getComments(list: List<CircleCommentEntity>?) {
        // Both finish calls run because either a refresh or a load-more may have caused this
        // response.
        mCommentView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
        mCommentView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
        // An empty or null page turns load-more off and leaves the existing items as they are.
        if (list.isNullOrEmpty()) {
            mCommentView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!
                .setEnableLoadMore(false)
            return
        }
        if (mCommentPage == 1) {
            mCommentAdapter?.setNewInstance(list as ArrayList<CircleCommentEntity>)
        } else {
            mCommentAdapter?.addData(list)
        }
        // Ten is treated as a full page: 7 items turn load-more off, while 10 leave it on for
        // another request.
        if (list.size < 10) {
            mCommentView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!
                .setEnableLoadMore(false)
        } else {
            mCommentView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!
                .setEnableLoadMore(true)
        }
    }


    override fun getReplies(list: List<CircleCommentEntity>?) {
        if (!list.isNullOrEmpty())
            // Updates the comment at replyPos with the entity as payload, so only that row
            // rebinds.
            if (isRePly) {
                mCommentEntity?.replies = list as MutableList<CircleCommentEntity>
                mCommentAdapter?.notifyItemChanged(replyPos, mCommentEntity)
            } else {
                mCommentEntity?.replies?.addAll(list)
                mCommentAdapter?.notifyItemChanged(replyPos, mCommentEntity)
            }
    }

    // replyPos and mCommentEntity are set by the row click handlers before a reply request, so
    // getReplies knows which row to update.
    private var replyPos = 0
    private var mCommentEntity: CircleCommentEntity? = null
    // 1 for the first load, a refresh or a new comment; incremented by load-more.
    private var mCommentPage = 1

    private fun getData() {
        // Page 1 sends an empty cursor. Later pages send the createTime of the last loaded comment
        // as the cursor: with 10 items it uses getItem(9). No request is made while the adapter
        // holds one item or fewer.
        if (mCommentPage == 1) {
            mPresenter.getResComments(mCommentPage, resId, userId, "", 3)
        } else {
            mCommentAdapter?.let {
                val size = mCommentAdapter?.data?.size
                if (size != null && size > 1) {
                    mPresenter.getResComments(
                        mCommentPage, resId, userId,
                        mCommentAdapter?.getItem(size - 1)?.createTime, 3
                    )
                }
            }
        }
    }

    private var mCommentAdapter: CircleCommentDetailAdapter? = null
    private fun showSheetDialog() {

        // Each call inflates a new view and adapter, so mCommentView and mCommentAdapter always
        // refer to the most recently opened sheet.
        mCommentView = LayoutInflater.from(this).inflate(
            R.layout.layout_new_dialog_bottom_comment_view,
            null
        )
        var bottomSheetDialog: BottomSheetDialog? = BottomSheetDialog(this, R.style.DialogBottomStyle)
        bottomSheetDialog?.setContentView(mCommentView!!)
        val parent = mCommentView!!.parent
        // The behavior belongs to the container that setContentView placed the view in; a 600 dp
        // peek height, converted to pixels, opens the sheet tall.
        val behavior = BottomSheetBehavior.from((parent as View))
        behavior.setPeekHeight(DensityUtil.dip2px(600f))
        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Swiping the sheet away dismisses the dialog and sets the behavior back to
                // collapsed rather than leaving it hidden.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialog?.dismiss()
                    behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
        bottomSheetDialog?.show()
        // The entered text goes to resDoComment; success returns through commentSuccess.
        mCommentView?.findViewById<RelativeLayout>(R.id.rl_edit)?.setOnClickListener {
            val dialog = CommentOperationDialog(this)
            dialog.setListening {
                mPresenter.resDoComment(resId, userId, it)
            }
            dialog.show()
        }
        mCommentAdapter = CircleCommentDetailAdapter()
        mCommentView!!.findViewById<RecyclerView>(
            R.id.recyclerView
        ).layoutManager =
            LinearLayoutManager(
                this, RecyclerView.VERTICAL, false
            )
        mCommentView!!.findViewById<RecyclerView>(
            R.id.recyclerView
        ).adapter = mCommentAdapter
        mCommentView!!.findViewById<TextView>(R.id.tv_comment_num).text =
            "(" + entity?.commentCnt + ")"

        mCommentAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val entity = adapter.getItem(position) as CircleCommentEntity
            when (view.id) {
                // Appends mode. The last reply's createTime is the cursor, so the comment must
                // already hold at least one reply.
                R.id.tv_expand_more_answer -> {
                    isRePly = false
                    replyPos = position
                    mCommentEntity = mCommentAdapter?.getItem(position)
                    mCommentEntity?.let {
                        getReplyList(it.replies[it.replies.size - 1].createTime)
                    }
                }
                com.seltavex.zjyclapphoto.R.id.tv_comment_goods -> {
                    // Same pattern as the resource like: 1 is sent when already liked. The count
                    // changes locally; an unliked comment at 5 becomes liked at 6.
                    if (entity.isHasGood) {
                        mPresenter.circleLikeComment(entity.id.toString(), userId, 1)
                    } else {
                        mPresenter.circleLikeComment(entity.id.toString(), userId, 0)
                    }
                    entity.isHasGood = !entity.isHasGood
                    if (entity.isHasGood) {
                        entity.goodCnt += 1
                    } else {
                        entity.goodCnt -= 1
                    }
                    mCommentAdapter?.notifyItemChanged(position, entity)

                }
                R.id.iv_comment_goods -> {

                }
            }
        }
        reFreshLayoutInit(mCommentView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!)
        // Advances the page before getData so the cursor branch is used.
        mCommentView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnLoadMoreListener { it ->
            mCommentPage++
            getData()
        }
        mCommentView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener(object :
            OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Resets the sheet to cancelable and reloads from page 1.
                bottomSheetDialog?.setCancelable(true)
                mCommentPage = 1
                getData()
            }
        })
        mCommentView?.findViewById<RecyclerView>(R.id.recyclerView)
            ?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    //列表未滚动到顶部时禁止下拉关闭弹窗
                    if (recyclerView.canScrollVertically(-1)) {
                        bottomSheetDialog?.setCancelable(false)
                    } else {
                        bottomSheetDialog?.setCancelable(true)
                    }
                }
            })
        // A row tap records its position and entity and opens a reply dialog. Sending sets isRePly
        // and posts the reply under that comment's id, and replySuccess then reloads its replies.
        mCommentAdapter?.setOnItemClickListener { adapter, view, position ->
            replyPos = position
            mCommentEntity = mCommentAdapter?.getItem(position)
            val dialog = NewCommentOperationDialog(
                this, mCommentEntity?.avatarUrl,
                mCommentEntity?.nickName,
                mCommentEntity?.content,
                true
            )
            dialog.setListening {
                isRePly = true
                mPresenter.resDoReply(
                    mCommentEntity?.id.toString(),
                    userId,
                    it
                )
            }
            dialog.show()
        }
    }

    // Raises the local count, updates the header and reloads page 1 so the new comment appears.
    override fun commentSuccess() {
        showToast("评论成功")
        mCommentPage = 1
        entity?.let {
            it.commentCnt += 1
        }
        mCommentView!!.findViewById<TextView>(R.id.tv_comment_num).text = "(" + entity?.commentCnt + ")"
        getData()

    }


    override fun replySuccess() {
        showToast("回复成功")
        // An empty cursor asks for the first replies; with isRePly true, getReplies replaces the
        // row's list.
        getReplyList("")
    }

    // Always requests page 1 for mCommentEntity, starting after bufferTime.
    private fun getReplyList(bufferTime: String) {
        mPresenter.getCircleReplies(
            1, mCommentEntity?.id.toString(),
            userId, bufferTime

        )
    }

    private fun updateProgress() {
        // Skips the update until the duration is known, which also keeps the percentage below from
        // dividing by zero.
        if (totalDuration > 0) {
            val position = AudioPlayerPlus.getInstance(this).currentPosition
            //设置text
            tv_current?.let {
                it.text = DateUtil.stringForTime(position)
            }
            tv_total.let {
                it.text = DateUtil.stringForTime(totalDuration)
            }
            seekBar?.let {
                // Multiplying by 1.0 forces floating-point division: 30000 of 120000 gives 0.25 *
                // 100 = 25, where integer division would give 0.
                it.progress = (position * 1.0 / totalDuration * 100).toInt()
            }
        }
    }
}
