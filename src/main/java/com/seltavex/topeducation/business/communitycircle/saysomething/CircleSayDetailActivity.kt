/*
 * Shows one circle post with its text, image grid, author, like state and an optional circle card,
 * above a two-tab pager of comments and likes. initView reads the extras written by start, fills
 * the header through setData, and when no entity was passed asks the presenter to load it by
 * dynamicId and uid. The presenter answers through the CircleDetailView callbacks. The entity
 * field is the shared state that liking, the more menu, joining and commenting read or change.
 * isDynamicChange marks local edits so that onDestroy can post the updated entity on the EventBus,
 * which this activity joins in initView and leaves in onDestroy.
 */
package com.seltavex.topeducation.business.communitycircle.saysomething

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.ZJYPagerAdapter
import com.seltavex.topeducation.business.chat.IMManager
import com.seltavex.topeducation.business.common.PicturePreViewActivity
import com.seltavex.topeducation.business.communitycircle.CommunityCircleDetailActivity
import com.seltavex.topeducation.business.communitycircle.article.CircleCommentFragment
import com.seltavex.topeducation.business.communitycircle.bean.CircleDynamicEntity
import com.seltavex.topeducation.business.communitycircle.bean.RosterCommentEntity
import com.seltavex.topeducation.business.fragment.ImageListAdapter
import com.seltavex.topeducation.business.fragment.MyCommonNavigatorAdapter
import com.seltavex.topeducation.business.login.LoginActivity
import com.seltavex.topeducation.business.userpage.UserInfoCardActivity
import com.seltavex.topeducation.dialog.CircleOperationMoreDialog
import com.seltavex.topeducation.dialog.CommentOperationDialog
import com.seltavex.topeducation.dialog.ShareItemDialog
import com.seltavex.topeducation.persenter.CircleDetailPresenter
import com.seltavex.topeducation.utils.BitmapUtil
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.ShareUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.CircleDetailView
import com.seltavex.topeducation.widget.MessageEvent

import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation

import kotlinx.android.synthetic.main.activity_circle_say_detail.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 圈子 说说详情
 */
class CircleSayDetailActivity : BaseActivity<CircleDetailView, CircleDetailPresenter>(),
  CircleDetailView {
  /**
   * Set only by joinSuccess. Once it is true, the join button in the circle card opens the circle
   * instead of sending another join request.
   */
  var isJoin = false
  /**
   * Set when the like state or the joined state changes here. onDestroy checks it to decide
   * whether to broadcast the edited entity.
   */
  var isDynamicChange = false
  var isShowCircleInfo = false//是否显示圈子信息

  /**
   * Comes only from the intent. It is used only when the post has to be loaded by id.
   */
  var uid: String? = ""
  var dynamicId: String? = "" // 动态id
  var userId: String? = "" // 用户id

  /**
   * Null until it is passed in the intent or returned by getCircleDynamicInfo. While it is null,
   * the like and more-menu actions do nothing.
   */
  var entity: CircleDynamicEntity? = null

  var mCommonNavigatorAdapter: MyCommonNavigatorAdapter? = null


  override fun initData() {
    hideLoading()
    findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

    initTab()
  }

  private fun initTab() {
    val mDataList = mutableListOf("评论", "点赞")
    val commonNavigator = CommonNavigator(this)
    //存放页面
    val list: MutableList<Fragment> = mutableListOf()
    // The comment tab must stay at position 0, because commentSuccess casts page 0 back to
    // CircleCommentFragment. If entity is still null here, entity?.groupId.toString() passes the
    // literal string "null".
    list.add(CircleCommentFragment.newInstance(3,
      dynamicId, entity?.groupId.toString()))
    list.add(CircleSayGoodsFragment.newInstance(entity?.groupId.toString(), dynamicId))

    val adapter = ZJYPagerAdapter(supportFragmentManager, list)
    pager.adapter = adapter


    mCommonNavigatorAdapter = MyCommonNavigatorAdapter(mDataList)
    mCommonNavigatorAdapter?.setOnListener(object : MyCommonNavigatorAdapter.Listener {
      override fun onItemTabPosition(position: Int) {
        pager.currentItem = position
      }
    })
    commonNavigator.adapter = mCommonNavigatorAdapter
    magicIndicator.navigator = commonNavigator
    ViewPagerHelper.bind(magicIndicator, pager)

    // setOnClickListener keeps only one listener, so this handler or the one in initView is
    // replaced by whichever is assigned last.
    rl_edit.setOnClickListener {
      showCommentDialog()
    }
  }

  override fun initView() {
    hideLoading()
    EventBus.getDefault().register(this)
    // The "data" extra is always written by start, but it may hold null. The nullable cast then
    // yields null instead of throwing.
    entity = intent.getSerializableExtra("data") as CircleDynamicEntity?
    isShowCircleInfo = intent.getBooleanExtra("isShowCircleInfo", false)
    uid = intent.getStringExtra("uid")
    dynamicId = intent.getStringExtra("dynamicId")
    // A passed entity wins: its id replaces the dynamicId extra, so the two cannot disagree.
    dynamicId = if (entity != null) {
      entity!!.id.toString()
    } else {
      intent.getStringExtra("dynamicId")
    }
    // Cached once here, while the login checks below re-read the stored value each time. A login
    // that happens after this point is therefore not reflected in userId.
    userId = SpUtil.getString("userId", "")
    addHeadView()
    iv_detail_forward.setOnClickListener {
      shareDialog()
    }
    iv_detail_comment.setOnClickListener {
      if (TextUtils.isEmpty(SpUtil.getString("userId", ""))) {
        LoginActivity.start(this, "1")
      } else {
        showCommentDialog()
      }
    }
    iv_detail_goods.setOnClickListener {
      clickGood()
    }
    rl_edit.setOnClickListener {
      if (TextUtils.isEmpty(SpUtil.getString("userId", ""))) {
        LoginActivity.start(this, "1")
      } else {
        showCommentDialog()
      }
    }

    iv_right.visibility = View.VISIBLE
    iv_right.setImageResource(R.mipmap.icon_circle_nav_more_right)

    iv_right.setOnClickListener {
      entity?.let { commonUserMoreOperation(it) }
    }
    // Started with only a dynamic id, the post is loaded by it and the uid extra.
    if (entity == null) {
      mPresenter.getCircleDynamicInfo(dynamicId, uid)
    }
  }

  /**
   * 通用 右上更多 操作
   */
  private fun commonUserMoreOperation(entity: CircleDynamicEntity?) {
    val arrayList = arrayListOf<String>()
    entity?.let {
      // The menu depends on two things: whether the viewer is owner or admin, and whether the
      // viewer wrote the post. For example, an admin viewing another member's post gets chat,
      // feature, report and delete. An ordinary member viewing their own post gets only delete.
      if (!it.isHasOwner && !it.isHasAdmin) {
        // 如果不是群官 且不是管理员 说明只是普通成员
        if (SpUtil.getString("userId", "") == it.uid.toString()) {
          // 该说说作者只有删除权限
          arrayList.add("删除")
        } else {
          // 非作者的普通成员 点击只有私聊 和 举报
          arrayList.add("私聊")
          arrayList.add("举报")
        }
      } else {
        // 当前用户是 群官 或 管理员
        if (SpUtil.getString("userId", "") == it.uid.toString()) {
          // 当前用户是 话题作者  点击已经有 精选 和 删除  私聊 举报（不显示）
          arrayList.add("精选")
          arrayList.add("删除")
        } else {
          arrayList.add("私聊")
          arrayList.add("精选")
          arrayList.add("举报")
          arrayList.add("删除")
        }
      }
    }

    val operationMoreDialog = CircleOperationMoreDialog(this, arrayList, "1")
    // The dialog hands back the chosen label. The labels are matched by their exact text, so each
    // one added above needs a matching branch here.
    operationMoreDialog.setListening { strInfo ->
      strInfo?.let {
        when (it) {
          "精选" -> {
            entity?.let { it1 ->
              mPresenter.choiceGroupDynamic(it1.id.toString(),
                userId)
            }
          }
          "删除" -> {
            mPresenter.delGroupDynamic(entity?.id.toString(),
              userId
            )
          }
          "私聊" -> {
            // Opens a private chat with the post author, using the author's nickname as the title.
            IMManager.getInstance().startConversation(this,
              Conversation.ConversationType.PRIVATE,
              entity?.uid.toString(), entity?.nickName.toString())
          }
          "举报" -> {
            showToast("举报成功")
          }
        }
      }
    }
    operationMoreDialog.show()
  }


  private fun clickGood() {

    // The like is applied optimistically. The request is sent and the icon and count change at
    // once, without waiting for the server. Code 1 is sent when removing a like and 0 when adding
    // one. For example, a liked post with goodCnt 5 becomes unliked with 4.
    entity?.let {
      // Marks the entity as changed so the new like state and count are broadcast when the screen
      // closes.
      isDynamicChange = true
      if (it.isHasGood) {
        mPresenter.clickGoodDynamic(1,
          userId, entity?.id.toString())
        it.isHasGood = false
        iv_detail_goods.setImageResource(R.mipmap.icon_operation_good_detail_grey)
        val mDrawable = CommonUtil.getDrawable(R.mipmap.icon_btn_good_article_grey)
        tv_article_detail_goods?.setCompoundDrawablesWithIntrinsicBounds(
          mDrawable,
          null,
          null,
          null
        )
        it.goodCnt -= 1
        tv_article_detail_goods.text = it.goodCnt.toString()


      } else {
        it.isHasGood = true
        val mDrawable = CommonUtil.getDrawable(R.mipmap.icon_big_goods_click_sel)
        tv_article_detail_goods?.setCompoundDrawablesWithIntrinsicBounds(mDrawable, null,
          null,
          null)
        iv_detail_goods.setImageResource(R.mipmap.icon_big_goods_click_sel)
        mPresenter.clickGoodDynamic(0,
          userId,
          entity?.id.toString())
        it.goodCnt += 1
        tv_article_detail_goods.text = it.goodCnt.toString()
      }
    }

  }

  /**
   * Fills every header view from entity. It is called once from initView and again when a loaded
   * entity arrives. It also re-attaches the click handlers, so it can run repeatedly without
   * stacking state.
   */
  private fun setData() {
    entity?.let {
      tv_content?.text = it.content.toString()
      val mAdapter = ImageListAdapter()
      if (!it.imageList.isNullOrEmpty()) {
        mAdapter.setNewInstance(it.imageList)
        recyclerView?.adapter = mAdapter
        recyclerView?.visibility = View.VISIBLE
        recyclerView?.isNestedScrollingEnabled = false
        // The column count is the image count capped at 3. For example, 2 images give 2 columns
        // and 5 images give 3. The !! below holds because this branch runs only for a non-empty
        // list.
        var spanCount = it.imageList?.size
        if (spanCount ?: 0 > 3) {
          spanCount = 3
        }
        recyclerView?.layoutManager = GridLayoutManager(this, spanCount!!, GridLayoutManager.VERTICAL,false)
        recyclerView?.adapter = mAdapter

        // Opens the full-screen preview of all images, starting at the tapped position.
        mAdapter.setOnItemClickListener { adapter, view, i ->
          PicturePreViewActivity.start(this@CircleSayDetailActivity, entity?.imageList, i)
        }
      } else {
        recyclerView?.visibility = View.GONE
      }
      GlideManager.loadCircleImage(this@CircleSayDetailActivity, it.avatarUrl, iv_photo)
      tv_name?.text = it.nickName.toString()
      tv_date?.text =
        DateUtil.getTimeRange(it.createTime.toString()).toString()
      tv_article_detail_goods?.setOnClickListener {
        clickGood()
      }
      // The circle card and its divider line are shown only when the caller asked for them through
      // isShowCircleInfo.
      if (isShowCircleInfo) {
        rl_circle_info?.visibility = View.VISIBLE
        view_line?.visibility = View.VISIBLE
      } else {
        rl_circle_info?.visibility = View.GONE
        view_line?.visibility = View.GONE
      }
      iv_photo?.setOnClickListener {
        UserInfoCardActivity.start(this@CircleSayDetailActivity, entity?.uid.toString())
      }
      tv_article_detail_share?.setOnClickListener {
        shareDialog()
      }
      if (it.isHasGood) {
        //点赞了
        val mDrawable = CommonUtil.getDrawable(R.mipmap.icon_big_goods_click_sel)
        tv_article_detail_goods?.setCompoundDrawablesWithIntrinsicBounds(mDrawable, null,
          null,
          null)
        iv_detail_goods.setImageResource(R.mipmap.icon_big_goods_click_sel)
      } else {
        val mDrawable = CommonUtil.getDrawable(R.mipmap.icon_btn_good_article_grey)
        tv_article_detail_goods?.setCompoundDrawablesWithIntrinsicBounds(mDrawable, null,
          null,
          null)
        iv_detail_goods.setImageResource(R.mipmap.icon_btn_good_article_grey)
      }
      tv_article_detail_goods.text = it.goodCnt.toString()

      //圈子信息
      if (isShowCircleInfo) {
        it.groupInfo?.let { groupInfoBean ->
          GlideManager.loadImageByUrl(
            this@CircleSayDetailActivity,
            groupInfoBean.groupAvatar,
            iv_circle_photo,
            R.mipmap.icon_circle_default_group_avater
          )
          tv_circleName?.text = groupInfoBean.groupName
          tv_circle_dynamic_num?.text = "动态\t" + groupInfoBean.dynamicCnt
          tv_circle_join_num?.text = "成员\t" + groupInfoBean.groupPeopleTotal
          // The join click handler is attached only when the user has not yet joined. An already
          // joined user just sees the enter icon.
          if (groupInfoBean.isHasJoin) {
            iv_circle_join?.setImageResource(R.mipmap.icon_circle_detail_enter_open)
          } else {
            iv_circle_join?.setImageResource(R.mipmap.icon_btn_circle_join_sel)
            iv_circle_join?.setOnClickListener {
              if (isJoin) {
                CommunityCircleDetailActivity.start(this, entity?.groupId.toString())
              } else {
                // When memberReview is 1, a join request is sent instead, and the reqJoinGroup
                // callback only confirms that the request went out. Any other value joins directly
                // and ends in joinSuccess.
                if (groupInfoBean.memberReview == 1) {
                  mPresenter.reqJoinGroup(userId,
                    entity?.groupId.toString())
                } else {
                  mPresenter.joinGroup(userId,
                    entity?.groupId.toString())
                }
              }
            }
          }
        }

        rl_circle_info?.setOnClickListener {
          CommunityCircleDetailActivity.start(this, entity?.groupId.toString())
        }
      }
    }
  }

  /**
   * Kept as a named step of initView. It currently only delegates to setData.
   */
  private fun addHeadView() {
    setData()
  }

  private fun shareDialog() {
    val shareItemDialog = ShareItemDialog(this, true)
    shareItemDialog.setListening {
      // Only choice "1" is handled. The bottom strip is made visible just for the snapshot of
      // rl_parent_share and hidden again right after, so it appears only in the shared picture.
      if ("1" == it) {
        rl_share_bottom.visibility = View.VISIBLE
        val viewBitmap = BitmapUtil.createBitmap(rl_parent_share)
        val shareContent = ShareUtil.getInstance(this@CircleSayDetailActivity)
          .getShareContentPicture(viewBitmap)
        ShareUtil.getInstance(this@CircleSayDetailActivity).shareByWebchat(shareContent, 0)
        rl_share_bottom.visibility = View.GONE
      }
    }
    shareItemDialog.show()
  }

  private fun getImg(): String {
    // Returns the URL of the first image, or an empty string when there is no entity or the image
    // list is empty.
    return if (entity != null && entity?.imageList != null && entity!!.imageList.size > 0) {
      entity!!.imageList[0]
    } else {
      ""
    }
  }

  override fun createPresenter(): CircleDetailPresenter {
    return CircleDetailPresenter()
  }

  override fun getSinglePCID(groupId: String?) {
    // A null groupId is ignored. Otherwise a group chat opens, titled with entity's roseName.
    if (null != groupId) {
      val instance = RongIM.getInstance()
      instance.startConversation(
        this,
        Conversation.ConversationType.GROUP,
        groupId,
        entity?.roseName
      )
    }
  }

  /**
   * 显示评论对话框
   */
  private fun showCommentDialog() {
    // If authIsLogin returns false, no dialog is shown. Entered text is published against the
    // current dynamicId and the circle's groupId.
    if (UserRoleCheckUtil.authIsLogin(this)) {
      val commentOperationDialog = CommentOperationDialog(this)
      commentOperationDialog.setListening {
        it?.let {
          mPresenter.publishComment(entity?.groupId.toString(),
            dynamicId,
            SpUtil.getString("userId", ""),
            it)
        }
      }
      commentOperationDialog.show()
    }
  }

  /**
   * A null result leaves the header as it was. A non-null one is stored and rendered, which also
   * enables liking and the more menu.
   */
  override fun getCircleDynamicInfo(t: CircleDynamicEntity?) {
    entity = t
    entity?.let {
      setData()
    }
  }

  override fun groupDynamicComments(t: List<RosterCommentEntity>?) {
  }

  /**
   * Reloads the comment tab from page 1 so the new comment shows. This relies on the pager order
   * set in initTab.
   */
  override fun commentSuccess() {
    ((pager.adapter as ZJYPagerAdapter).getItem(0) as CircleCommentFragment).apply { page = 1; getData() }
  }

  override fun joinSuccess() {
    iv_circle_join?.visibility = View.VISIBLE
    iv_circle_join?.setImageResource(R.mipmap.icon_circle_detail_enter_open)
    isJoin = true
    // Updating groupInfo keeps the broadcast entity consistent with the new joined state.
    entity?.groupInfo?.isHasJoin = true
    isDynamicChange = true
  }

  override fun clickCommentGoodSuccess() {
  }

  override fun dynamicNotExist() {
    finish()
  }

  override fun reqJoinGroup() {
    showToast("申请加入圈子已发送")
  }

  /**
   * After the server confirms the delete, event 3032 is posted so other screens can react, and
   * then this screen closes.
   */
  override fun delGroupDynamic() {
    showToast("动态删除成功")
    EventBus.getDefault().post(MessageEvent(3032))
    finish()
  }

  override fun delComment() {
    showToast("评论删除成功")
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMessageEvent(event: MessageEvent) {
    when (event.what) {
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // Event 3029 carries the possibly edited entity. It is sent only when a like or a join changed
    // something here.
    if (isDynamicChange) {
      EventBus.getDefault().post(MessageEvent(3029, entity))
    }
    EventBus.getDefault().unregister(this)
  }

  override fun provideContentViewId(): Int {
    return R.layout.activity_circle_say_detail
  }

  companion object {
    /**
     * Either pass an entity, or leave it null and pass dynamicId and uid so the post can be
     * loaded. All four extras are always written, so the defaults reach initView as empty strings
     * or false.
     */
    @JvmStatic
    fun start(
      context: Context,
      entity: CircleDynamicEntity? = null,
      isShowCircleInfo: Boolean = false,
      dynamicId: String = "",
      uid: String = ""
    ) {
      val intent = Intent(context, CircleSayDetailActivity::class.java)
      intent.putExtra("data", entity)
      intent.putExtra("isShowCircleInfo", isShowCircleInfo)
      intent.putExtra("dynamicId", dynamicId)
      intent.putExtra("uid", uid)
      context.startActivity(intent)
    }
  }

}
