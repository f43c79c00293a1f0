package com.seltavex.topeducation

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ObjectUtils
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.seltavex.topeducation.app.App
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.chat.IMManager
import com.seltavex.topeducation.business.classify.WikiFragment
import com.seltavex.topeducation.business.home.HomeFragment
import com.seltavex.topeducation.business.home.MineFragment
import com.seltavex.topeducation.business.home.NewListVideoFragment
import com.seltavex.topeducation.business.home.entity.MsgRedDotEntity
import com.seltavex.topeducation.business.newCircle.HotSpotFragment
import com.seltavex.topeducation.dialog.NotificationTipDialog
import com.seltavex.topeducation.entity.VersionEntity
import com.seltavex.topeducation.persenter.HomePresenter
import com.seltavex.topeducation.utils.AliPushUtil
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.LocationUtil
import com.seltavex.topeducation.utils.NotificationUtil
import com.seltavex.topeducation.utils.PhotoSelectUtil
import com.seltavex.topeducation.utils.SpUpdateUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.utils.URILinkUtil
import com.seltavex.topeducation.utils.UpdateUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.utils.common.StatusBarUtil
import com.seltavex.topeducation.utils.common.ViewUtil
import com.seltavex.topeducation.view.HomeView
import com.seltavex.topeducation.widget.DragView
import com.seltavex.topeducation.widget.MessageEvent
import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.message.ImageMessage
import io.rong.message.TextMessage
import java.util.UUID
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity<HomeView, HomePresenter>(), HomeView {


    private var time: Long = 0
    private lateinit var homeFragment: HomeFragment
    private lateinit var mineFragment: MineFragment
    private lateinit var mFragmentTransaction: FragmentTransaction
    private lateinit var circleFragment: NewListVideoFragment
    private var msgFragment: HotSpotFragment? = null
    private lateinit var wikiFragment: WikiFragment
    private var userId = ""
    private var unPointMsg = 0
    private var unReadCount = 0

    private var messageId = ""

    var index = 0

    // 定位成功后保存所在省份并停止定位
    private var locationListener: AMapLocationListener = AMapLocationListener { location: AMapLocation? ->
        if (location != null && location.errorCode == 0) {
            // The province is saved only for a logged-in user and when a city was resolved.
            // Location stops only after a successful fix, so failed fixes leave it running.
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(location.city)) {
                SpUtil.putString("user_location", location.province)
            }
            LocationUtil.getInstance().stopLocation()
        }
    }

    fun getTabIndex(): Int {
        return index
    }

    override fun init() {
        // 沉浸式状态栏，首页界面全屏显示
        StatusBarUtil.setStatusBarTransparent(window)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The new intent replaces the old one, so linkH5 and the push handling in connectSuccess
        // read the latest extras.
        this.intent = intent
        linkH5()
        getUserInfo()
        connectRongYun()
        mineFragment?.getData()
        homeFragment?.getData()
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        hideLoading()
    }

    override fun initData() {
        // The id is generated once and kept afterwards. A UUID has 36 characters including 4
        // dashes, so 32 are stored.
        if (TextUtils.isEmpty(UserRoleCheckUtil.getMobileId())) {
            val mobileId = UUID.randomUUID().toString()
            SpUpdateUtil.putString("mobileId", mobileId.replace("-", ""))
        }
        initFragment()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.what) {
            // Re-reads userId before reconnecting, since connectRongYun needs a non-empty id.
            101 -> {
                getUserInfo()
                connectRongYun()
                mineFragment?.getData()
                homeFragment?.getData()
            }
            102 -> {
                // Logout order: show the home tab and blank userId so later callbacks skip user
                // requests. Then unbind push before the preferences are wiped. Finally every
                // activity is finished and a fresh MainActivity is launched.
                changeFragment(0)
                userId = ""
                unBindUser()
                SpUtil.clearSp()
                App.getInstance().finishAllActivity()
                start(this@MainActivity)
            }
            // Same logout sequence as 102.
            401 -> {
                changeFragment(0)
                userId = ""
                unBindUser()
                SpUtil.clearSp()
                App.getInstance().finishAllActivity()
                start(this@MainActivity)
            }
            // These codes only refresh the red-dot counts, and 3011 and 3041 re-read the IM unread
            // count.
            3007, 3054, 3068 -> {
                mPresenter.msgPoints(userId)
            }
            3011, 3041 -> getUnreadCount()
            3003 -> {
                // Events without a value, or whose value is not a Message, are ignored.
                val value: Any = event.value1 ?: return
                if (value !is Message) return
                val message = value
                // The same message can arrive here more than once, so it is skipped when its id
                // matches the last one handled. Only that last id is remembered, not a full
                // history.
                if (ObjectUtils.equals(message.messageId.toString(), messageId)) return
                messageId = message.messageId.toString()
                val conversationType: Conversation.ConversationType = message.conversationType
                val targetId = message.targetId
                val objectName: String = message.objectName
                // Only outgoing messages are reported. Text content goes to msgAnalysis, while
                // images are uploaded from their local path. Other content types are ignored.
                if (message.messageDirection == Message.MessageDirection.SEND) { // 发送消息
                    when (val msgContent: MessageContent = message.content) {
                        is TextMessage -> {
                            val con = msgContent.content
                            mPresenter.msgAnalysis(
                                userId,
                                targetId,
                                con,
                                objectName,
                                conversationType.value.toString()
                            )
                        }
                        is ImageMessage -> {
                            val path = msgContent.localPath.path
                            mPresenter.uploadFile(
                                path,
                                userId,
                                targetId,
                                objectName,
                                conversationType.value.toString(),
                                "1"
                            )
                        }
                    }
                }
            }
            else -> {

            }
        }
    }

    /**
     * 获取未读消息数
     */
    private fun getUnreadCount() {
        val conversationTypes = arrayOf(
            Conversation.ConversationType.GROUP,
            Conversation.ConversationType.PRIVATE,
            Conversation.ConversationType.SYSTEM
        )
        // Counts group, private and system conversations. A null result or an error leaves
        // unReadCount unchanged.
        RongIM.getInstance()
            .getUnreadCount(conversationTypes, false, object : RongIMClient.ResultCallback<Int>() {
                override fun onSuccess(p0: Int?) {
                    p0?.let {
                        unReadCount = it
                        showUnreadCount()
                    }
                }

                override fun onError(p0: RongIMClient.ErrorCode?) {
                }
            })
    }

    /**
     * 显示消息条数
     */
    private fun showUnreadCount() {
        // Only visibility is toggled here. The numeric count goes to the app icon badge.
        tv_msg_count.visibility = ViewUtil.getVisibility(unReadCount > 0)
        // 应用图标角标数
        NotificationUtil.sendIconNumNotification(unReadCount)
    }

    /**
     * 绑定用户id
     */
    private fun getUserInfo() {
        // userId is re-read from preferences on every call. Push is bound only when it is
        // non-empty.
        userId = SpUtil.getString("userId", "")
        if (!TextUtils.isEmpty(userId)) {
            AliPushUtil.bindUser(AliPushUtil.getEnvUserId(userId))
        }
    }

    private fun initFragment() {
        rl_guide.visibility = View.GONE
        getUserInfo()
        // 初始化4个Fragment
        homeFragment = HomeFragment()
        circleFragment = NewListVideoFragment()
        msgFragment = HotSpotFragment()
        mineFragment = MineFragment()
        wikiFragment = WikiFragment()
        // 开始事物
        mFragmentTransaction = supportFragmentManager.beginTransaction()
        // 加载fragment
        mFragmentTransaction.replace(R.id.frame_main, homeFragment)
        // 添加fragment
        mFragmentTransaction.add(R.id.frame_main, circleFragment)
        mFragmentTransaction.add(R.id.frame_main, msgFragment!!)
        mFragmentTransaction.add(R.id.frame_main, mineFragment)
        mFragmentTransaction.add(R.id.frame_main, wikiFragment)
        // Allows the commit even after the state has been saved, instead of throwing.
        mFragmentTransaction.commitAllowingStateLoss()
        // Runs as its own transaction after the adds, leaving only home visible.
        changeFragment(0)
        //h5跳转
        linkH5()
        connectRongYun()
        rl_home.setOnClickListener { changeFragment(0) }
        rl_community.setOnClickListener { changeFragment(1) }
        rl_msg.setOnClickListener { changeFragment(2) }
        rl_mine.setOnClickListener { changeFragment(3) }
        tv_classify.setOnClickListener { changeFragment(4) }
        mPresenter.getAppVersion()
    }

    /**
     * 分类界面引导页
     */
    private fun guidePage() {
        // The guide shows until the first tap, which stores the flag. The top margin clears the
        // transparent status bar set in init.
        val isGuidePage = SpUpdateUtil.getBoolean("is_guide_wiki_page", false)
        if (!isGuidePage) {
            rl_guide.visibility = View.VISIBLE
            val layoutParams = iv_guide.layoutParams as RelativeLayout.LayoutParams
            layoutParams.topMargin = DensityUtil.getStatusBarHeight()
            rl_guide.setOnClickListener {
                rl_guide.visibility = View.GONE
                SpUpdateUtil.putBoolean("is_guide_wiki_page", true)
            }
        }
    }

    /**
     * 消息界面引导页
     */
    private fun msgGuidePage() {
        val isGuidePage = SpUpdateUtil.getBoolean("is_guide_mine_msg_page", false)
        // Shown once. The flag is stored on the first tap, and switching tabs hides it without
        // storing.
        if (!isGuidePage) {
            iv_msg_guide.visibility = View.VISIBLE
            iv_msg_guide.setOnClickListener {
                iv_msg_guide.visibility = View.GONE
                SpUpdateUtil.putBoolean("is_guide_mine_msg_page", true)
            }
        }
    }

    /**
     * h5 跳转
     */
    private fun linkH5() {
        URILinkUtil.linkH5(this, intent)
    }

    /**
     * 连接融云
     */
    private fun connectRongYun() {
        // Not logged in means no token request and no IM connection.
        if (!TextUtils.isEmpty(userId)) mPresenter.getRcToken(userId)
    }

    /**
     * 融云连接成功回调
     */
    private fun connectSuccess() {
        // Push handling reads the current intent, so a tapped notification is handled once IM is
        // connected. The conversation list results are not used.
        IMManager.getInstance().pushMsgBackGround(this, intent)
        getUnreadCount()
        RongIMClient.getInstance().getConversationList(
            object : RongIMClient.ResultCallback<List<Conversation>>() {
                override fun onSuccess(p0: List<Conversation>?) {
                }

                override fun onError(p0: RongIMClient.ErrorCode?) {
                }
            }, Conversation.ConversationType.GROUP, Conversation.ConversationType.SYSTEM
        )
        if (!TextUtils.isEmpty(userId)) mPresenter.msgPoints(userId)
    }

    /**
     * 设置通知权限
     */
    private fun notificationDialog() {
        //没有通知权限
        if (!NotificationUtil.areNotificationsEnabled(this@MainActivity)) {
            val notificationTip =
                SpUtil.getString("notification_tip", "")
            if (TextUtils.isEmpty(notificationTip)) {
                val notificationTipDialog = NotificationTipDialog(this@MainActivity)
                notificationTipDialog.show()
            }
        }
    }

    /**
     * fragment 切换
     *
     * @param position
     */
    private fun changeFragment(position: Int) {
        iv_msg_guide.visibility = View.GONE
        index = position
        // 显示之前隐藏所有的fragment
        mFragmentTransaction = supportFragmentManager.beginTransaction()
        mFragmentTransaction.hide(homeFragment)
        mFragmentTransaction.hide(circleFragment)
        mFragmentTransaction.hide(msgFragment!!)
        mFragmentTransaction.hide(mineFragment)
        mFragmentTransaction.hide(wikiFragment)
        when (position) {
            0 -> {
                tv_home.isSelected = true
                tv_mine.isSelected = false
                tv_community.isSelected = false
                tv_msg.isSelected = false
                tv_classify.isSelected = false
                mFragmentTransaction.show(homeFragment)
                StatusBarUtil.setLightMode(this)
                // Video plays only on tab 1 and is paused on every other tab.
                circleFragment.onPauseVideo()
                msgGuidePage()
            }
            1 -> {
                tv_home.isSelected = false
                tv_mine.isSelected = false
                tv_community.isSelected = true
                tv_msg.isSelected = false
                tv_classify.isSelected = false
                mFragmentTransaction.show(circleFragment)
                StatusBarUtil.setLightMode(this)
                circleFragment.onResumeVideo()
            }
            2 -> {
                // The dialog appears only while notifications are disabled and no notification_tip
                // value is stored.
                notificationDialog()
                tv_home.isSelected = false
                tv_mine.isSelected = false
                tv_community.isSelected = false
                tv_msg.isSelected = true
                tv_classify.isSelected = false
                mFragmentTransaction.show(msgFragment!!)
                StatusBarUtil.setLightMode(this)
                if (!TextUtils.isEmpty(userId)) mPresenter.msgPoints(userId)
                circleFragment.onPauseVideo()
            }
            3 -> {
                tv_home.isSelected = false
                tv_mine.isSelected = true
                tv_community.isSelected = false
                tv_msg.isSelected = false
                tv_classify.isSelected = false
                mFragmentTransaction.show(mineFragment)
                StatusBarUtil.setLightMode(this)
                circleFragment.onPauseVideo()
            }
            // Position 4 shows the wiki, with its guide overlay.
            4 -> {
                tv_home.isSelected = false
                tv_mine.isSelected = false
                tv_community.isSelected = false
                tv_msg.isSelected = false
                tv_classify.isSelected = true
                mFragmentTransaction.show(wikiFragment)
                StatusBarUtil.setLightMode(this)
                guidePage()
                circleFragment.onPauseVideo()
            }
        }
        mFragmentTransaction.commitAllowingStateLoss()
    }

    override fun onBackPressed() {
        // Exiting takes two presses within 1000 ms. The first press, or any press after a longer
        // gap, only shows the toast and restarts the timer. Since time starts at 0, the very first
        // press never exits.
        if (System.currentTimeMillis() - time > 1000) {
            Toast.makeText(this, getString(R.string.app_out), Toast.LENGTH_SHORT).show()
            time = System.currentTimeMillis()
        } else {
            IMManager.getInstance().clearUnit()
            App.getInstance().finishAllActivity()
        }
    }

    private fun unBindUser() {
        AliPushUtil.unBindUser()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register in initView.
        EventBus.getDefault().unregister(this)
        LocationUtil.getInstance().onDestroy()
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_main
    }

    override fun createPresenter(): HomePresenter {
        return HomePresenter()
    }

    override fun getAppVersion(entity: VersionEntity?) {
        if (entity != null) {
            val vName = AppUtils.getAppVersionName()
            // No update is offered when the server version string equals the local one, or when
            // compareVersion does not return exactly 1. In that case only the share data is
            // loaded.
            if (vName.equals(entity.versionCode) || CommonUtil.compareVersion(
                    entity.versionCode, vName
                ) != 1
            ) {
                homeFragment?.getShareData()
            } else {
                if (entity.forceUp == 1) {
                    UpdateUtil.update(entity)
                } else if (TextUtils.isEmpty(SpUtil.getString(entity.versionCode, ""))) {
                    UpdateUtil.update(entity)
                }
            }
        }
    }

    override fun getRcToken(token: String?) {
        if (token != null) {
            RongIM.connect(token, object : RongIMClient.ConnectCallback() {
                override fun onSuccess(s: String) {
                    connectSuccess()
                }

                override fun onError(errorCode: RongIMClient.ConnectionErrorCode) {
                    // Only a rejected token triggers a new token request. Other connection errors
                    // are not retried here.
                    if (errorCode == RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT) {
                        mPresenter.getRcToken(userId)
                    }
                }

                override fun onDatabaseOpened(code: RongIMClient.DatabaseOpenStatus) {}
            })
        }
    }

    override fun getMsgRedDotEntity(entity: MsgRedDotEntity?) {
        if (entity != null) {
            // The badge shows when the IM unread count plus reqCnt is above zero. unPointMsg
            // instead sums reqCnt and unReadGoodCommentCnt.
            unPointMsg = entity.reqCnt + entity.unReadGoodCommentCnt
            tv_msg_count.visibility = ViewUtil.getVisibility(unReadCount + entity.reqCnt > 0)
            mineFragment?.setUnReadCount(unPointMsg)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null path means the result was not a photo selection, and nothing is loaded.
        val path = PhotoSelectUtil.getPhotoPath(this, requestCode, data)
        if (path != null) {
            mineFragment?.loadLocalPhoto(path)
        }
    }

    fun showDragView() {
        dragView?.visibility = View.VISIBLE
        // The container height is passed before reset so the view is sized before the 2000 ms drop
        // animation. When the animation ends, the scope view is opened.
        dragView?.setContentHeight(cs_container.height)
        dragView?.reset()
        YoYo.with(Techniques.DropOut)
            .duration(2000)
            .repeat(0)
            .interpolate(AccelerateDecelerateInterpolator())
            .withListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                    msgFragment?.onShowScope()
                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {

                }

            })
            .playOn(dragView)
    }

    companion object {
        /**
         * 主页启动
         * @param context context
         */
        @JvmStatic
        fun start(
            context: Context,
            targetId: String? = "",
            conversationType: Int? = 0
        ) {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("targetId", targetId)
            intent.putExtra("conversationType", conversationType)
            context.startActivity(intent)
        }
    }
}
