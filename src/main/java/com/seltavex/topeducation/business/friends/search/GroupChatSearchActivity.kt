/*
 * Runs a group chat search screen on the same layout and presenter as the contact search. It
 * searches once with the intent's keyword, then again a second after each edit of the field.
 * Results arrive through fuzzyMyGroupChats, which fills GroupSearchAdapter and toggles the result
 * panel, and tapping a row opens that group's RongIM conversation.
 */
package com.seltavex.topeducation.business.friends.search

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.friends.FriendsEntity
import com.seltavex.topeducation.business.friends.search.adapter.GroupSearchAdapter
import com.seltavex.topeducation.business.friends.search.entity.SearchChatEntity
import com.seltavex.topeducation.persenter.FuzzySearchPresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.FuzzySearchView

import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation

import kotlinx.android.synthetic.main.activity_chat_group_search.*

/**
 * 群聊搜索页面
 */
class GroupChatSearchActivity : BaseActivity<FuzzySearchView, FuzzySearchPresenter>(), FuzzySearchView {
    // Read from SpUtil in initData and sent with each group search.
    var userId: String = ""
    var mGroupSearchAdapter: GroupSearchAdapter? = null
    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        // Kept only in this local. Unlike the contact search, it is never written into et_search,
        // so the field starts as the layout defines it while the first results are for this
        // keyword.
        val keyword = intent.getStringExtra("keyword")
        userId = SpUtil.getString("userId", "")
        tv_search_title.text = "群聊"
        rl_research.setOnClickListener {
            CommonUtil.showInputMethod(et_search)
        }
        iv_search_delete.setOnClickListener {
            et_search.setText("")
        }
        tv_cancel.setOnClickListener { finish() }
        ll_search_result.visibility = View.GONE
        CommonUtil.showInputMethod(et_search)
        mGroupSearchAdapter = GroupSearchAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = mGroupSearchAdapter
        mGroupSearchAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = mGroupSearchAdapter?.getItem(position) as SearchChatEntity
            // The item must be a SearchChatEntity. The conversation target is "chat" plus its id,
            // so id 42 opens group "chat42", titled with groupChatName.
            RongIM.getInstance().startConversation(this, Conversation.ConversationType.GROUP, "chat${item?.id}", item?.groupChatName)
        }
        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                if (TextUtils.isEmpty(et_search.text)) {
                    ll_search_result.visibility = View.GONE
                } else {
                    // search one second after typing, if the field is still not empty
                    et_search.postDelayed(object : Runnable {
                        override fun run() {
                            if (!TextUtils.isEmpty(et_search.text)) {
                                mPresenter.fuzzyMyGroupChats(1, et_search.text.toString(), userId, "")
                            }
                        }
                    }, 1000)
                }
            }
        })
        // Runs after the adapter and watcher are set up. The keyword comes straight from the
        // intent, may be null, and is not checked for emptiness.
        mPresenter.fuzzyMyGroupChats(1, keyword, userId, "")
    }

    override fun createPresenter(): FuzzySearchPresenter {
        return FuzzySearchPresenter()
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_chat_group_search
    }

    // Friend results are not used on this screen, so this callback ignores them.
    override fun fuzzySearchFriend(result: List<FriendsEntity>?, keyWord: String?) {

    }

    // A null result changes nothing, so the panel and rows from the previous search stay as they
    // were; an empty result hides the panel.
    override fun fuzzyMyGroupChats(result: List<SearchChatEntity>?, keyWord: String?) {
        // setKeyWord comes before setNewInstance so rebound rows see the new keyword; the cast
        // needs an ArrayList from the presenter.
        result?.apply {
            if (result.isNotEmpty()) {
                ll_search_result.visibility = View.VISIBLE
                mGroupSearchAdapter?.setKeyWord(keyWord)
                mGroupSearchAdapter?.setNewInstance(result as ArrayList<SearchChatEntity>)
            } else {
                ll_search_result.visibility = View.GONE
            }

        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, keyword: String?) {
            // The extra is read once in initData and feeds only the first search.
            val intent = Intent(context, GroupChatSearchActivity::class.java)
            intent.putExtra("keyword", keyword)
            context.startActivity(intent)
        }
    }
}
