/*
 * Shows one roster comment as a list header above its replies, and lets the user like the comment,
 * reply to it and delete replies. start() packs the comment and a dynamic id into the Intent, and
 * initView() unpacks them, builds the adapter and header, and asks CircleDetailPresenter for the
 * replies by the comment's id. The presenter answers through the CircleDetailView callbacks, and
 * only some of those are filled in here. entity, headView, adapter and pos are shared between the
 * click handlers and those callbacks. Each successful reply, like or delete posts a MessageEvent
 * with code 3028 on the default EventBus.
 */
package com.seltavex.topeducation.business.communitycircle

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.communitycircle.bean.CircleDynamicEntity
import com.seltavex.topeducation.business.communitycircle.bean.RosterCommentEntity
import com.seltavex.topeducation.business.communitycircle.comment.RosterCommentDetailAdapter
import com.seltavex.topeducation.dialog.CommentOperationDialog
import com.seltavex.topeducation.persenter.CircleDetailPresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.CircleDetailView
import com.seltavex.topeducation.widget.MessageEvent

import kotlinx.android.synthetic.main.activity_question_answer.*

import org.greenrobot.eventbus.EventBus

class RosterAnswerActivity : BaseActivity<CircleDetailView, CircleDetailPresenter>(), CircleDetailView {
    /**
     * Set once in initView. Every presenter call here passes entity?.id.toString() as the comment
     * id.
     */
    var entity: RosterCommentEntity? = null
    /**
     * Filled from the "dynamic_id" extra in initView and only stored.
     */
    var dynamic_id:String?=""

    companion object {
        @JvmStatic
        fun start(context: Context, entity: RosterCommentEntity?,dynamic_id: String?) {
            val intent = Intent(context, RosterAnswerActivity::class.java)
                .putExtra("data", entity)
                .putExtra("dynamic_id",dynamic_id)
            context.startActivity(intent)
        }
    }


    override fun provideContentViewId(): Int {
        return R.layout.activity_question_answer
    }

    override fun initView() {
        hideLoading()
        // The non-null cast requires the "data" extra to be present. A missing extra makes this
        // line throw before any view is set up.
        entity = intent.getSerializableExtra("data") as RosterCommentEntity
        dynamic_id=intent.getStringExtra("dynamic_id")

        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = RosterCommentDetailAdapter(true)
        recyclerView.adapter = adapter
        // Only the delete button is handled. The tapped position is kept in pos so that
        // delComment() can remove that row once the presenter confirms.
        adapter?.setOnItemChildClickListener { adapter1, view, position ->
            val entity = adapter1.getItem(position) as RosterCommentEntity
            pos = position
            when (view.id) {
                R.id.tv_del -> mPresenter.delReplyCircle(entity?.id.toString(), SpUtil.getString("userId", ""))
            }
        }

        // Pull-to-refresh fetches the whole reply list again by the comment's id. Load-more is
        // turned off because the replies come in a single call.
        reFreshLayoutInit(refreshLayout)
        refreshLayout.setEnableLoadMore(false)
        refreshLayout
            .setOnRefreshListener { mPresenter.groupDynamicReplies(entity?.id.toString()) }

        rl_edit.setOnClickListener {
            showCommentDialog()
        }

        // The header is inflated against recyclerView without attaching, so it gets the list's
        // layout params but is only added by addHeaderView further down.
        headView = LayoutInflater.from(this).inflate(R.layout.list_comment_item_header, recyclerView, false)
        mPresenter.groupDynamicReplies(entity?.id.toString())
        entity?.let {
            GlideManager.loadCircleImage(this, it.roseUrl, headView?.findViewById<ImageView>(R.id.iv_photo))
            headView?.findViewById<TextView>(R.id.tv_comment_name)?.text = it.roseName
            headView?.findViewById<TextView>(R.id.tv_comment)?.text = it.content
            headView?.findViewById<TextView>(R.id.tv_time)?.text = it.createTime
            // A count above zero shows as text, for example 4 gives "4回复". A count of zero hides
            // the label, and commentSuccess() shows it again later.
            if (it.replyCnt > 0) {
                headView?.findViewById<TextView>(R.id.tv_answer)?.text = it.replyCnt.toString() + "回复"
            } else {
                headView?.findViewById<TextView>(R.id.tv_answer)?.visibility = View.GONE
            }
            // The bottom-bar icon and the header's compound drawable are both set from isHasGood,
            // so they start out showing the same state.
            if (it.isHasGood) {
                iv_detail_goods.setImageResource(R.mipmap.icon_circle_good_sel_red)
                headView?.findViewById<TextView>(R.id.tv_comment_goods)?.setCompoundDrawablesWithIntrinsicBounds(
                    CommonUtil.getDrawable(R.mipmap.icon_circle_good_sel_red),
                    null,
                    null,
                    null
                )
            } else {
                iv_detail_goods.setImageResource(R.mipmap.icon_goods)
                headView?.findViewById<TextView>(R.id.tv_comment_goods)?.setCompoundDrawablesWithIntrinsicBounds(
                    CommonUtil.getDrawable(R.mipmap.icon_goods),
                    null,
                    null,
                    null
                )
            }
        }
        // The header is added after it is filled. headView was inflated just above, so the !!
        // holds here.
        adapter?.addHeaderView(headView!!)
        headView?.findViewById<TextView>(R.id.tv_comment_goods)?.setOnClickListener {
            clickGood()
        }
        iv_detail_goods.setOnClickListener {
            clickGood()
        }
        tv_chat.text = "写回复"
        iv_detail_comment.visibility = View.GONE
        iv_detail_forward.visibility = View.GONE
    }

    var headView: View? = null

    // Toggles the like state of the comment and updates both like icons
    private fun clickGood() {
        entity?.let {
            // The request code follows the state before the toggle: 1 is sent when the comment is
            // currently liked, 0 when it is not. The local flag and icons change at once, without
            // waiting for clickCommentGoodSuccess().
            if (it.isHasGood) {
                mPresenter.clickCommentGood(1, SpUtil.getString("userId", ""), entity?.id.toString())
                it.isHasGood = false
                iv_detail_goods.setImageResource(R.mipmap.icon_goods)
                headView?.findViewById<TextView>(R.id.tv_comment_goods)?.setCompoundDrawablesWithIntrinsicBounds(
                    CommonUtil.getDrawable(R.mipmap.icon_goods),
                    null,
                    null,
                    null
                )
            } else {
                iv_detail_goods.setImageResource(R.mipmap.icon_circle_good_sel_red)
                headView?.findViewById<TextView>(R.id.tv_comment_goods)?.setCompoundDrawablesWithIntrinsicBounds(
                    CommonUtil.getDrawable(R.mipmap.icon_circle_good_sel_red),
                    null,
                    null,
                    null
                )
                it.isHasGood = true
                mPresenter.clickCommentGood(0, SpUtil.getString("userId", ""), entity?.id.toString())
            }
        }
    }


    private fun showCommentDialog() {
        val dialog = CommentOperationDialog(this)
        dialog.setListening { content ->
            content?.let {
                // The reply is sent only when the dialog hands back non-null text, and the success
                // path continues in commentSuccess().
                mPresenter.circleDoReply(entity?.id.toString(), SpUtil.getString("userId", ""), content)
            }
        }
        dialog.show()
    }

    override fun commentSuccess() {
        showToast("回复成功")
        // The list is reloaded from the presenter, while the header count below is raised locally
        // rather than read back.
        mPresenter.groupDynamicReplies(entity?.id.toString())
        entity?.let {
            // The stored replyCnt is raised by one and shown. For example, replyCnt 2 becomes 3 and
            // shows "3回复", and the label is made visible even if it was hidden at zero.
            it.replyCnt += 1
            headView?.findViewById<TextView>(R.id.tv_answer)?.text = it.replyCnt.toString() + "回复"
            headView?.findViewById<TextView>(R.id.tv_answer)?.visibility = View.VISIBLE
        }
        EventBus.getDefault().post(MessageEvent(3028))
    }

    override fun getSinglePCID(groupId: String?) {
    }

    override fun reqJoinGroup() {
    }

    /**
     * Both finish calls run on every answer, so the refresh indicator stops even when the list is
     * empty.
     */
    override fun groupDynamicComments(list: List<RosterCommentEntity>?) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // A null or empty result leaves the adapter's current rows in place.
        if (!list.isNullOrEmpty()) {
            // The cast needs the presenter to deliver an ArrayList at runtime, or it throws.
            adapter?.setNewInstance(list as ArrayList<RosterCommentEntity>)
        }
    }

    override fun getCircleDynamicInfo(entity: CircleDynamicEntity?) {
    }

    override fun joinSuccess() {
    }

    override fun delGroupDynamic() {
    }

    override fun dynamicNotExist() {

    }

    /**
     * Only the back button is wired here. All other listeners are set in initView.
     */
    override fun initData() {
        iv_back.setOnClickListener { finish() }
    }

    override fun createPresenter(): CircleDetailPresenter {
        return CircleDetailPresenter()
    }

    /**
     * A like or unlike confirmed by the presenter only sends the event, because the icons were
     * already switched in clickGood().
     */
    override fun clickCommentGoodSuccess() {
        EventBus.getDefault().post(MessageEvent(3028))
    }

    var adapter: RosterCommentDetailAdapter? = null

    /**
     * The row removed is the one at pos, the last position recorded by a tv_del click in the
     * adapter's child-click listener.
     */
    override fun delComment() {
        showToast("删除成功")
        adapter?.removeAt(pos)
        EventBus.getDefault().post(MessageEvent(3028))
    }

    /**
     * Starts at 0 and is overwritten on each child click before any delete request is sent.
     */
    var pos: Int = 0
}
