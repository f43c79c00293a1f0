/*
 * Hosts a two-tab screen, titled 好友 and 广场, whose pages are FriendCircleFragment instances created
 * with "1" and "2". initData wires the ViewPager to a MagicIndicator through
 * MyCommonNavigatorAdapter. Tapping a tab sets the pager's current item, and ViewPagerHelper.bind
 * keeps the indicator in step when the user swipes. The screen opens on the second tab. The header
 * also gives two ways into the publish screen and shows the stored avatar, which opens a user home
 * page when tapped.
 */
package com.seltavex.topeducation.business.friendcircle

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseEmptyActivity
import com.seltavex.topeducation.business.ZJYPagerAdapter
import com.seltavex.topeducation.business.fragment.MyCommonNavigatorAdapter
import com.seltavex.topeducation.business.friendcircle.fragment.FriendCircleFragment
import com.seltavex.topeducation.business.friendcircle.publish.FriendCirclePublishPostActivity
import com.seltavex.topeducation.business.person.UserHomePageActivity
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import kotlinx.android.synthetic.main.activity_friend_circle.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * 学友圈还是广场
 */
class FriendCircleActivity : BaseEmptyActivity() {
    private lateinit var userId: String
    override fun initView() {
        hideLoading()
    }

    /**
     * titleList and fragmentList must keep the same order and size, because tapping tab i selects
     * pager page i through the listener below.
     */
    override fun initData() {
        userId = SpUtil.getString("userId", "")

        iv_back.setOnClickListener {
            finish()
        }

        val titleList = mutableListOf("好友", "广场")
        val commonNavigator = CommonNavigator(this)
        val fragmentList = ArrayList<Fragment>().apply {
            add(FriendCircleFragment.newInstance("1"))
            add(FriendCircleFragment.newInstance("2"))
        }

        val adapter = ZJYPagerAdapter(supportFragmentManager, fragmentList)
        pager.adapter = adapter
        val commonNavigatorAdapter = MyCommonNavigatorAdapter(titleList).apply {
            setOnListener(object : MyCommonNavigatorAdapter.Listener {
                override fun onItemTabPosition(position: Int) {
                    pager.currentItem = position
                }
            })
        }
        // The navigator must have its adapter before it is set on magicIndicator and bound to the
        // pager.
        commonNavigator.adapter = commonNavigatorAdapter

        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, pager)
        // Setting this after bind lets the page-change callbacks move the indicator to the second
        // tab as well.
        pager.currentItem = 1

        tv_publish_right.setCompoundDrawablesWithIntrinsicBounds(
            CommonUtil.getDrawable(R.mipmap.icon_friend_cirlce_nav_publish), null, null, null
        )
        // The header button and the rl_publish row both open the same publish screen.
        tv_publish_right.setOnClickListener {
            FriendCirclePublishPostActivity.start(this)
        }

        rl_publish.setOnClickListener {
            FriendCirclePublishPostActivity.start(this)
        }

        GlideManager.loadCircleImage(
            this, SpUtil.getString("userImg", ""),
            iv_photo, R.mipmap.icon_mine_user_default
        )
        // This tap takes the id from UserRoleCheckUtil, not from the userId field read from SpUtil
        // above.
        iv_photo.setOnClickListener {
            UserHomePageActivity.start(this, UserRoleCheckUtil.getUserId())
        }
    }

    override fun provideContentViewId() = R.layout.activity_friend_circle

    companion object {
        /**
         * Lets Java callers write FriendCircleActivity.start(context) without going through
         * Companion.
         */
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, FriendCircleActivity::class.java)
            context.startActivity(intent)
        }
    }
}
