/*
 * Builds the add-friend screen: its rows open search, scan and contact-list screens, and it lists
 * recommended users from AddFriendPresenter. initData wires every click handler and asks the
 * presenter for recommendations for the stored user id, and getFriends is the view callback that
 * fills friendsAdapter. Tapping a row's add button opens AddFriendDialog, whose callback sends the
 * friend request through the same presenter. A scan started under request code 999 returns its
 * text to onActivityResult, which hands it to QSCodeParseUtil.
 */
package com.seltavex.topeducation.business.friends

import android.Manifest
import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.friends.mvp.presenter.AddFriendPresenter
import com.seltavex.topeducation.business.friends.mvp.view.AddFriendView
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.business.me.MyQRCodeActivity
import com.seltavex.topeducation.business.person.UserHomePageActivity
import com.seltavex.topeducation.dialog.AddFriendDialog
import com.seltavex.topeducation.utils.AndPermissionUtil
import com.seltavex.topeducation.utils.QSCodeParseUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.utils.TextViewUtil
import com.seltavex.topeducation.widget.scan.ScanActivity
import kotlinx.android.synthetic.main.activity_add_friend_list.*

class AddFriendListActivity : BaseActivity<AddFriendView, AddFriendPresenter>(), AddFriendView {
    // Created in initData and null before that, so the listeners and getFriends reach it only
    // through safe calls.
    private var friendsAdapter:FriendsAdapter ?= null

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, AddFriendListActivity::class.java)
            context.startActivity(intent)
        }
    }
    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        hideLoading()
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = "添加好友"

        rl_research.setOnClickListener {
           SearchFriendActivity.start(this)
        }

        // A view keeps only its last click listener, and the handler set below replaces this one,
        // so tapping this row never opens the QR-code page.
        ll_contact.setOnClickListener {
            MyQRCodeActivity.start(this)
        }

        // Camera and storage permissions are requested first, with the text as the rationale. The
        // scan screen opens only once they are granted, under request code 999, which
        // onActivityResult checks for.
        ll_scan.setOnClickListener {
            AndPermissionUtil.getInstance().requestPermissions(this,
            "相机权限使用说明：用于拍照，扫码等场景，\n" + "存储权限使用说明：用于获取本地图片，选择图片上传等场景",
                object : AndPermissionUtil.OnPermissionGranted {
                override fun onPermissionGranted() {
                    //扫描二维码回传
                    val intent = Intent(this@AddFriendListActivity, ScanActivity::class.java)
                    startActivityForResult(intent, 999)
                }
            }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        // This replaces the earlier listener on the same row, so a tap asks for READ_CONTACTS and
        // then opens the contact list.
        ll_contact.setOnClickListener {
            AndPermissionUtil.getInstance().requestPermissions(this, "限使用说明：用于拍照，扫码等场景", object : AndPermissionUtil.OnPermissionGranted {
                override fun onPermissionGranted() {
                    FriendContactListActivity.start(this@AddFriendListActivity)
                }
            }, Manifest.permission.READ_CONTACTS)
        }

        // The list is vertical and stays empty until getFriends supplies entries.
        friendsAdapter = FriendsAdapter(true)
        recyclerView!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView!!.adapter = friendsAdapter
        //添加子view监听事件
        friendsAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val entity = friendsAdapter?.getItem(position)
            // Only the add button inside a row reacts; any other child click matches no branch and
            // does nothing.
            when (view.id) {
                R.id.tv_state_add -> {
                    requestFriendDialog(entity)
                }
            }
        }

        // Tapping the row itself, rather than its button, opens that user's home page, identified
        // by fid.
        friendsAdapter?.setOnItemClickListener(object: com.chad.library.adapter.base.listener.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                UserHomePageActivity.start(this@AddFriendListActivity, friendsAdapter?.getItem(position)?.fid.toString())
            }
        })
        mPresenter.recommendFriends(SpUtil.getString("userId", ""))
        TextViewUtil.textFakeBold(tv_contact_title, true)
        TextViewUtil.textFakeBold(tv_scan_title, true)
    }

    override fun createPresenter(): AddFriendPresenter {
        return AddFriendPresenter()

    }

    // A null or empty list leaves the adapter unchanged, so earlier rows stay. Otherwise every
    // entry gets relationStatus 2, and then the list replaces the adapter's data.
    override fun getFriends(list: List<FriendsEntity>?) {
        if (list != null) {
            if (!list.isNullOrEmpty()) {
                for (bean in list) {
                    bean.relationStatus = 2
                }
                friendsAdapter?.setNewInstance(list as ArrayList<FriendsEntity>)
            }
        }
    }

    // Does nothing for a null entity. It copies only the nickname and avatar into a UserInfoEntity
    // so the dialog can show them. The dialog's callback value goes to requestAddFriend together
    // with the stored user id as sender and the entity's fid as target.
    private fun requestFriendDialog(friendsEntity: FriendsEntity?) {
        //请求添加好友
        if (friendsEntity != null) {
            val info = UserInfoEntity()
            info.nickName = friendsEntity?.nickName
            info.avatarUrl = friendsEntity?.avatarUrl

            val friendDialog = AddFriendDialog(this)
            friendDialog.setListening {
                mPresenter.requestAddFriend(SpUtil.getString("userId", ""),friendsEntity?.fid.toString(),it)
            }
            friendDialog.setData(info)
            friendDialog.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a scan from request 999 that ends with RESULT_OK (-1) is parsed. A cancelled scan,
        // or a result with no data, is ignored.
        if (requestCode == 999 && resultCode == -1) {
            if (data != null) {
                val codedContent = data?.getStringExtra("codedContent")
                QSCodeParseUtil.codeParse(this, codedContent)
            }
        }
    }

    override fun provideContentViewId(): Int {
    return R.layout.activity_add_friend_list
}
}
