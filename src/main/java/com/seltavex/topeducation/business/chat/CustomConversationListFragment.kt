/*
 * Builds and keeps up to date a header for the chat conversation list, with rows for notification
 * settings, friend circle, contacts, friend requests, circle messages and a login prompt. The
 * inflated header and the inherited emptyView get the same click wiring and the same updates, so
 * the rows look alike whether or not any conversations exist. notificationShow and
 * setRequestFriendSyn are called from outside and only reach the header after onAddHeaderView has
 * run. onResolveAdapter supplies the custom list adapter.
 */
package com.seltavex.topeducation.business.chat

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.seltavex.topeducation.R
import com.seltavex.topeducation.business.chat.circle.CircleMsgActivity
import com.seltavex.topeducation.business.friendcircle.FriendCircleActivity
import com.seltavex.topeducation.business.friends.FriendListActivity
import com.seltavex.topeducation.business.friends.FriendsEntity
import com.seltavex.topeducation.business.friends.NewFriendListActivity
import com.seltavex.topeducation.business.login.LoginActivity
import com.seltavex.topeducation.utils.BuryPointUtil
import com.seltavex.topeducation.utils.NotificationUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.utils.common.ViewUtil
import io.rong.imkit.utils.RongDateUtils

class CustomConversationListFragment : ZJYConversationListFragment() {
    /**
     * Assigned only in onAddHeaderView; until then it is null and the update methods skip the
     * header through their safe calls.
     */
    var mHeadView: View? = null

    override fun onAddHeaderView(): List<View> {
        val list: MutableList<View> = ArrayList()
        // Inflated with no parent and not attached, because the list itself adds the returned
        // views.
        mHeadView = LayoutInflater.from(context).inflate(R.layout.layout_msg_header, null, false)
        list.add(mHeadView!!)
        initClick(mHeadView)
        // emptyView is wired with the same ids, so its layout needs every view that initClick
        // looks up.
        initClick(emptyView)
        return list
    }

    private fun initClick(headView: View?) {
        // A null view, such as an emptyView not yet present, is skipped with no wiring.
        headView ?: return
        headView.findViewById<RelativeLayout>(R.id.rl_notification).setOnClickListener {
            NotificationUtil.startNotificationSetting(activity)
        }
        headView.findViewById<RelativeLayout>(R.id.rl_friend_circle).setOnClickListener {
            // These rows open their screen only when the login check returns true; the friend
            // circle row also records a bury point before starting.
            if (UserRoleCheckUtil.authIsLoginToast(requireActivity())) {
                BuryPointUtil.bury(requireActivity(), "friend_circle_click")
                FriendCircleActivity.start(requireActivity())
            }
        }
        headView.findViewById<RelativeLayout>(R.id.rl_contact_friend).setOnClickListener {
            if (UserRoleCheckUtil.authIsLoginToast(requireActivity())) {
                FriendListActivity.start(requireActivity())
            }
        }
        headView.findViewById<RelativeLayout>(R.id.rl_friend_request).setOnClickListener {
            if (UserRoleCheckUtil.authIsLoginToast(requireActivity())) {
                NewFriendListActivity.start(requireActivity())
            }
        }
        headView.findViewById<TextView>(R.id.tv_circle_msg).setOnClickListener {
            if (UserRoleCheckUtil.authIsLoginToast(requireActivity())) {
                CircleMsgActivity.start(requireActivity())
            }
        }
        val llNoLoginEmpty = headView.findViewById<LinearLayout>(R.id.ll_noLogin_empty)
        // Set once at wiring time from whether userId is empty, through ViewUtil.getVisibility; it
        // is not rechecked later in this class.
        llNoLoginEmpty.visibility = ViewUtil.getVisibility(TextUtils.isEmpty(UserRoleCheckUtil.userId))
        // The login button opens login with no login check.
        headView.findViewById<TextView>(R.id.tv_goLogin).setOnClickListener {
            LoginActivity.start(requireActivity())
        }
    }

    fun notificationShow() {
        // The notification row appears only while notifications are disabled, and the header and
        // empty view get the same state.
        if (NotificationUtil.areNotificationsEnabled(activity)) {
            mHeadView?.findViewById<RelativeLayout>(R.id.rl_notification)?.visibility = View.GONE
            emptyView?.findViewById<RelativeLayout>(R.id.rl_notification)?.visibility = View.GONE
        } else {
            mHeadView?.findViewById<RelativeLayout>(R.id.rl_notification)?.visibility = View.VISIBLE
            emptyView?.findViewById<RelativeLayout>(R.id.rl_notification)?.visibility = View.VISIBLE
        }
    }

    override fun onResolveAdapter(context: Context): CustomConversationListAdapter {
        return CustomConversationListAdapter(context)
    }

    fun setRequestFriendSyn(list: List<FriendsEntity>?) {
        // With a null or empty list the request row is hidden in both views, and the empty view
        // shows its no-message block instead.
        if (list.isNullOrEmpty()) {
            mHeadView?.findViewById<RelativeLayout>(R.id.rl_friend_request)?.visibility = View.GONE
            emptyView?.findViewById<RelativeLayout>(R.id.rl_friend_request)?.visibility = View.GONE
            emptyView?.findViewById<LinearLayout>(R.id.ll_msg_empty)?.visibility = View.VISIBLE
            return
        }
        mHeadView?.findViewById<RelativeLayout>(R.id.rl_friend_request)?.visibility = View.VISIBLE
        // Only the first request is described, while the badge shows the total; with 3 requests
        // the text uses list[0].nickName and the count reads "3".
        mHeadView?.findViewById<TextView>(R.id.tv_request_des)?.text = list[0].nickName + "请求添加你为好友"
        mHeadView?.findViewById<TextView>(R.id.tv_request_time)?.text = list[0].nickName + "请求添加你为好友"
        // This second assignment sets the final time text, the first request's createTimestamp
        // formatted for the conversation list.
        mHeadView?.findViewById<TextView>(R.id.tv_request_time)?.text =
            RongDateUtils.getConversationListFormatDate(list[0].createTimestamp, context)
        mHeadView?.findViewById<TextView>(R.id.tv_request_count)?.setBackgroundResource(R.drawable.rc_unread_count_bg)
        mHeadView?.findViewById<TextView>(R.id.tv_request_count)?.text = list.size.toString()

        emptyView?.findViewById<RelativeLayout>(R.id.rl_friend_request)?.visibility = View.VISIBLE
        emptyView?.findViewById<TextView>(R.id.tv_request_des)?.text = list[0].nickName + "请求添加你为好友"
        // When requests exist the empty view hides its no-message block, so the request row takes
        // its place.
        emptyView?.findViewById<LinearLayout>(R.id.ll_msg_empty)?.visibility = View.GONE

        emptyView?.findViewById<TextView>(R.id.tv_request_time)?.text =
            RongDateUtils.getConversationListFormatDate(list[0].createTimestamp, context)
        emptyView?.findViewById<TextView>(R.id.tv_request_count)?.setBackgroundResource(R.drawable.rc_unread_count_bg)
        emptyView?.findViewById<TextView>(R.id.tv_request_count)?.text = list.size.toString()
    }

}
