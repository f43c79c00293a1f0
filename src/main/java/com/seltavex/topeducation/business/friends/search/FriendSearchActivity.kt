/*
 * Runs a contact search screen that starts with a keyword from the launching intent, searches at
 * once, and searches again a second after each edit through FuzzySearchPresenter. Results come
 * back through the fuzzySearchFriend callback, which fills ContactsSearchAdapter and shows or
 * hides the result panel. Tapping a row opens that contact's user card.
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
import com.seltavex.topeducation.business.friends.search.adapter.ContactsSearchAdapter
import com.seltavex.topeducation.business.friends.search.entity.SearchChatEntity
import com.seltavex.topeducation.business.userpage.UserInfoCardActivity
import com.seltavex.topeducation.persenter.FuzzySearchPresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.FuzzySearchView

import kotlinx.android.synthetic.main.activity_chat_group_search.*

/**
 * 联系人搜索页面
 */
class FriendSearchActivity : BaseActivity<FuzzySearchView, FuzzySearchPresenter>(), FuzzySearchView {
    // Read from SpUtil under "userId" in initData and sent with every search request, so it stays
    // empty until then.
    var userId: String = ""
    var searchFriendAdapter: ContactsSearchAdapter? = null
    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        userId = SpUtil.getString("userId", "")
        // The keyword is set before the TextWatcher is attached, so this setText does not queue
        // the delayed search; the explicit call further down searches it instead.
        et_search.setText(intent.getStringExtra("keyword"))
        tv_search_title.text = "联系人"
        rl_research.setOnClickListener {
            CommonUtil.showInputMethod(et_search)
        }
        iv_search_delete.setOnClickListener {
            et_search.setText("")
        }
        tv_cancel.setOnClickListener { finish() }
        // Starts hidden; after this, only clearing the field or a fuzzySearchFriend result changes
        // it.
        ll_search_result.visibility = View.GONE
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
                                mPresenter.fuzzySearchFriend(1, et_search.text.toString(), userId, "")
                            }
                        }
                    }, 1000)
                }
            }
        })
        // First search with whatever the intent supplied; unlike the delayed search it has no
        // emptiness check, so an empty field still sends a request.
        mPresenter.fuzzySearchFriend(1, et_search.text.toString(), userId, "")
        searchFriendAdapter = ContactsSearchAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = searchFriendAdapter
        // The row's item must be a FriendsEntity or the cast throws; its fid, as text, opens that
        // user's card.
        searchFriendAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = searchFriendAdapter?.getItem(position) as FriendsEntity
            UserInfoCardActivity.start(this,item?.fid.toString())
        }
        CommonUtil.showInputMethod(et_search)
    }

    override fun createPresenter(): FuzzySearchPresenter {
        return FuzzySearchPresenter()
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_chat_group_search
    }

    // A null or empty result hides the panel, so no rows from the previous search stay visible.
    override fun fuzzySearchFriend(result: List<FriendsEntity>?, keyWord: String?) {
        // The keyword is set before the new list so rows bound from it use the current keyword;
        // the cast needs the presenter to deliver an ArrayList.
        run {
            if (!result.isNullOrEmpty()) {
                ll_search_result.visibility = View.VISIBLE
                searchFriendAdapter?.setKeyWord(keyWord)
                searchFriendAdapter?.setNewInstance(result as ArrayList<FriendsEntity>)
            } else {
                ll_search_result.visibility = View.GONE
            }
        }
    }

    // Group results are not used on this screen, so this callback ignores them.
    override fun fuzzyMyGroupChats(result: List<SearchChatEntity>?, keyWord: String?) {

    }

    companion object {
        @JvmStatic
        fun start(context: Context, keyword: String?) {
            val intent = Intent(context, FriendSearchActivity::class.java).putExtra("keyword", keyword)
            context.startActivity(intent)
        }
    }
}
