/*
 * Finds which of the phone's contacts are users of the app and lets the user send them friend
 * requests. initData first reads the stored userId and builds the list. It then reads the device
 * contacts on a pool thread, strips a leading +86 from each number and sends the numbers to
 * ContactPresenter.friendsFilter. The presenter's answer comes back through getFriends, which
 * fills FriendsAdapter. Tapping a row opens that user's home page, and tapping the add button
 * opens AddFriendDialog, whose remark is sent to requestAddFriend.
 */
package com.seltavex.topeducation.business.friends

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.business.person.UserHomePageActivity
import com.seltavex.topeducation.dialog.AddFriendDialog
import com.seltavex.topeducation.persenter.ContactPresenter
import com.seltavex.topeducation.utils.ContactUtils
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.utils.ThreadPoolUtil
import com.seltavex.topeducation.view.ContactView

class FriendContactListActivity:  BaseActivity<ContactView, ContactPresenter>() ,ContactView {

    /**
     * Created in initData before the contact task starts; getFriends and the listeners reach it
     * only through safe calls.
     */
    var friendsAdapter: FriendsAdapter? = null
    var layoutManager: LinearLayoutManager? = null
    var mlist:List<FriendsEntity> = ArrayList()
    /**
     * Read from SpUtil in initData, defaulting to an empty string; the same value goes to
     * friendsFilter and to every requestAddFriend call.
     */
    var userId:String? =""
    override fun provideContentViewId(): Int {
        return R.layout.activity_contact_list
    }

    override fun createPresenter(): ContactPresenter {
        return ContactPresenter()
    }

    /**
     * Replaces the adapter's rows only when the presenter returns a non-empty list, so a null or
     * empty result keeps the current rows, or the empty view if there are none.
     */
    override fun getFriends(list: List<FriendsEntity?>?) {
        hideLoading()
        if(list != null && !list.isEmpty()){
            friendsAdapter?.setNewInstance(list as java.util.ArrayList<FriendsEntity>?)

        }
    }

    override fun initData() {
        // Read before the background task is queued, because that task passes this value to the
        // presenter.
        userId = SpUtil.getString("userId", "")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).setText("手机联系人")

        layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(layoutManager)
        // Add mode on, choose mode off: each row shows either the added label or the add button,
        // depending on its relationStatus.
        friendsAdapter = FriendsAdapter(true,false)
        friendsAdapter?.setOnItemChildClickListener(object : OnItemChildClickListener{
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                i: Int
            ) {
                var mItem = friendsAdapter?.getItem(i)
                // FriendsAdapter also registers iv_group_choose and iv_photo as child-click views,
                // but here only the add button does anything.
                if(view?.id == R.id.tv_state_add){
                    requestFriendDialog(mItem)
                }
            }

        })

        findViewById<RecyclerView>(R.id.recyclerView).setAdapter(friendsAdapter)
        friendsAdapter?.setOnItemClickListener {adapter,view,pos->
            var mItem =friendsAdapter?.getItem(pos)
            // A null item makes fid.toString() produce the text "null", which is passed to the
            // home page as is.
            UserHomePageActivity.start(this@FriendContactListActivity,mItem?.fid.toString())
        }
        // Shown while the adapter holds no rows, which stays true when getFriends receives an
        // empty result.
        friendsAdapter?.setEmptyView(R.layout.layout_empty_comon_list)

        // The contact query runs off the main thread, and friendsFilter is called from that same
        // pool thread.
        ThreadPoolUtil.getInstance().executeTask(object : Runnable {
            override fun run() {
                val contactsList = ContactUtils.getAllContacts(this@FriendContactListActivity)
                val list: MutableList<String> = ArrayList()
                if (contactsList != null) {
                    for (entity in contactsList) {
                        if (entity != null) {
                            var phone = entity!!.getPhone()
                            if (phone != null) {
                                // drop the +86 country prefix before matching
                                if (phone.startsWith("+86")) {
                                    // For example, "+86123" becomes "123"; numbers without the
                                    // prefix are added unchanged, and null numbers are skipped.
                                    phone = phone.substring(3)
                                    list.add(phone)
                                } else {
                                    list.add(phone)
                                }
                            }
                        }
                    }
                }
                // Called even when no contacts were read, in which case the list is empty.
                mPresenter.friendsFilter(userId, list)
            }

        })

    }
    /**
     * Does nothing for a null item. The dialog gets only the nickname and avatar to display, and
     * its callback captures this row's fid so the typed remark goes with the right user.
     */
    private fun requestFriendDialog(friendsEntity: FriendsEntity?){
        if(friendsEntity!= null){
            val userInfoEntity = UserInfoEntity()
            userInfoEntity.nickName = friendsEntity.nickName
            userInfoEntity.avatarUrl = friendsEntity.avatarUrl
            val addFriendDialog = AddFriendDialog(this)
            addFriendDialog.setListening { remark: String ->
                mPresenter.requestAddFriend(userId,friendsEntity.fid.toString(),remark)
            }
            addFriendDialog.setData(userInfoEntity)
            addFriendDialog.show()
        }
    }

    override fun initView() {

    }

    /**
     * Needs no extras, because the screen loads its own data from the contacts and SpUtil.
     */
    companion object{
        @JvmStatic
        fun start(context: Context){
            var intent: Intent = Intent(context,FriendContactListActivity::class.java)
            context.startActivity(intent)
        }
    }

}
