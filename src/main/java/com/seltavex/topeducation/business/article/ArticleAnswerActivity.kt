/*
 * Shows one article comment as a list header above its replies, and lets the user reply, delete a
 * reply or the whole comment, and toggle a like. The comment and news id come in as Intent extras
 * packed by start(). initView reads them, builds the adapter and header, and asks
 * ArticleReplyPresenter for replies. The presenter then calls back into the ArticleReplyView
 * methods here to refresh the list and the reply count. Changes that other screens may show post
 * MessageEvent(3035) on EventBus.
 */
package com.seltavex.topeducation.business.article

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.article.adapter.CommentAnswerDetailAdapter
import com.seltavex.topeducation.business.article.bean.ArticleCommentEntity
import com.seltavex.topeducation.dialog.CommentOperationDialog
import com.seltavex.topeducation.persenter.ArticleReplyPresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.ArticleReplyView
import com.seltavex.topeducation.widget.MessageEvent

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_question_answer.*
import org.greenrobot.eventbus.EventBus

class ArticleAnswerActivity : BaseActivity<ArticleReplyView, ArticleReplyPresenter>(),
    ArticleReplyView {
    var entity: ArticleCommentEntity? = null
    lateinit var mAnswerAdapter: CommentAnswerDetailAdapter
    /**
     * Row of the reply whose deletion is pending; it is set when delete is tapped and read only
     * when the presenter reports success.
     */
    var pos = 0
    lateinit var headView: View
    var newsId: String? = ""
    var uid: String? = ""
    override fun createPresenter(): ArticleReplyPresenter {
        return ArticleReplyPresenter()
    }

    override fun initView() {
        hideLoading()
        uid = UserRoleCheckUtil.getUserId()
        entity = intent.getSerializableExtra("data") as ArticleCommentEntity?
        newsId = intent.getStringExtra("newsId")
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mAnswerAdapter = CommentAnswerDetailAdapter()
        recyclerView.adapter = mAnswerAdapter

        // The row is only remembered here; it is removed from the adapter in
        // delCommentAnswerSuccess, after the presenter confirms.
        mAnswerAdapter?.setOnItemChildClickListener { _, view, position ->
            val item = mAnswerAdapter.getItem(position)
            when (view.id) {
                R.id.tv_delete -> {
                    pos = position
                    mPresenter.newDelReply(uid, item?.id.toString())
                }
            }
        }

        reFreshLayoutInit(refreshLayout)

        // Pull-to-refresh and load-more fetch nothing and just close after 300 ms; replies reload
        // only through getData.
        refreshLayout.setOnLoadMoreListener {
            refreshLayout?.finishLoadMore(300)
        }

        refreshLayout.setOnRefreshListener {
            refreshLayout.finishRefresh(300)
        }

        rl_edit.setOnClickListener {
            showCommentDialog()
        }
        // The header is inflated against recyclerView with attachToRoot false, so it gets list
        // layout params but is attached by the adapter in addHeaderView.
        headView =
            LayoutInflater.from(this).inflate(R.layout.list_comment_item_header, recyclerView, false)
        getData()

        entity?.let { entity ->
            GlideManager.loadCircleImage(
                this@ArticleAnswerActivity,
                entity.avatarUrl,
                headView.findViewById(R.id.iv_photo)
            )
            headView.findViewById<TextView>(R.id.tv_comment_name).text = entity.nickName
            headView.findViewById<TextView>(R.id.tv_comment).text = entity.content
            headView.findViewById<TextView>(R.id.tv_time).text = entity.createTime
            // The header starts with the count carried by the entity, and get_news_comments or a
            // deletion later overwrites it with the real list size.
            setAnswerNum(entity.replyCnt)

            // The delete control stays hidden unless the logged-in user wrote this comment.
            if (UserRoleCheckUtil.isMineSelf(uid, entity.uid.toString())) {
                headView.findViewById<TextView>(R.id.tv_comment_delete).visibility = View.VISIBLE
                headView.findViewById<TextView>(R.id.tv_comment_delete).setOnClickListener {
                    mPresenter.newsDelComment(uid, this@ArticleAnswerActivity.entity?.id.toString())
                }
            }

            headView.findViewById<TextView>(R.id.tv_comment_goods)
                .setCompoundDrawablesWithIntrinsicBounds(
                    CommonUtil.getDrawable(getGoodDrawable(entity.isHasGood)),
                    null, null, null
                )
            headView.findViewById<TextView>(R.id.tv_comment_goods)
                .setOnClickListener {
                    clickGood()
                }
        }
        mAnswerAdapter.addHeaderView(headView)

        rl_comment.visibility = View.GONE
        iv_detail_forward.visibility = View.GONE
        iv_detail_goods.visibility = View.GONE
        // The comment, forward and like icons are hidden, so the reply hint is centred in its
        // RelativeLayout instead.
        val params: RelativeLayout.LayoutParams =
            tv_chat.layoutParams as RelativeLayout.LayoutParams
        params.addRule(RelativeLayout.CENTER_IN_PARENT)

        tv_chat.text = "填写回复"
    }

    /**
     * The like state is flipped and the icon redrawn before the request goes out. For example,
     * isHasGood false becomes true, the selected icon is shown, and action type 0 is sent. Nothing
     * happens when no comment was passed in.
     */
    private fun clickGood() {
        if (entity != null) {
            entity!!.isHasGood = !entity!!.isHasGood
            headView?.findViewById<TextView>(R.id.tv_comment_goods)
                ?.setCompoundDrawablesWithIntrinsicBounds(
                    CommonUtil.getDrawable(getGoodDrawable(entity!!.isHasGood)),
                    null, null, null
                )
            mPresenter.newsLikeComment(
                uid, getActionType(entity!!.isHasGood), entity!!.id.toString()
            )
        }
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_question_answer
    }


    private fun getData() {
        mPresenter.getNewsReplies(entity?.id.toString(), uid)
    }

    override fun insertSuccess() {
        showToast("回复成功")
        getData()
    }

    private fun showCommentDialog() {
        if (UserRoleCheckUtil.authIsLogin(this)) {
            val dialog = CommentOperationDialog(this)
            // A null result from the dialog sends no reply.
            dialog.setListening { content ->
                content?.let {
                    mPresenter.insertNewsReply(entity?.id.toString(), it, uid.toString())
                }
            }
            dialog.show()
        }
    }

    /**
     * A null or empty result leaves the current list and count as they are. A non-empty list must
     * be a java.util.ArrayList, or the cast throws.
     */
    override fun get_news_comments(list: List<ArticleCommentEntity?>?) {
        if (!(list.isNullOrEmpty())) {
            mAnswerAdapter?.setNewInstance(list as java.util.ArrayList<ArticleCommentEntity?>?)
            setAnswerNum(list.size)
        }
    }

    override fun initData() {
        iv_back.setOnClickListener {
            finish()
        }
    }

    /**
     * This confirms deletion of the comment itself, so the screen closes and the event lets
     * listeners refresh.
     */
    override fun delSuccess() {
        showToast("删除评论成功")
        finish()
        EventBus.getDefault().post(MessageEvent(3035))
    }

    /**
     * The reply is removed at the remembered row, and the count is taken from what remains. For
     * example, 4 replies drop to 3 and the title reads "3回复".
     */
    override fun delCommentAnswerSuccess() {
        mAnswerAdapter.removeAt(pos)
        setAnswerNum(mAnswerAdapter.data.size)
        EventBus.getDefault().post(MessageEvent(3035))
    }

    /**
     * A negative count shows as 0, and the same text goes to both the header and the title bar.
     */
    private fun setAnswerNum(count: Int) {
        var tempCount = count
        if (tempCount < 0) {
            tempCount = 0
        }
        "${tempCount}回复".also {
            headView.findViewById<TextView>(R.id.tv_answer)?.text = it
            tv_title.text = it
        }
    }

    override fun goodSuccess() {
        EventBus.getDefault().post(MessageEvent(3035))
    }

    /**
     * Maps the new like state to the value the presenter sends: 0 when liked, 1 when the like is
     * withdrawn.
     */
    private fun getActionType(good: Boolean): Int {
        return if (good) {
            0
        } else {
            1
        }
    }

    fun getGoodDrawable(hasGood: Boolean): Int {
        return if (hasGood) {
            R.mipmap.icon_new_article_comment_goods_sel
        } else {
            R.mipmap.icon_new_article_comment_goods_grey
        }
    }



    /**
     * The extra keys "data" and "newsId" must match the ones initView reads. The entity is put as
     * Serializable, so passing null gives a null entity on the other side.
     */
    companion object{
        @JvmStatic
        fun start(context: Context, entity: ArticleCommentEntity?, news_id: String?){
            val intent = context.let {
                Intent(it, ArticleAnswerActivity::class.java)
                    .putExtra("data", entity as Serializable?)
                    .putExtra("newsId", news_id)
            }
            context.startActivity(intent)
        }
    }

}
