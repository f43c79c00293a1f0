/*
 * Shows incoming friend requests for the stored user and lets the user accept them. initData asks
 * NewFriendPresenter for the request list, and the result arrives in getFriends. That method
 * either fills FriendsRequestAdapter or hides the RecyclerView when there are no requests.
 * Accepting calls addFriend and marks the row handled locally at once, without waiting for a
 * reply. The search bar opens SearchFriendActivity, and a row tap opens the user's home page. When
 * the screen is destroyed it posts MessageEvent(3054) on the default EventBus.
 */
package com.seltavex.topeducation.business.friends

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.friends.mvp.presenter.NewFriendPresenter
import com.seltavex.topeducation.business.friends.mvp.view.NewFriendView
import com.seltavex.topeducation.business.person.UserHomePageActivity
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.widget.MessageEvent
import org.greenrobot.eventbus.EventBus

class NewFriendListActivity : BaseActivity<NewFriendView ,NewFriendPresenter>(),NewFriendView {
    override fun initView() {
        hideLoading()
    }
    var layoutManager: LinearLayoutManager? = null
    var friendsAdapter: FriendsRequestAdapter? = null

    override fun initData() {
        hideLoading()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_title).setText("新的好友")
        findViewById<RelativeLayout>(R.id.rl_research).setOnClickListener {
            SearchFriendActivity.start(this@NewFriendListActivity)
        }
        mPresenter.requestAddFriendList(SpUtil.getString("userId", ""))
        layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(layoutManager)
        friendsAdapter = FriendsRequestAdapter()
        friendsAdapter?.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                i: Int
            ) {
                var mItem = friendsAdapter?.getItem(i)
                if(view?.id == R.id.tv_state_add){
                    //点击通过好友
                    mPresenter?.addFriend(mItem?.fid.toString(),SpUtil.getString("userId", ""))
                    // Updates the row locally, so it shows the handled label even before addFriend
                    // reports anything.
                    mItem?.reqStatus = 1
                    // Rebinds every row, not just position i.
                    friendsAdapter?.notifyDataSetChanged()
                }
            }

        })

        findViewById<RecyclerView>(R.id.recyclerView).setAdapter(friendsAdapter)
        friendsAdapter?.setOnItemClickListener {adapter,view,pos->
            var mItem =friendsAdapter?.getItem(pos)
            UserHomePageActivity.start(this@NewFriendListActivity,mItem?.fid.toString())
        }
        friendsAdapter?.setEmptyView(R.layout.layout_empty_comon_list)
        // Called after the list is set up, with the literal "1" and the stored userId.
        mPresenter.hasNewFriend("1",SpUtil.getString("userId", ""))
    }

    override fun createPresenter(): NewFriendPresenter {
        return NewFriendPresenter()
    }

    /**
     * For a null or empty result the whole RecyclerView is hidden, so the adapter's empty view is
     * not visible either.
     */
    override fun getFriends(list: List<FriendsEntity?>?) {
        if(list !=null && !list.isEmpty()){
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            friendsAdapter?.setNewInstance(list as java.util.ArrayList<FriendsEntity>?)
        }else{
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posted after super.onDestroy, whether or not any request was accepted.
        EventBus.getDefault().post(MessageEvent(3054))
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_new_friend_list
    }

    companion object{
        @JvmStatic
        fun start(context: Context){
            var intent = Intent(context,NewFriendListActivity::class.java)
            // This flag lets start be called with a Context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

}
