/*
 * Shows another user's profile page: a collapsing header with avatar and name, a single "动态" tab
 * holding a FriendCircleFragment for that user, and buttons to go back, open a private chat or
 * send a friend request. initData runs initTab first, which reads the target id from the launching
 * Intent and the current user's id, and only then asks the presenter for the profile and the
 * friendship state. The presenter answers through getUserInfo and friendHasShip, which fill the
 * header and decide whether the chat or the add-friend button shows. The stored userInfo is shared
 * by the chat button, the add-friend button and the dialog, and none of them acts until
 * getUserInfo has stored a non-null profile.
 */
package com.seltavex.topeducation.business.person

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.ZJYPagerAdapter
import com.seltavex.topeducation.business.chat.IMManager
import com.seltavex.topeducation.business.fragment.MyCommonNavigatorAdapter
import com.seltavex.topeducation.business.friendcircle.fragment.FriendCircleFragment
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.dialog.AddFriendDialog
import com.seltavex.topeducation.persenter.UserHomePagePresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.StatusBarUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.UserHomePageView
import com.seltavex.topeducation.widget.AppBarStateChangeListener

import io.rong.imlib.model.Conversation

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/*
* 用户主页
* */
class UserHomePageActivity : BaseActivity<UserHomePageView, UserHomePagePresenter>(), UserHomePageView {



    /**
     * Profile of the viewed user, null until getUserInfo receives a non-null entity; the chat and
     * add-friend click handlers check it before acting.
     */
    var userInfo: UserInfoEntity? = null

    var mCommonNavigatorAdapter: MyCommonNavigatorAdapter? = null

    var dialog:AddFriendDialog? = null

    /**
     * Id of the logged-in user, filled in initTab from UserRoleCheckUtil.
     */
    var userId:String? = ""
    /**
     * Id of the profile being viewed, taken from the "userId" Intent extra in initTab; it stays
     * null if the extra is missing.
     */
    var mTargetId:String? = ""

    override fun createPresenter() = UserHomePagePresenter()


    override fun provideContentViewId(): Int = R.layout.activity_user_home_page_viewpager

    override fun initView() {

    }


    override fun init() {

    }


    override fun initData() {
        // initTab must run first because it assigns mTargetId and userId, which both presenter
        // calls below read.
        initTab()
        mPresenter.getUserInfo(mTargetId)
        mPresenter.friendHasShip(mTargetId,userId)
    }



    /**
     * function:初始化Tab
     */
    private fun initTab() {

        mTargetId = intent.getStringExtra("userId")
        userId = UserRoleCheckUtil.getUserId()

        val userHomeTitleList: MutableList<String> = arrayListOf("动态")

        val commonNavigator = CommonNavigator(this)
        val fragments: ArrayList<Fragment> = arrayListOf()


        // The fragment gets "3" and the target id as given; an absent id is passed as an empty
        // string.
        fragments.add(FriendCircleFragment.newInstance("3", mTargetId ?: ""))

        val adapter = ZJYPagerAdapter(supportFragmentManager, fragments)
        findViewById<ViewPager>(R.id.pager).adapter = adapter

        mCommonNavigatorAdapter = MyCommonNavigatorAdapter(userHomeTitleList)
        // Tapping a tab title moves the pager to the same index; ViewPagerHelper.bind below keeps
        // the indicator in step when the pager is swiped.
        mCommonNavigatorAdapter?.setOnListener(object : MyCommonNavigatorAdapter.Listener {
            override fun onItemTabPosition(position: Int) {
                findViewById<ViewPager>(R.id.pager).currentItem = position
            }
        })
        commonNavigator.adapter = mCommonNavigatorAdapter
        findViewById<MagicIndicator>(R.id.magicIndicator).setNavigator(commonNavigator)
        ViewPagerHelper.bind(findViewById(R.id.magicIndicator), findViewById(R.id.pager))


        findViewById<ImageView>(R.id.iv_nav_back).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })


        findViewById<ImageView>(R.id.iv_nav_chat).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // Until the profile has loaded a tap does nothing. The conversation title is the
                // remark name when one is set, otherwise the nickname.
                if (null != userInfo) {
                    val conversationType: Conversation.ConversationType =
                        Conversation.ConversationType.PRIVATE
                    val targetId:String = userInfo?.uid.toString()
                    var tittle = userInfo?.nickName.toString()
                    if(!TextUtils.isEmpty(userInfo?.remarkName)){
                        tittle = userInfo?.remarkName.toString()
                    }

                    IMManager.getInstance()
                        .startConversation(this@UserHomePageActivity, conversationType, targetId, tittle)

                }
            }

        })

        //如果是自己不显示私信
        if (UserRoleCheckUtil.isMineSelf(UserRoleCheckUtil.getUserId(), mTargetId)) {
            // On one's own page the chat button is hidden here; friendHasShip sets its visibility
            // again when the friendship answer arrives.
            findViewById<ImageView>(R.id.iv_nav_chat).visibility = View.GONE
        }



        // 获取状态栏高度
        val statusHeight: Int = DensityUtil.getStatusBarHeight()
        // 动态设置Toolbar的高度
        var lp: ViewGroup.LayoutParams = findViewById<Toolbar>(R.id.toolbar).getLayoutParams()
        (lp as CollapsingToolbarLayout.LayoutParams).height = statusHeight + DensityUtil.dip2px(44F)
        // 设置导航栏的上边距
        lp  = findViewById<RelativeLayout>(R.id.rl_nav).getLayoutParams()
        (lp as Toolbar.LayoutParams).topMargin = statusHeight
        // The Toolbar above is sized to the status bar height plus dip2px(44F), and the nav row is
        // pushed down by the status bar height, so a 72 px status bar and a 132 px result from
        // dip2px give a 204 px Toolbar whose content starts 72 px down. This listener then
        // switches the header's look on each state change.
        findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(object : AppBarStateChangeListener() {

            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?) {
                // Collapsed gives a white Toolbar, light status bar mode and the name in the
                // title; expanded or in-between gives a transparent Toolbar, dark mode and no
                // title.
                if (state == State.COLLAPSED) {
                    //折叠状态
                    findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(CommonUtil.getColor(R.color.white))

                    StatusBarUtil.setLightMode(this@UserHomePageActivity)
                    //折叠后用户名显示在导航栏上
                    findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
                } else {
                    //展开或中间状态
                    findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(CommonUtil.getColor(R.color.transparent))
                    StatusBarUtil.setDarkMode(this@UserHomePageActivity)
                    findViewById<TextView>(R.id.tv_title).visibility = View.GONE
                }
            }

            // Required by AppBarStateChangeListener; only state changes are used here, not raw
            // offsets.
            override fun onOffsetChanged(appBarLayout: AppBarLayout?) {

            }



        })
    }


    /**
     * The loading indicator is hidden whatever the result; a null entity leaves userInfo and the
     * header unchanged. Both the large name and the collapsed title show the remark name if set,
     * else the nickname.
     */
    override fun getUserInfo(userInfo: UserInfoEntity?) {
        hideLoading()
        if (null != userInfo) {
            this.userInfo = userInfo
            GlideManager.loadCircleImageWidthBorder(this, userInfo.avatarUrl, findViewById(R.id.iv_photo), R.mipmap.icon_mine_user_default)
            //用户名称
            if (TextUtils.isEmpty(userInfo.remarkName)) {
                findViewById<TextView>(R.id.tv_userName).text = userInfo.nickName.toString()
                findViewById<TextView>(R.id.tv_title).text = userInfo.nickName.toString()
            } else {
                findViewById<TextView>(R.id.tv_userName).text = userInfo.remarkName.toString()
                findViewById<TextView>(R.id.tv_title).text = userInfo.remarkName.toString()
            }


        }

    }

    override fun friendHasShip(hasShip: String?) {
        // Only the exact string "true" counts as friends; any other value, null included, hides
        // the chat button. The add-friend button appears only when the viewed user is not the
        // current user, and its click opens the dialog once the profile has loaded.
        if ("true" == hasShip) {
            findViewById<ImageView>(R.id.iv_add_friend).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_nav_chat).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_nav_chat).visibility = View.GONE
            if (!UserRoleCheckUtil.isMineSelf(userId, mTargetId)) {
                findViewById<ImageView>(R.id.iv_add_friend).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_add_friend).setOnClickListener( object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        if (null != userInfo) requestFriendDialog()
                    }
                })

            }
        }
    }


    private fun requestFriendDialog() {
        // A dialog left from an earlier tap is dismissed before a new one replaces it, so at most
        // one stays open.
        if (dialog != null && dialog != null) {
            dialog?.dismiss()
        }
        dialog = AddFriendDialog(this)
        // When the dialog reports its value (it), the presenter sends the friend request with both
        // ids and that value.
        dialog?.setListening {
            mPresenter.requestAddFriend(userId,mTargetId,it)
        }

        // The dialog is given the profile loaded by getUserInfo; requestFriendDialog is only
        // reached once that is non-null.
        dialog?.setData(userInfo)


        dialog?.show()

    }

    companion object {

        /**
         * Opens this page for the given user id, which initTab later reads back as mTargetId.
         */
        @JvmStatic
        fun start(context: Context, userId: String?) {
            val starter = Intent(context, UserHomePageActivity::class.java)
                    .putExtra("userId", userId)

            context.startActivity(starter)
        }

    }



}
