/*
 * Shows a friend list in a RecyclerView sorted by pinyin, under a header row for friend requests,
 * friend circle and phone contacts, with an A–Z slide bar that jumps to the first friend under a
 * letter. initView wires the toolbar and slide bar and registers on EventBus. initData builds the
 * adapter and header and starts the first load through FriendListPresenter. Results come back
 * through the FriendListView callbacks: getFriends rebuilds the sorted list and its section
 * decoration, and getMsgRedDotEntity reshapes the header's request area, which onResume asks for
 * again on every resume. A toolbar popup offers adding friends, group chat, a QR code and
 * scanning, and scan results return through onActivityResult.
 */
package com.seltavex.topeducation.business.friends

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.friends.adapter.FriendsListAdapter
import com.seltavex.topeducation.business.home.adapter.MsgRequestFriendAdapter
import com.seltavex.topeducation.business.home.entity.MsgRedDotEntity
import com.seltavex.topeducation.business.me.MyQRCodeActivity
import com.seltavex.topeducation.business.userpage.FriendRemarksActivity
import com.seltavex.topeducation.persenter.FriendListPresenter
import com.seltavex.topeducation.utils.AndPermissionUtil
import com.seltavex.topeducation.utils.BuryPointUtil
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.PinyinComparator
import com.seltavex.topeducation.utils.QSCodeParseUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.FriendListView
import com.seltavex.topeducation.widget.MessageEvent
import com.seltavex.topeducation.widget.ZJYSlideBar
import com.seltavex.topeducation.widget.scan.ScanActivity

import io.rong.imkit.RongIM
import io.rong.imkit.tools.CharacterParser
import io.rong.imlib.model.Conversation

import java.util.ArrayList
import java.util.Collections

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 好友列表页面
 */
class FriendListActivity : BaseActivity<FriendListView, FriendListPresenter>(),
    FriendListView {

    override fun createPresenter(): FriendListPresenter {
        return FriendListPresenter()
    }

    companion object {
        /**
         * Lets Java callers and other screens open the list with
         * FriendListActivity.start(context); the intent carries no extras.
         */
        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, FriendListActivity::class.java)
            context.startActivity(starter)
        }
    }

    private lateinit var friendsAdapter: FriendsListAdapter
    /**
     * Kept in a field because scrollToSection scrolls through it; it stays null until initData
     * assigns it.
     */
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Held so getFriends can remove the previous decoration before adding a new one; without the
     * removal, every refresh would add another set of section headers to the list.
     */
    var sectionDecoration: SectionItemDecoration? = null
    /**
     * Header row added to the adapter in initData; getMsgRedDotEntity looks up views inside it, so
     * it must be inflated before the first red-dot result arrives, since reading an unset lateinit
     * throws.
     */
    lateinit var headView: View
    /**
     * Created on the first showPopWindow call and reused afterwards, so the menu's click listeners
     * are wired only once.
     */
    var popupWindow: PopupWindow? = null

    override fun provideContentViewId(): Int = R.layout.activity_friend_list

    override fun initView() {
        // Registered here and unregistered in onDestroy; onMessageEvent is delivered on the main
        // thread.
        EventBus.getDefault().register(this)
        hideLoading()
        // This uid feeds the red-dot query in onResume, while getData reads its own id from
        // SpUtil.
        uid = UserRoleCheckUtil.userId
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "\u901a\u8baf\u5f55"

        //设置右侧[A-Z]快速导航栏触摸监听
        findViewById<ZJYSlideBar>(R.id.slideBar).setTextView(findViewById<TextView>(R.id.rc_popup_bg))
        // Each letter touched on the slide bar jumps the list to the first friend whose section
        // starts with that letter.
        findViewById<ZJYSlideBar>(R.id.slideBar).setOnTouchingLetterChangedListener {
            scrollToSection(it)
        }

        findViewById<ImageView>(R.id.iv_nav_more).setOnClickListener {
            showPopWindow()
        }
    }

    private fun scan() {
        // Camera and storage are requested together; ScanActivity starts only once they are
        // granted, under request code 999, which onActivityResult checks.
        AndPermissionUtil.getInstance().requestPermissions(
            this@FriendListActivity,
            "\u76f8\u673a\u6743\u9650\u4f7f\u7528\u8bf4\u660e\uff1a\u7528\u4e8e\u62cd\u7167\uff0c\u626b\u7801\u7b49\u573a\u666f\uff0c\n\u5b58\u50a8\u6743\u9650\u4f7f\u7528\u8bf4\u660e\uff1a\u7528\u4e8e\u83b7\u53d6\u672c\u5730\u56fe\u7247\uff0c\u9009\u62e9\u56fe\u7247\u4e0a\u4f20\u7b49\u573a\u666f",
            object : AndPermissionUtil.OnPermissionGranted {
                override fun onPermissionGranted() {
                    val intent = Intent(this@FriendListActivity, ScanActivity::class.java)
                    startActivityForResult(intent, 999)
                }
            },
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    var uid: String = ""

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so the request header is refreshed after
        // returning from other screens.
        mPresenter.msgPoints(uid)
    }

    private fun showPopWindow() {
        // Builds the popup once; later calls skip straight to the show-or-hide toggle below.
        if (popupWindow == null) {
            val popMsgView =
                LayoutInflater.from(this).inflate(R.layout.pop_msg_right_top_add, null)
            // The true argument makes the popup focusable while it is shown.
            popupWindow = PopupWindow(
                popMsgView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true
            )
            //设置是否允许在外点击使其消失，让popowindow点击外面可以消失,false则不能
            popupWindow?.isOutsideTouchable = true
            // A background is set together with isOutsideTouchable so that taps outside the menu
            // dismiss it.
            popupWindow?.setBackgroundDrawable(
                BitmapDrawable()
            )
            // Each menu item dismisses the popup before navigating.
            popMsgView.findViewById<TextView>(R.id.tv_add_friend)?.setOnClickListener {
                //添加好友
                popupWindow?.dismiss()
                AddFriendListActivity.start(this)
            }
            popMsgView.findViewById<TextView>(R.id.tv_group_chat)?.setOnClickListener {
                //发起群聊
                popupWindow?.dismiss()
                SelectFriendActivity.start(this)
            }
            popMsgView.findViewById<TextView>(R.id.tv_code).setOnClickListener {
                //二维码
                popupWindow?.dismiss()
                MyQRCodeActivity.start(this)
            }
            popMsgView.findViewById<TextView>(R.id.tv_scan).setOnClickListener {
                popupWindow?.dismiss()
                scan()
            }
            popupWindow?.setOnDismissListener {
            }
        }
        // Toggles: tapping the more icon while the menu is open closes it instead of showing it
        // again.
        if (popupWindow!!.isShowing) {
            popupWindow?.dismiss()
        } else {
            // Drops the menu below the toolbar, aligned to the right, with no offset.
            popupWindow?.showAsDropDown(
                findViewById<RelativeLayout>(R.id.rl_toolbar),
                0,
                0,
                Gravity.RIGHT
            )
        }
    }

    override fun getFriends(list: List<FriendsEntity>?) {
        // Both indicators are stopped before any check, so a refresh that returns no friends still
        // ends its spinner.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        // A null list and an empty list both leave the adapter empty.
        if (list.isNullOrEmpty()) {
            friendsAdapter.setNewInstance(mutableListOf())
            return
        }
        // Each friend's sort key is the uppercased pinyin of remarkName when it is non-empty, else
        // of nickName.
        list.forEach {
            if (TextUtils.isEmpty(it.remarkName)) {
                val pinyin = CharacterParser.getInstance().getSelling(it.nickName)
                it.pinyin = pinyin.toUpperCase()
            } else {
                val pinyin = CharacterParser.getInstance().getSelling(it.remarkName)
                it.pinyin = pinyin.toUpperCase()
            }
        }
        //分组，添加分组悬浮装饰
        //删除分割线
        if (sectionDecoration != null) {
            findViewById<RecyclerView>(R.id.recyclerView).removeItemDecoration(sectionDecoration!!)
        }
        //添加分割线
        var dataList = ArrayList<FriendsEntity>()
        dataList.addAll(list)
        //根据a-z进行排序源数据
        sectionDecoration = SectionItemDecoration(this, dataList)
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(sectionDecoration!!)
        // The adapter receives the list only after it is sorted with PinyinComparator.
        Collections.sort(dataList, PinyinComparator())
        friendsAdapter.setNewInstance(dataList)
    }

    override fun initData() {
        layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        friendsAdapter = FriendsListAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = friendsAdapter
            
        // Inflated with the RecyclerView as parent but not attached, so it gets layout params
        // while the adapter adds it as a header.
        headView = LayoutInflater.from(this)
            .inflate(R.layout.item_friend_address_list_header, findViewById<RecyclerView>(R.id.recyclerView), false)

        headView.findViewById<RelativeLayout>(R.id.rl_new_friend).setOnClickListener {//新的朋友
            NewFriendListActivity.start(this)
        }
            
        headView.findViewById<RelativeLayout>(R.id.rl_friend_circle)
            .setOnClickListener {//朋友圈
                // Records the "friend_launch_chat" point before opening the circle list.
                BuryPointUtil.bury(this@FriendListActivity, "friend_launch_chat")
                SelectCircleListActivity.start(this)
            }
        headView.findViewById<RelativeLayout>(R.id.rl_Contact_friend)
            .setOnClickListener {//通讯录好友
                // Opening phone contacts depends on READ_CONTACTS; this handler opens nothing
                // unless the permission is granted.
                AndPermissionUtil.getInstance().requestPermissions(
                    this@FriendListActivity,
                    "\u901a\u8baf\u5f55\u6743\u9650\u4f7f\u7528\u8bf4\u660e\uff1a\u7528\u4e8e\u597d\u53cb\u624b\u673a\u8054\u7cfb\u4eba\u83b7\u53d6\uff0c\u6dfb\u52a0\u597d\u53cb\u7b49\u573a\u666f",
                    object : AndPermissionUtil.OnPermissionGranted {
                        override fun onPermissionGranted() {
                            FriendContactListActivity.start(this@FriendListActivity)
                        }
                    },
                    Manifest.permission.READ_CONTACTS
                )
        }
        // Once added, the header takes adapter positions ahead of the friends, which
        // scrollToSection makes up for with headerLayoutCount.
        friendsAdapter.addHeaderView(headView)
        // A tap on the avatar opens FriendRemarksActivity for that friend's fid instead of a chat.
        friendsAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_photo -> {
                    //头像 点击进入 好友备注页面
                    val maDataBean = friendsAdapter.getItem(position)
                    FriendRemarksActivity.start(
                        this@FriendListActivity,
                        maDataBean?.fid.toString(),
                        ""
                    )
                }
            }
        }
		
        friendsAdapter.setOnItemClickListener { adapter, view, position ->
            val maDataBean = friendsAdapter.getItem(position)
            // The chat title follows the same rule as the sort key: remarkName if non-empty, else
            // nickName.
            var title =  if(TextUtils.isEmpty(maDataBean?.remarkName))maDataBean?.nickName.toString()else maDataBean?.remarkName.toString()
            // Opens a private RongIM conversation whose target id is the friend's fid.
            RongIM.getInstance().startConversation(
                this@FriendListActivity, Conversation.ConversationType.PRIVATE,
                maDataBean?.fid.toString(), title, null
            )
        }
        // First load; later loads come from pull-to-refresh and from onMessageEvent.
        getData()
        reFreshLayoutInit(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        // Only pull-to-refresh is used: load-more is turned off, and getFriends replaces the whole
        // list with setNewInstance.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {

        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            getData()
        }
    }

    private fun getData() {
        // This local uid hides the field of the same name; the friend query uses the id stored
        // under "userId".
        val uid = SpUtil.getString("userId","")
        mPresenter.myFriends(uid)
    }



    /**
     * 滑动到指定位置
     */
    private fun scrollToSection(section: String) {
        // An empty letter from the slide bar is ignored.
        if (TextUtils.isEmpty(section)) {
            return
        }
        val allData = friendsAdapter.data
        // Linear scan of the sorted data in which the first match wins. With one header and the
        // first "B" friend at data index 4, the list scrolls to adapter position 5.
        for (i in allData.indices) {
            val curSection = allData[i].getSection()
            val firstChar = curSection.substring(0, 1)
            if (TextUtils.equals(section, firstChar)) {
                // If layoutManager is still null, the block is skipped and the loop goes on
                // without scrolling.
                layoutManager?.run {
                    try {
                        // Offset 0 puts the matched friend at the top of the list.
                        scrollToPositionWithOffset(i + friendsAdapter.headerLayoutCount, 0)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Because run is inline, this return leaves scrollToSection itself and ends
                    // the search after the first match.
                    return
                }
            }
        }
    }

    /**
     * 获取扫描二维码返回结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request 999 that end in RESULT_OK are handled, so a cancelled scan does
        // nothing.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The "codedContent" extra is passed as it is to QSCodeParseUtil.codeParse, with
                // this activity as context.
                val content = data.getStringExtra("codedContent")
                QSCodeParseUtil.codeParse(this, content)
            }
        }
    }

    override fun getMsgRedDotEntity(entity: MsgRedDotEntity?) {
        // A null result leaves the header as it was.
        if (entity == null)
            return
        // reqCnt picks one of three header layouts: 0 shows the plain new-friend icon and label, 1
        // shows a single request card with its count, and any other value shows the count and,
        // when there is more than one request entry, a horizontal avatar strip.
        if (entity.reqCnt == 0) {
            headView.findViewById<TextView>(R.id.tv_new_friend_request_count)
                ?.visibility = View.GONE
            headView.findViewById<TextView>(R.id.tv_new_friend)
                ?.visibility = View.VISIBLE
            headView.findViewById<LinearLayout>(R.id.ll_friend_request)
                ?.visibility = View.GONE
            // This recyclerView id is looked up inside headView, so it is the header's request
            // strip and not the friend list.
            headView.findViewById<RecyclerView>(R.id.recyclerView)
                ?.visibility = View.GONE
            headView.findViewById<ImageView>(R.id.iv_new_friend)
                ?.setImageResource(R.mipmap.icon_new_new_friend)
            headView.findViewById<ImageView>(R.id.iv_new_friend)
                ?.visibility = View.VISIBLE
        } else if (entity.reqCnt == 1) {
            headView.findViewById<TextView>(R.id.tv_new_friend_request_count)
                ?.visibility = View.VISIBLE
            headView.findViewById<TextView>(R.id.tv_new_friend_request_count)
                ?.text = entity.reqCnt.toString()
            headView.findViewById<RecyclerView>(R.id.recyclerView)
                ?.visibility = View.GONE
            headView.findViewById<LinearLayout>(R.id.ll_friend_request)
                ?.visibility = View.VISIBLE
            headView.findViewById<TextView>(R.id.tv_new_friend)
                ?.visibility = View.GONE
            headView.findViewById<ImageView>(R.id.iv_new_friend)
                ?.visibility = View.VISIBLE
            // Name, message and avatar are filled in only when reqFriends holds exactly one entry;
            // otherwise the card keeps what it showed before.
            if (entity.reqFriends?.size == 1) {
                val friendsBean = entity.reqFriends?.get(0)
                headView.findViewById<TextView>(R.id.tv_friend_name)
                    ?.text = friendsBean?.nickName.toString()
                headView.findViewById<TextView>(R.id.tv_friend_request_tip)
                    ?.text = friendsBean?.verifyMsg.toString()
                var avatarUrl = entity.reqFriends?.get(0)?.avatarUrl
                // The requester's avatar replaces the default icon in iv_new_friend, loaded as a
                // circle.
                GlideManager.loadCircleImage(
                    this,
                    avatarUrl,
                    headView.findViewById<ImageView>(R.id.iv_new_friend)
                )
            }

        } else {
            headView.findViewById<ImageView>(R.id.iv_new_friend)
                ?.visibility = View.GONE
            headView.findViewById<TextView>(R.id.tv_new_friend)
                ?.visibility = View.GONE
            headView.findViewById<TextView>(R.id.tv_new_friend_request_count)
                ?.visibility = View.VISIBLE
            headView.findViewById<TextView>(R.id.tv_new_friend_request_count)
                ?.text = entity.reqCnt.toString()
            // The elvis operator binds tighter than the comparison, so a null reqFriends counts as
            // 0 and the strip and card are left as they were.
            if (entity.reqFriends?.size ?: 0 > 1) {//有多条朋友请求
                headView.findViewById<LinearLayout>(R.id.ll_friend_request)
                    ?.visibility = View.GONE
                headView.findViewById<RecyclerView>(R.id.recyclerView)
                    ?.visibility = View.VISIBLE
                headView.findViewById<RecyclerView>(R.id.recyclerView)
                    ?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                // A new adapter is made on every result that has several requests, filled with
                // reqFriends.
                var msgRequestFriendAdapter = MsgRequestFriendAdapter()
                msgRequestFriendAdapter.setNewInstance(entity.reqFriends)
                headView.findViewById<RecyclerView>(R.id.recyclerView)
                    ?.adapter = msgRequestFriendAdapter
                // Any ACTION_UP on the strip, including the end of a swipe, clicks the new-friend
                // row, which opens NewFriendListActivity; returning false leaves the event
                // unconsumed, so the strip can still scroll.
                headView.findViewById<RecyclerView>(R.id.recyclerView)
                    .setOnTouchListener { _, event ->
                        if (event.action == MotionEvent.ACTION_UP) {
                            headView.findViewById<RelativeLayout>(R.id.rl_new_friend)
                                .performClick()
                        }
                        return@setOnTouchListener false
                    }
            }

        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.what) {
            // Event codes 3027 and 4000 both reload the friend list; other codes are ignored.
            3027 -> getData()

            4000 ->  getData()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in initView so the bus stops delivering to this activity once
        // it is destroyed.
        EventBus.getDefault().unregister(this)
    }
}
