/*
 * A search screen that looks up the current user's groups and friends as the user types. Each edit
 * to et_search that leaves text schedules a check one second later, which sends both fuzzy queries
 * to FuzzySearchPresenter with the stored userId. The presenter answers through fuzzyMyGroupChats
 * and fuzzySearchFriend, which fill the two adapters and show or hide their sections. Tapping a
 * friend opens UserInfoCardActivity, tapping a group opens a RongIM group conversation, and the
 * two more links hand the current keyword to the full search screens.
 */
package com.seltavex.topeducation.business.friends.search

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.friends.FriendsEntity
import com.seltavex.topeducation.business.friends.search.adapter.ContactsSearchAdapter
import com.seltavex.topeducation.business.friends.search.adapter.GroupSearchAdapter
import com.seltavex.topeducation.business.friends.search.entity.SearchChatEntity
import com.seltavex.topeducation.business.userpage.UserInfoCardActivity
import com.seltavex.topeducation.persenter.FuzzySearchPresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.FuzzySearchView

import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation

import kotlinx.android.synthetic.main.activity_friend_chat_msg_search.*

class FriendChatMsgSearchActivity: BaseActivity<FuzzySearchView, FuzzySearchPresenter>(),
    FuzzySearchView {
    // Null until initData creates it; the result callbacks reach it only through safe calls.
    var searchFriendAdapter: ContactsSearchAdapter? = null
    var mGroupSearchAdapter: GroupSearchAdapter? = null
    // Read from SpUtil in initData and sent with every query; empty if nothing is stored under
    // "userId".
    private var userId: String = ""
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, FriendChatMsgSearchActivity::class.java))
        }
    }
    override fun provideContentViewId(): Int = R.layout.activity_friend_chat_msg_search

    override fun initView() {
        hideLoading()
    }

    override fun createPresenter(): FuzzySearchPresenter = FuzzySearchPresenter()

    override fun initData() {
        userId = SpUtil.getString("userId", "")
        rl_research.setOnClickListener {
            CommonUtil.showInputMethod(et_search)
        }
        iv_search_delete.setOnClickListener {
            et_search.setText("")
        }
        tv_cancel.setOnClickListener {
            finish()
        }

        // The whole result area starts hidden and is shown only by a callback that gets a
        // non-empty list.
        ll_search_result.visibility = View.GONE
        CommonUtil.showInputMethod(et_search)
        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
            override fun afterTextChanged(p0: Editable?) {
                // Clearing the field hides the whole result area at once, without sending any
                // query.
                if (TextUtils.isEmpty(et_search.text)) {
                    //隐藏搜索结果
                    ll_search_result.visibility = View.GONE
                } else {
                    // The run reads the text as it is when it fires one second later, so a field
                    // cleared within that second sends no query; each edit schedules its own run.
                    et_search.postDelayed(object : Runnable {
                        override fun run() {
                            if (!TextUtils.isEmpty(et_search.text)) {
                                //模糊搜索存在的群
                                mPresenter.fuzzyMyGroupChats(1,et_search.text.toString(), userId, "")
                                //模糊搜索当前用户的所有好友
                                mPresenter.fuzzySearchFriend(1, et_search.text.toString(), userId, "")
                            }
                        }
                    }, 1000)
                }
            }
        })
        searchFriendAdapter = ContactsSearchAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = searchFriendAdapter
        // Opens the profile card for the tapped friend, passing its fid as a string.
        searchFriendAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = searchFriendAdapter?.getItem(position) as FriendsEntity
            UserInfoCardActivity.start(this, item?.fid.toString())

        }
        mGroupSearchAdapter = GroupSearchAdapter()
        recyclerView_chat.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView_chat.adapter = mGroupSearchAdapter
        // The conversation id is the group id prefixed with "chat", e.g. id 42 gives "chat42", and
        // the group name is passed as the title.
        mGroupSearchAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = mGroupSearchAdapter?.getItem(position) as SearchChatEntity
            // 启动会话界面
            RongIM.getInstance().startConversation(
                this,
                Conversation.ConversationType.GROUP,
                "chat" + item?.id,
                item?.groupChatName
            )
        }
        // Both more links pass the keyword now in the field, not the one the shown results came
        // from.
        tv_group_more.setOnClickListener {
            GroupChatSearchActivity.start(this, et_search.text.toString())
        }
        tv_friend_more.setOnClickListener {
            FriendSearchActivity.start(this, et_search.text.toString())
        }
    }
    override fun fuzzySearchFriend(list: List<FriendsEntity>?, keyword: String?) {

        // A null or empty result hides only the friend section; the outer area keeps its state, so
        // group results still show.
        if (null != list && list.isNotEmpty()) {
            //显示搜索好友的布局
            ll_search_result.visibility = View.VISIBLE
            searchFriendAdapter?.setKeyWord(keyword)
            searchFriendAdapter?.setNewInstance(list as ArrayList<FriendsEntity>)
            ll_search_friend.visibility = View.VISIBLE
            // The adapter gets the full list; the more link appears only above three matches, e.g.
            // four shows it, three hides it.
            if (list.size > 3) {
                tv_friend_more.visibility = View.VISIBLE
            } else {
                tv_friend_more.visibility = View.GONE
            }
        } else {
            ll_search_friend.visibility = View.GONE
        }
    }

    override fun fuzzyMyGroupChats(list: List<SearchChatEntity>?, keyword: String?) {
        if (null != list && list.isNotEmpty()) {
            //显示搜索结果
            ll_search_result.visibility = View.VISIBLE
            mGroupSearchAdapter?.setKeyWord(keyword)
            ll_search_groupChat.visibility = View.VISIBLE
            // Over three groups, only the first three go to the adapter, e.g. five matches give
            // indices 0 to 2 in a new list, plus the more link.
            if (list.size > 3) {
                val list2: MutableList<SearchChatEntity> = mutableListOf()
                list2.addAll(list.subList(0, 3))
                mGroupSearchAdapter?.setNewInstance(list2)
                tv_group_more.visibility = View.VISIBLE
            } else {
                mGroupSearchAdapter?.setNewInstance(list as ArrayList<SearchChatEntity>)
                tv_group_more.visibility = View.GONE
            }
        } else {
            ll_search_groupChat.visibility = View.GONE
        }
    }
}
