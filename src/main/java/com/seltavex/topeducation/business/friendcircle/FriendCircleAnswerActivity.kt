/*
 * Shows one friend-circle comment as a list header with its replies below it, and lets the user
 * reply, like, or delete. The comment comes in the launching Intent as the serializable "data"
 * extra. initView fills the header from it, wires the list, refresh and buttons, and asks the
 * presenter for replies. Presenter results come back through the FriendDynamicView callbacks,
 * which fill the list, reload it after a reply, or react to deletions. The like state lives on the
 * entity and is mirrored in both the header and the bottom bar.
 */
package com.seltavex.topeducation.business.friendcircle

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity
import com.seltavex.topeducation.business.friendcircle.adapter.FriendCommentAnswerDetailAdapter
import com.seltavex.topeducation.business.friendcircle.bean.FriendCommentEntity
import com.seltavex.topeducation.business.friendcircle.bean.FriendDynamicEntity
import com.seltavex.topeducation.dialog.CommentOperationDialog
import com.seltavex.topeducation.persenter.FriendCircleDynamicPresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.FriendDynamicView
import kotlinx.android.synthetic.main.activity_question_answer.*

import kotlin.jvm.JvmStatic

/**
 * 社区-详情里面的帖子
 */
class FriendCircleAnswerActivity : BaseActivity<FriendDynamicView, FriendCircleDynamicPresenter>(), FriendDynamicView{
    var adapter: FriendCommentAnswerDetailAdapter? = null
    var headView: View? = null
    /**
     * The comment shown in the header; its id is the key for loading replies, replying, liking and
     * deleting.
     */
    var entity: CircleCommentEntity? = null
    /**
     * Read once from preferences in initView and reused for ownership checks and delete requests.
     */
    var mUserId = ""
    companion object{
        @JvmStatic
        fun start(context: Context, entity: CircleCommentEntity?){
            val intent = Intent(context, FriendCircleAnswerActivity::class.java)
                .putExtra("data", entity)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): FriendCircleDynamicPresenter? {
        return FriendCircleDynamicPresenter()
    }

    override fun initView() {
        hideLoading()
        entity = intent.getSerializableExtra("data") as CircleCommentEntity
        mUserId = SpUtil.getString("userId", "")
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = FriendCommentAnswerDetailAdapter(true)
        recyclerView.adapter = adapter
        // Stores the tapped row so delCommentAnswerSuccess knows which row to remove once the
        // server confirms.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            pos = position
            val entity: CircleCommentEntity =
                adapter.getItem(position) as CircleCommentEntity
            when (view.id) {
                // Only the reply's delete button is handled; it sends the reply id together with
                // the current user id.
                R.id.comment_del -> mPresenter.delReplyFriendCircle(
                    entity.id.toString(),
                    mUserId
                )
            }
        }
        reFreshLayoutInit(refreshLayout)
        // Only pull-to-refresh is active, and it repeats the same replies request made below.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener {
            mPresenter.getFriendsCommentReplies(entity?.id.toString())
        }
        rl_edit.setOnClickListener {
            //弹出回复评论的
            showCommentDialog()
        }
        // Passing recyclerView as parent with attach false gives correct layout params while
        // leaving attachment to addHeaderView.
        headView = LayoutInflater.from(this).inflate(R.layout.list_comment_item_header, recyclerView, false)



        //获取回复列表
        mPresenter.getFriendsCommentReplies(entity?.id.toString())
        //头部内容赋值
        entity?.let { entity ->
            GlideManager.loadCircleImage(
                this,
                entity.avatarUrl,
                headView?.findViewById(R.id.iv_photo)
            )
            headView?.apply {
                findViewById<TextView>(R.id.tv_comment_name)?.text = entity.nickName
                findViewById<TextView>(R.id.tv_comment)?.text = entity.content
                findViewById<TextView>(R.id.tv_time)?.text = entity.createTime
            }
            // For example, replyCnt 3 shows "3回复", while 0 hides the label entirely.
            if (entity.replyCnt > 0){
                headView?.findViewById<TextView>(R.id.tv_answer)?.text = entity.replyCnt.toString() + "回复"
            }else{
                headView?.findViewById<TextView>(R.id.tv_answer)?.visibility = View.GONE
            }
            if (entity.isHasGood){
                headView?.findViewById<TextView>(R.id.tv_comment_goods)?.setCompoundDrawablesWithIntrinsicBounds(CommonUtil.getDrawable(R.mipmap.icon_circle_good_sel_red),null,null,null)
            }else{
                headView?.findViewById<TextView>(R.id.tv_comment_goods)?.setCompoundDrawablesWithIntrinsicBounds(CommonUtil.getDrawable(R.mipmap.icon_goods),null,null,null)
            }
            // The delete button is shown only when the signed-in user wrote this comment; deleting
            // it ends in delCommentSuccess, which closes the screen.
            if (UserRoleCheckUtil.isMineSelf(mUserId, entity.uid.toString())){
                headView!!.findViewById<TextView>(R.id.tv_comment_delete).visibility = View.VISIBLE
                headView!!.findViewById<TextView>(R.id.tv_comment_delete).setOnClickListener {
                    mPresenter.delFriendDynamicComment(this@FriendCircleAnswerActivity.entity?.id.toString(), mUserId)
                }
            }

        }
        // The header is added even when entity is null, in which case it keeps the layout's
        // default content.
        adapter?.addHeaderView(headView!!)
        headView?.findViewById<TextView>(R.id.tv_comment_goods)?.setOnClickListener {
            clickGood()
        }
        iv_detail_goods.setOnClickListener {
            clickGood()
        }
        iv_detail_comment.visibility = View.GONE
        iv_detail_forward.visibility = View.GONE
        tv_chat.setText("写回复")
        rl_comment.visibility = View.GONE
    }

    /**
     * Toggles the like optimistically: it flips isHasGood and both icons without waiting for the
     * server. The first argument is 1 when removing a like and 0 when adding one; for example, a
     * liked comment sends 1 and turns grey.
     */
    private fun clickGood(){
        entity?.let {
            if (it.isHasGood){
                mPresenter.friendDynamicLikeComment(1, entity?.id.toString(), SpUtil.getString("userId", ""))
                it.isHasGood = false
                iv_detail_goods.setImageResource(R.mipmap.icon_goods)
                headView?.findViewById<TextView>(R.id.tv_comment_goods)?.setCompoundDrawablesWithIntrinsicBounds(CommonUtil.getDrawable(R.mipmap.icon_goods),null,null,null)
            }else{
                headView?.findViewById<TextView>(R.id.tv_comment_goods)?.setCompoundDrawablesWithIntrinsicBounds(CommonUtil.getDrawable(R.mipmap.icon_circle_good_sel_red),null,null,null)
                iv_detail_goods.setImageResource(R.mipmap.icon_circle_good_sel_red)
                it.isHasGood = true
                mPresenter.friendDynamicLikeComment(0, entity?.id.toString(), SpUtil.getString("userId", ""))
            }
        }
    }

    /**
     * Every dialog submission posts a reply to this comment, except that a null content is
     * ignored.
     */
    private fun showCommentDialog() {
        var dialog = CommentOperationDialog(this)
        dialog.setListening { content ->
            if (content != null) {
                mPresenter.doReplyFriendCircle(entity?.id.toString(), content, SpUtil.getString("userId", ""))
            }
        }
        dialog.show()
    }

    /**
     * Reloads the whole reply list so the new reply appears.
     */
    override fun commentSuccess() {
        showToast("回复成功")
        mPresenter.getFriendsCommentReplies(entity?.id.toString())
    }

    override fun initData() {
        iv_back.setOnClickListener {
            finish()
        }
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_question_answer
    }

    /**
     * Required by FriendDynamicView; this screen never shows dynamics, so the callback does
     * nothing here.
     */
    override fun getFriendCircle(list: List<FriendDynamicEntity>?) {

    }

    override fun getCommunityDynamicList(list: List<FriendDynamicEntity>?) {

    }

    override fun getUserDynamic(list: List<FriendDynamicEntity>?) {

    }

    /**
     * A null or empty result returns early, so the rows already on screen stay as they are.
     */
    override fun getFriendCircleCommentsList(list: List<CircleCommentEntity>?) {
        //帖子评论列表
        refreshLayout.finishLoadMore()
        if (list == null || list.size == 0){
            return
        }
        // A non-empty list replaces every current row; the header is kept.
        adapter?.setNewInstance(list as ArrayList<CircleCommentEntity>)

    }

    override fun delDynamicSuccess() {

    }

    /**
     * Deleting the comment itself leaves nothing to show, so the screen closes after the toast.
     */
    override fun delCommentSuccess() {
        showToast("评论删除成功")
        finish()
    }
    /**
     * Set by the item-child click listener and read only by delCommentAnswerSuccess.
     */
    var pos = 0
    override fun getReplies(list: List<CircleCommentEntity>?) {

    }

    override fun delCommentAnswerSuccess() {
        //评论的删除按钮
        showToast("删除成功")
        // Removes the row that was tapped last; a later tap before the server responds would
        // change which row this is.
        adapter?.removeAt(pos)
    }
}
