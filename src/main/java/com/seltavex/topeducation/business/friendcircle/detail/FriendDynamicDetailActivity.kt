/*
 * Shows one friend-circle dynamic in detail: the dynamic's id comes in as an intent extra, a
 * two-page pager holds a comment page and a likes page, and the presenter loads the dynamic and
 * hands it back through getDynamicInfo, which fills the header views. The loaded entity is the
 * shared state here: the like toggle, the more menu and both comment entry points read or change
 * it, and they do nothing while it is still null. Liking updates the entity's flag, count and
 * icons as soon as the request is sent, and clickGoodsSuccess then reloads the likes page.
 * EventBus registration in initView is paired with unregistration in onDestroy.
 */
package com.seltavex.topeducation.business.friendcircle.detail

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.listener.OnItemClickListener
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.ZJYPagerAdapter
import com.seltavex.topeducation.business.chat.IMManager
import com.seltavex.topeducation.business.common.PicturePreViewActivity
import com.seltavex.topeducation.business.communitycircle.article.CircleCommentFragment
import com.seltavex.topeducation.business.fragment.ImageListAdapter
import com.seltavex.topeducation.business.fragment.MyCommonNavigatorAdapter
import com.seltavex.topeducation.business.friendcircle.bean.FriendCommentEntity
import com.seltavex.topeducation.business.friendcircle.bean.FriendDynamicEntity
import com.seltavex.topeducation.business.login.LoginActivity
import com.seltavex.topeducation.business.userpage.UserInfoCardActivity
import com.seltavex.topeducation.dialog.CircleOperationMoreDialog
import com.seltavex.topeducation.dialog.CommentOperationDialog
import com.seltavex.topeducation.persenter.FriendCircleDetailPresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.FriendDynamicDetailView
import com.seltavex.topeducation.widget.MessageEvent

import io.rong.imlib.model.Conversation

import kotlinx.android.synthetic.main.activity_friend_circle_detail.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FriendDynamicDetailActivity : BaseActivity<FriendDynamicDetailView, FriendCircleDetailPresenter>(), FriendDynamicDetailView {

    companion object {
        @JvmStatic
        fun start(context: Context, dynamicId: String? = "") {
            val intent = Intent(context, FriendDynamicDetailActivity::class.java).apply {
                putExtra("dynamicId", dynamicId)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Stays null until the presenter answers through getDynamicInfo, so taps that arrive before
     * the load are dropped by the entity?.let guards.
     */
    var entity: FriendDynamicEntity? = null
    var dynamicId: String? = ""
    var isShowCircleInfo = false
    var isJoin = false
    var isDynamicChange = false
    /**
     * userId and uid are both taken from UserRoleCheckUtil.getUserId(): userId is set in initView
     * and used for like, delete and ownership checks, while uid is set in initTab and used only
     * for the initial load.
     */
    var userId: String? = ""
    var uid: String? = ""

    override fun initData() {
        hideLoading()
        iv_back.setOnClickListener {
            finish()
        }
        initTab()
    }

    var mCommonNavigatorAdapter: MyCommonNavigatorAdapter? = null
    /**
     * Both fragments are created in initTab. The comment buttons and clickGoodsSuccess use them,
     * so calling those before initTab throws UninitializedPropertyAccessException.
     */
    lateinit var mCommentFrag: CircleCommentFragment
    lateinit var mGoodFrag: FriendGoodsFragment

    /**
     * Reads dynamicId, so it depends on initView having already stored the intent extra.
     */
    private fun initTab() {
        uid = UserRoleCheckUtil.getUserId()
        // The title order must match the fragment order below, because a tab's position is used
        // directly as the pager index: 0 is comments and 1 is likes.
        val navTitleList = mutableListOf(
                "评论", "点赞"
        )
        val commonNavigator = CommonNavigator(this)
        val fragments = ArrayList<Fragment>()
        mCommentFrag = CircleCommentFragment.newInstance(4, dynamicId, "")
        mGoodFrag = FriendGoodsFragment.newInstance(dynamicId)
        fragments.add(mCommentFrag)
        fragments.add(mGoodFrag)
        val pagerAdapter = ZJYPagerAdapter(supportFragmentManager, fragments)
        pager.adapter = pagerAdapter
        mCommonNavigatorAdapter = MyCommonNavigatorAdapter(navTitleList)
        mCommonNavigatorAdapter?.setOnListener(object : MyCommonNavigatorAdapter.Listener {
            override fun onItemTabPosition(position: Int) {
                pager.currentItem = position
            }
        })
        commonNavigator.adapter = mCommonNavigatorAdapter
        magicIndicator.navigator = commonNavigator
        // Keeps the indicator in step with swipes, while the listener above handles the other
        // direction, tab taps.
        ViewPagerHelper.bind(magicIndicator, pager)
        // The result comes back asynchronously through getDynamicInfo, which stores the entity and
        // calls setData.
        mPresenter.getFriendDynamicInfo(dynamicId, uid)
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_friend_circle_detail
    }

    override fun initView() {
        hideLoading()
        EventBus.getDefault().register(this)
        dynamicId = intent.getStringExtra("dynamicId")
        userId = UserRoleCheckUtil.getUserId()
        addHeadView()
        iv_detail_comment.setOnClickListener {
            // Login is judged by the "userId" stored in SpUtil rather than by the userId field. An
            // empty value sends the user to LoginActivity instead of opening the dialog.
            if (TextUtils.isEmpty(SpUtil.getString("userId", ""))) {
                LoginActivity.start(this, "1")
            } else {
                // The dialog is given the dynamic author's avatar, nickname and content.
                entity?.let {
                    mCommentFrag.commentDialog(it.avatarUrl, "${it.nickName}", "${it.content}")
                }
            }
        }
        iv_detail_goods.setOnClickListener {
            clickGood()
        }
        rl_edit.setOnClickListener {
            if (TextUtils.isEmpty(SpUtil.getString("userId", ""))) {
                LoginActivity.start(this, "1")
            } else {
                entity?.let {
                    mCommentFrag.commentDialog(it.avatarUrl, "${it.nickName}", "${it.content}")
                }
            }
        }
        iv_right.visibility = View.VISIBLE
        iv_right.setImageResource(R.mipmap.icon_circle_nav_more_right)
        iv_right.setOnClickListener {
            entity?.let { s ->
                commonUserMoreOperation(s)
            }
        }
    }

    private fun addHeadView() {

    }

    /**
     * A null entity is stored as is, so setData changes nothing and the click guards keep ignoring
     * taps.
     */
    override fun getDynamicInfo(entity: FriendDynamicEntity?) {
        this.entity = entity
        setData()
    }

    override fun getFriendCircleCommentsList(list: List<FriendCommentEntity>?) {

    }

    private fun getData() {

    }

    private fun commonUserMoreOperation(entity: FriendDynamicEntity?) {
        val list = ArrayList<String>()
        // The menu offers "删除" only for the user's own dynamic and "举报" for everyone else's.
        // Ownership compares userId with the author uid as a string.
        if (UserRoleCheckUtil.isMineSelf(userId, "${entity?.uid}")) {
            list.add("删除")
        } else {
            list.add("举报")
        }
        val operationMoreDialog = CircleOperationMoreDialog(this, list, "1")
        operationMoreDialog.setListening { op ->
            when (op) {
                "私聊" -> {//私聊
                    IMManager.getInstance().startConversation(
                            this,
                            Conversation.ConversationType.PRIVATE,
                            "${entity?.uid}",
                            "${entity?.nickName}"
                    )
                }
                "举报" -> {
                    // Reporting makes no presenter call; it only shows a toast.
                    showToast("举报成功")
                }
                "删除" -> {
                    // On success the presenter calls back delDynamicSuccess, which closes this
                    // screen.
                    mPresenter.delFriendCircleDynamic(userId, "${entity?.id}")
                }
            }
        }
        operationMoreDialog.show()
    }

    /**
     * Toggles the like optimistically. With goodCnt 5 and isHasGood true, it sends likeDynamic(1,
     * …), sets the count to 4 and switches to grey icons. A second tap sends likeDynamic(0, …) and
     * restores 5. The local state changes no matter how the request turns out.
     */
    private fun clickGood() {
        entity?.let {
            // Marks that the like state was changed on this screen.
            isDynamicChange = true
            if (it.isHasGood) {
                mPresenter.likeDynamic(1, "${it.id}", userId)
                it.isHasGood = false
                iv_detail_goods.setImageResource(R.mipmap.icon_operation_good_detail_grey)
                tv_goods?.setCompoundDrawablesWithIntrinsicBounds(
                        CommonUtil.getDrawable(R.mipmap.icon_btn_good_article_grey),
                        null,
                        null,
                        null
                )
                it.goodCnt = it.goodCnt - 1
                tv_goods.text = "${it.goodCnt}"
            } else {
                it.isHasGood = true
                tv_goods?.setCompoundDrawablesWithIntrinsicBounds(
                        CommonUtil.getDrawable(R.mipmap.icon_big_goods_click_sel),
                        null,
                        null,
                        null
                )
                iv_detail_goods.setImageResource(R.mipmap.icon_big_goods_click_sel)
                mPresenter.likeDynamic(0, "${it.id}", userId)
                it.goodCnt = it.goodCnt + 1
                tv_goods.text = "${it.goodCnt}"
            }
        }
    }

    /**
     * Fills every header view from the loaded entity. It runs once per getDynamicInfo call.
     */
    private fun setData() {
        entity?.let {
            tv_content?.text = "${it.content}"
            //动态图片
            val imageListAdapter = ImageListAdapter()
            if (!it.imageList.isNullOrEmpty()) {
                imageListAdapter.setNewInstance(it.imageList)
                recyclerView?.adapter = imageListAdapter
                recyclerView?.visibility = View.VISIBLE
                recyclerView?.isNestedScrollingEnabled = false
                val size = it.imageList?.size
                if (size != null) {
                    // The column count is the image count capped at 3: one image gives one column,
                    // two give two, and five give three columns across two rows.
                    val spanCount = if (size > 3) {
                        3
                    } else {
                        size
                    }
                    recyclerView?.layoutManager = GridLayoutManager(this, spanCount)
                    recyclerView?.adapter = imageListAdapter
                }
                // Reads entity?.imageList at tap time and opens the preview at the tapped
                // position.
                imageListAdapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
                    PicturePreViewActivity.start(this, entity?.imageList, position)
                })
            } else {
                recyclerView?.visibility = View.GONE
            }
            GlideManager.loadCircleImage(this, it.avatarUrl, iv_photo)
            tv_name?.text = "${it.nickName}"
            tv_date?.text = "${DateUtil.getTimeRange("${it.createTime}")}"
            // The like count text is clickable too, and it runs the same toggle as the bottom like
            // icon.
            tv_goods?.setOnClickListener {
                clickGood()
            }
            tv_comment.text = "${it.commentCnt}"
            // The badge appears only for a positive count, so zero comments hides it.
            if (it.commentCnt > 0) {
                tv_comment_num.visibility = View.VISIBLE
                tv_comment_num.text = "${it.commentCnt}"
            } else {
                tv_comment_num.visibility = View.GONE
            }
            iv_more_operation.visibility = View.GONE
            iv_photo?.setOnClickListener {
                //个人名片
                UserInfoCardActivity.start(this, "${entity?.uid}")
            }
            // The starting icons follow the server's isHasGood, and clickGood swaps them after
            // that.
            if (it.isHasGood) {
                tv_goods?.setCompoundDrawablesWithIntrinsicBounds(
                        CommonUtil.getDrawable(R.mipmap.icon_big_goods_click_sel),
                        null,
                        null,
                        null
                )
                iv_detail_goods.setImageResource(R.mipmap.icon_big_goods_click_sel)
            } else {
                tv_goods?.setCompoundDrawablesWithIntrinsicBounds(
                        CommonUtil.getDrawable(R.mipmap.icon_btn_good_article_grey),
                        null,
                        null,
                        null
                )
                iv_detail_goods.setImageResource(R.mipmap.icon_btn_good_article_grey)
            }
            tv_goods.text = "${it.goodCnt}"
            iv_detail_forward.visibility = View.GONE
        }
    }

    /**
     * Sends the typed text with the stored SpUtil user id and this dynamicId. A null result from
     * the dialog sends nothing.
     */
    private fun showCommentDialog() {
        val commentOperationDialog = CommentOperationDialog(this)
        commentOperationDialog.setListening { s ->
            if (s != null) {
                mPresenter.doCommentFriendCircle(s, SpUtil.getString("userId", ""), dynamicId)
            }
        }
        commentOperationDialog.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        event.what
    }


    override fun createPresenter(): FriendCircleDetailPresenter {
        return FriendCircleDetailPresenter()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here pairs with the register call in initView, so the bus keeps no
        // reference to the finished activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Closes the detail screen after a delete, because the dynamic no longer exists.
     */
    override fun delDynamicSuccess() {
        showToast("动态删除成功")
        finish()
    }

    override fun commentSuccess() {

    }

    override fun delCommentSuccess() {

    }

    override fun delCommentAnswerSuccess() {

    }

    /**
     * Adds one to the entity's comment count and redraws the counter and badge. Going from 0 to 1
     * makes the badge visible. With no entity loaded, it does nothing.
     */
    fun showCommentNum() {
        entity?.let {
            it.commentCnt = it.commentCnt + 1
        }
        entity?.let {
            tv_comment.text = "${it.commentCnt}"
            if (it.commentCnt > 0) {
                tv_comment_num.visibility = View.VISIBLE
                tv_comment_num.text = "${it.commentCnt}"
            } else {
                tv_comment_num.visibility = View.GONE
            }
        }
    }

    /**
     * Reloads the likes page so it matches the server after a like or unlike. This relies on
     * mGoodFrag having been set in initTab.
     */
    override fun clickGoodsSuccess() {
        mGoodFrag.refreshData()
    }
}
