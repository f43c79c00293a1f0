/*
 * Shows one PK post: a header row inside the comment list holds the author, date, vote widget and
 * like button, and the rows below are its comments with their replies. initData reads the pkId
 * extra, wires the header and bottom bar, and calls getData, which asks CirclePkPresenter for the
 * detail and the comments. The presenter answers through getDetailInfo, getComments and
 * getReplies. The fields mCommentEntity, replyPos and isRePly are set before a reply request and
 * read when its result arrives. Posting a comment or a reply ends in commentSuccess or
 * replySuccess, which request the data again.
 */
package com.seltavex.topeducation.business.communitycircle.pk

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.communitycircle.bean.CirclePkBean
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentDetailAdapter
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity
import com.seltavex.topeducation.dialog.NewCommentOperationDialog
import com.seltavex.topeducation.dialog.ShareItemDialog
import com.seltavex.topeducation.persenter.CirclePkPresenter
import com.seltavex.topeducation.utils.BitmapUtil
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.ShareUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.CirclePkView
import com.seltavex.topeducation.widget.PkView
import kotlinx.android.synthetic.main.activity_circle_pk_detail.*

class CirclePkDetailActivity : BaseActivity<CirclePkView, CirclePkPresenter>(), CirclePkView {

    // Latest detail from getDetailInfo; while it is null, clickGood and the edit bar do nothing.
    var entity: CirclePkBean? = null

    // Comment whose replies are being loaded or answered; getReplyList sends its id and getReplies
    // writes into it.
    var mCommentEntity: CircleCommentEntity? = null

    // True after a reply is posted, so getReplies replaces the reply list; false when "more" is
    // tapped, so getReplies appends to it.
    var isRePly = false
    // Data position of mCommentEntity, without the header offset.
    var replyPos = 0

    // Lateinit and assigned only in addHeadView, so initView must run before initData or any
    // callback touches the header.
    lateinit var mHeadView: View
    var mCommentAdapter: CircleCommentDetailAdapter? = null

    var pkId: String? = ""
    var type: Int? = 1

    var userId: String? = ""
    // Page number of the comments; getComments replaces the whole list when this is 1 and appends
    // otherwise.
    var page = 1
    var replyPage = 1

    // Adapter positions are offset by the header view
    private var headViewCount = 1

    companion object {
        @JvmStatic
        fun start(context: Context, pkId: String?) {
            // The pkId extra is read back in initData.
            context.startActivity(Intent(context, CirclePkDetailActivity::class.java).putExtra("pkId",pkId))
        }
    }

    override fun initView() {
        mCommentAdapter = CircleCommentDetailAdapter()
        recyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = mCommentAdapter

        addHeadView()

        userId = SpUtil.getString("userId", "")

        mCommentAdapter?.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.tv_expand_more_answer -> {
                    isRePly = false
                    replyPos = position
                    mCommentEntity = mCommentAdapter?.getItem(position)
                    mCommentEntity?.let {
                        // The createTime of the last loaded reply is passed as bufferTime; for
                        // example, with three replies loaded, pos is 2.
                        val pos = it.replies.size - 1
                        val cm = it.replies[pos] as CircleCommentEntity
                        val bufferTime = cm.createTime
                        getReplyList(bufferTime)
                    }
                }
                // This like-button id comes from a different R class than the other ids.
                com.seltavex.zjyclapphoto.R.id.tv_comment_goods -> {
                    val comment = mCommentAdapter?.getItem(position)
                    comment?.let {
                        // Sends 1 when the comment is already liked and 0 otherwise, then flips
                        // the local flag without waiting for a result. For example, isHasGood true
                        // sends 1 and becomes false.
                        if (it.isHasGood) {
                            mPresenter.circleLikeComment("${it.id}", userId, 1)
                        } else {
                            mPresenter.circleLikeComment("${it.id}", userId, 0)
                        }
                        it.isHasGood = !it.isHasGood
                        // The adapter counts the header as row 0, so data position 0 is refreshed
                        // as row 1; the comment is passed as the payload.
                        mCommentAdapter?.notifyItemChanged(position + headViewCount, it)
                    }
                }
            }
        }

        mCommentAdapter?.setOnItemClickListener { _, _, position ->
            replyPos = position
            mCommentEntity = mCommentAdapter?.getItem(position)
            val dialog = NewCommentOperationDialog(
                this,
                mCommentEntity?.avatarUrl,
                mCommentEntity?.nickName,
                mCommentEntity?.content,
                true
            )
            dialog.setListening {
                isRePly = true
                // Setting isRePly here makes the reload in replySuccess replace the replies of
                // this comment.
                mPresenter.pkReply(pkId, userId, it, mCommentEntity?.id.toString())
            }

            dialog.show()
        }

        getData()

        iv_detail_forward.setOnClickListener {
            shareDialog()
        }
        mHeadView.findViewById<TextView>(R.id.tv_article_detail_share).setOnClickListener {
            shareDialog()
        }
    }

    // Only the "1" choice is handled; the bottom strip is shown just long enough to be drawn into
    // the bitmap of rl_parent_share, then hidden again before the screen is drawn.
    private fun shareDialog() {
        val dialog = ShareItemDialog(this, true)
        dialog.setListening {
            when (it) {
                "1" -> {
                    rl_share_bottom.visibility = View.VISIBLE
                    val bitmap = BitmapUtil.createBitmap(rl_parent_share)
                    val contentPictureBitmap =
                        ShareUtil.getInstance(this@CirclePkDetailActivity)
                            .getShareContentPicture(bitmap)
                    ShareUtil.getInstance(this@CirclePkDetailActivity)
                        .shareByWebchat(contentPictureBitmap, 0)
                    rl_share_bottom.visibility = View.GONE
                }
            }
        }
        dialog.show()
    }

    private fun addHeadView() {
        // Inflating against recyclerView without attaching gives the header its layout params;
        // addHeaderView then attaches it.
        mHeadView = LayoutInflater.from(this)
            .inflate(R.layout.header_circle_pk_detial_header_view, recyclerView, false)

        mCommentAdapter?.addHeaderView(mHeadView)

    }

    override fun createPresenter(): CirclePkPresenter {
        return CirclePkPresenter()
    }

    // A null result is ignored, and the previous entity and header stay as they are.
    override fun getDetailInfo(data: CirclePkBean?) {
        if (data != null) {
            entity = data
            mHeadView.findViewById<PkView>(R.id.pkView).setData(data)
            showClickGoods(data.isHasGood)

            mHeadView.findViewById<TextView>(R.id.tv_date).text = data.createTime
            GlideManager.loadCircleImage(this, data.avatarUrl, mHeadView.findViewById(R.id.iv_photo))
            mHeadView.findViewById<TextView>(R.id.tv_name).text = "${data.nickName}"
        }
    }

    override fun getComments(mList: List<CircleCommentEntity>?) {
        // An empty or null page returns early, so the list shown before is kept, even on page 1.
        if (mList.isNullOrEmpty()) return
        if (page == 1) {
            mCommentAdapter?.setNewInstance(mList as ArrayList<CircleCommentEntity>)
        } else {
            mCommentAdapter?.addData(mList)
        }
    }

    override fun getReplies(mList: List<CircleCommentEntity>?) {
        if (mList.isNullOrEmpty()) return
        // Both branches refresh the row at replyPos plus the header offset, with the updated
        // comment as the payload.
        if (isRePly) {
            mCommentEntity?.replies = mList as MutableList<CircleCommentEntity>
            mCommentAdapter?.notifyItemChanged(replyPos + headViewCount, mCommentEntity)
        } else {
            mCommentEntity?.replies?.addAll(mList)
            mCommentAdapter?.notifyItemChanged(replyPos + headViewCount, mCommentEntity)
        }
    }

    // Posts a top-level comment on the PK; the edit bar passes the post title as the content shown
    // in the dialog.
    fun commentDialog(avatarUrl: String?, nickName: String?, content: String?) {
        val dialog = NewCommentOperationDialog(this, avatarUrl, nickName, content)
        dialog.setListening {
            mPresenter.pkComment(pkId, userId, it)
        }

        dialog.show()
    }

    override fun commentSuccess() {
        showToast("评论成功")
        // Resetting to page 1 makes getComments replace the list with the fresh first page.
        page = 1
        getData()
    }

    override fun replySuccess() {
        showToast("回复成功")
        // Restarts the reply paging for mCommentEntity; isRePly is still true, so the result
        // replaces its replies.
        replyPage = 1
        getReplyList("")
    }

    override fun initData() {
        pkId = intent.getStringExtra("pkId")
        userId = SpUtil.getString("userId", "")
        iv_back.setOnClickListener {
            finish()
        }
        // Hides the loading view without waiting for the requests made below.
        hideLoading()
        initTab()

        // The option string chosen in the PK widget is sent as the vote.
        mHeadView.findViewById<PkView>(R.id.pkView).setOperationClickListener(object :
            PkView.OperationClickListener {
            override fun option(option: String) {
                mPresenter.pkVote(pkId, userId, option)
            }
        })

        mHeadView.findViewById<TextView>(R.id.tv_article_detail_goods).setOnClickListener {
            clickGood()
        }
        iv_detail_goods.setOnClickListener {
            clickGood()
        }
        rl_edit.setOnClickListener {
            entity?.let {
                commentDialog(it.avatarUrl, it.nickName, it.title)
            }
        }
        getData()
    }

    // Same optimistic toggle as comment likes: sends 1 when liked and 0 when not, flips
    // entity.isHasGood, and redraws both like icons.
    private fun clickGood() {
        entity?.run {
            if (isHasGood) {
                mPresenter.likePK(pkId, userId, 1)
            } else {
                mPresenter.likePK(pkId, userId, 0)
            }
            isHasGood = !isHasGood
            showClickGoods(isHasGood)
        }
    }

    // Keeps the header like button and the bottom-bar like icon showing the same state.
    private fun showClickGoods(hasGood: Boolean) {
        if (hasGood) {
            mHeadView.findViewById<TextView>(R.id.tv_article_detail_goods)
                .setCompoundDrawablesWithIntrinsicBounds(
                    CommonUtil.getDrawable(R.mipmap.icon_big_goods_click_sel),
                    null,
                    null,
                    null
                )
            iv_detail_goods.setImageResource(R.mipmap.icon_big_goods_click_sel)
        } else {
            iv_detail_goods.setImageResource(R.mipmap.icon_operation_good_detail_grey)
            mHeadView.findViewById<TextView>(R.id.tv_article_detail_goods)
                .setCompoundDrawablesWithIntrinsicBounds(
                    CommonUtil.getDrawable(R.mipmap.icon_btn_good_article_grey),
                    null,
                    null,
                    null
                )
        }
    }

    private fun getData() {
        // The detail and the comment requests are sent one after the other without waiting, so
        // their callbacks may arrive in either order.
        mPresenter.pkDetail(pkId, userId)

        mPresenter.pkComments(page, pkId, userId, "")
    }

    private fun initTab() {
        iv_right.visibility = View.VISIBLE
        iv_right.setImageResource(R.mipmap.icon_circle_nav_more_right)
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_circle_pk_detail
    }

    private fun getReplyList(bufferTime: String) {
        // Requests page replyPage of replies for mCommentEntity; a null comment sends the string
        // "null" as the id.
        mPresenter.getCircleReplies(
            replyPage,
            mCommentEntity?.id.toString(),
            userId,
            bufferTime)
    }
}
