package com.seltavex.topeducation.business.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.chat.CustomConversationListFragment
import com.seltavex.topeducation.business.friends.AddFriendListActivity
import com.seltavex.topeducation.business.friends.FriendsEntity
import com.seltavex.topeducation.business.friends.SelectFriendActivity
import com.seltavex.topeducation.business.friends.search.FriendChatMsgSearchActivity
import com.seltavex.topeducation.business.home.entity.MsgRedDotEntity
import com.seltavex.topeducation.business.me.MyQRCodeActivity
import com.seltavex.topeducation.persenter.MsgPresenter
import com.seltavex.topeducation.utils.AndPermissionUtil
import com.seltavex.topeducation.utils.QSCodeParseUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.MsgRedDotView
import com.seltavex.topeducation.widget.MessageEvent
import com.seltavex.topeducation.widget.scan.ScanActivity

import io.rong.imlib.model.Conversation

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MsgFragment : BaseFragment<MsgRedDotView, MsgPresenter>(),MsgRedDotView{
    override fun createPresenter(): MsgPresenter {
        return MsgPresenter()
    }

    override fun provideContentViewId(): Int {
        return R.layout.frag_msg
    }

    override fun initView(view: View) {
    }

    /**
     * The EventBus registration here is paired with the unregister in onDestroy. The listeners are
     * found through view!!, so this must run after the content view has been created.
     */
    override fun initData() {
        EventBus.getDefault().register(this)
        hideLoading()
        view!!.findViewById<ImageView>(R.id.iv_nav_more).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (UserRoleCheckUtil.authIsLoginToast(requireActivity())){
                    showPopWindow()
                }
            }

        })
        view!!.findViewById<ImageView>(R.id.iv_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                activity?.finish()
            }

        })
        view!!.findViewById<RelativeLayout>(R.id.rl_research).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (UserRoleCheckUtil.authIsLoginToast(requireActivity())){
                    FriendChatMsgSearchActivity.start(requireActivity())
                }
            }
        })
        refreshData()
    }
    /**
     * Camera and storage permissions are requested together, and ScanActivity starts only from the
     * granted callback. Request code 999 is the value onActivityResult checks for.
     */
    private fun scan(){
        AndPermissionUtil.getInstance().requestPermissions(activity, "相机权限使用说明：用于拍照，扫码等场景，\n存储权限使用说明：用于获取本地图片，选择图片上传等场景", AndPermissionUtil.OnPermissionGranted {
            val intent = Intent(getActivity(), ScanActivity::class.java)
            startActivityForResult(intent, 999)
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
    /**
     * Holds only the most recently created list. refreshData replaces it, so setRequestFriendSyn,
     * onResume and getMsgRedDotEntity reach only the newest instance.
     */
    var conversationListFragment: CustomConversationListFragment? = null

    private fun refreshData(){
        conversationListFragment = CustomConversationListFragment()
        val uri = Uri.parse("rong://" + activity?.applicationInfo?.packageName)
            .buildUpon()
            .appendPath("conversationlist")
            .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话是否聚合显示
            .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false") //设置群组会话是否聚合显示
            .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false") //公共服务号
            .appendQueryParameter(
                Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(),
                "false"
            ) //订阅号
            .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false") //系统
            .build()
        conversationListFragment!!.setUri(uri)

        // commitAllowingStateLoss lets the replace go through even when an event arrives after the
        // fragment state has been saved.
        childFragmentManager
            .beginTransaction()
            .replace(R.id.container, conversationListFragment!!)
            .commitAllowingStateLoss()
        // Red dots are requested only for a non-empty user id. The presenter's answer arrives in
        // getMsgRedDotEntity.
        if (!TextUtils.isEmpty(UserRoleCheckUtil.getUserId())){
            mPresenter.msgPoints(UserRoleCheckUtil.getUserId())
        }

    }
    /**
     * ThreadMode.MAIN delivers on the main thread, which refreshData needs for its fragment
     * transaction. Codes 101, 3062 and 3066 all rebuild the list, and every other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.what) {
            101->{
                refreshData()
            }
            3062->{
                refreshData()
            }
            3066->{
                refreshData()
            }
            else -> {
            }
        }
    }


    /**
     * Nothing happens while the fragment is detached. Data that arrives before any list exists is
     * dropped.
     */
    fun setRequestFriendSyn(reqFriends: List<FriendsEntity>?) {
        if (activity == null) {
            return
        }
        if (conversationListFragment != null) {
            conversationListFragment!!.setRequestFriendSyn(reqFriends)
        }
    }
    /**
     * Created lazily on the first tap and reused afterwards, so the menu listeners are bound only
     * once.
     */
    var popupWindow: PopupWindow?=null
    private fun showPopWindow() {
        if (popupWindow == null) {
            val popView: View = LayoutInflater.from(activity).inflate(R.layout.pop_msg_right_top_add, null)
            // -2 is WRAP_CONTENT for width and height, and true makes the window focusable. Giving
            // it a background together with isOutsideTouchable lets a tap outside dismiss it.
            popupWindow = PopupWindow(popView, -2, -2, true)
            popupWindow?.isOutsideTouchable = true
            popupWindow?.setBackgroundDrawable(BitmapDrawable())
            popView?.findViewById<TextView>(R.id.tv_group_chat)
                ?.setOnClickListener {
                    popupWindow?.dismiss()
                    SelectFriendActivity.start(activity!!)
                }
            popView?.findViewById<TextView>(R.id.tv_add_friend)?.setOnClickListener(View.OnClickListener {
                popupWindow?.dismiss()
                AddFriendListActivity.start(activity!!)
            })
            popView.findViewById<TextView>(R.id.tv_code).setOnClickListener(View.OnClickListener {
                popupWindow?.dismiss()
                MyQRCodeActivity.start(activity!!)
            })
            popView.findViewById<TextView>(R.id.tv_scan).setOnClickListener(View.OnClickListener {
                popupWindow?.dismiss()

                scan()
            })
            popupWindow?.setOnDismissListener {
            }
        }
        // Tapping the button again closes an open popup. Otherwise the popup drops below rl_nav
        // with gravity 5, which is Gravity.RIGHT.
        if (popupWindow!!.isShowing) {
            popupWindow?.dismiss()
        } else {
            popupWindow?.showAsDropDown(view!!.findViewById<LinearLayout>(R.id.rl_nav), 0, 0, 5)
        }
    }
    override fun onResume() {
        super.onResume()
        // Runs on every resume, but only if refreshData has already created a list.
        conversationListFragment?.notificationShow()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful scans that return an Intent are parsed. The codedContent extra is passed
        // on as read, even when it is null.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK && data != null) {
            val codedContent = data.getStringExtra("codedContent")
            QSCodeParseUtil.codeParse(activity!!,codedContent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getMsgRedDotEntity(redDotEntity: MsgRedDotEntity?) {
        // A null entity is ignored. Otherwise its reqFriends go to the current list, the same way
        // setRequestFriendSyn delivers them.
        if (redDotEntity!=null){
            conversationListFragment?.setRequestFriendSyn(redDotEntity.reqFriends)
        }
    }
}
