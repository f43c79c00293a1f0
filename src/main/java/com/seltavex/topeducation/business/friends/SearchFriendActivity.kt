/*
 * Lets the user type a search term, mirrors it into a tappable tip row, and sends the trimmed term
 * with the stored user id to the presenter when the keyboard's search action is used or the tip is
 * tapped. The presenter answers through searchFriend. A found entity opens AddFriendResultActivity
 * with its id, and a null entity shows SearchFriendNoDialog.
 */
package com.seltavex.topeducation.business.friends

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.friends.mvp.presenter.FriendSearchPresenter
import com.seltavex.topeducation.business.friends.mvp.view.FriendSearchView
import com.seltavex.topeducation.dialog.SearchFriendNoDialog
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.SpUtil

import kotlinx.android.synthetic.main.activity_search_friend.*

class SearchFriendActivity: BaseActivity<FriendSearchView, FriendSearchPresenter>(), FriendSearchView  {
    override fun createPresenter(): FriendSearchPresenter {
        return FriendSearchPresenter()
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_search_friend
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, SearchFriendActivity::class.java))
        }
    }

    // Hides the loading indicator at once, because nothing is fetched until the user searches.
    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        tv_cancel.setOnClickListener {
            finish()
        }
        iv_search_delete.setOnClickListener {
            et_search.setText("")
        }
        rl_research.setOnClickListener {
            CommonUtil.showInputMethod(et_search)
        }
        et_search.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Hides the tip row while the field is empty. Otherwise the tip echoes the raw
                // text, so typing 138 shows 138 before any trimming.
                if (TextUtils.isEmpty(et_search.text)) {
                    ll_search_tip.visibility = View.GONE
                } else {
                    ll_search_tip.visibility = View.VISIBLE
                    tv_phone_number.setText(et_search.text.toString())
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
        // Keeps the field to one line of plain text, which suits the editor-action listener that
        // reacts to the keyboard's search key.
        et_search.setMaxLines(1)
        et_search.setInputType(InputType.TYPE_CLASS_TEXT)
        // Accepts both the layout's ime_search id and the standard search action. Returning false
        // leaves the event unconsumed, so default editor handling still runs.
        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == R.id.ime_search
                || actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!TextUtils.isEmpty(et_search.text)) {
                    // Emptiness is checked on the untrimmed text, and only the value passed on to
                    // the presenter is trimmed.
                    var searchWord = et_search.text.toString()
                    searchWord = searchWord.trim()
                    researchFriend(searchWord)
                }
            }
            return@setOnEditorActionListener false
        }

        // Runs the same trimmed search as the keyboard action, started by tapping the tip that
        // shows the typed text.
        ll_search_tip.setOnClickListener {

            if (!TextUtils.isEmpty(et_search.text)) {
                var searchWord = et_search.text.toString()
                searchWord = searchWord.trim()
                researchFriend(searchWord)
            }
        }

        // Opens the keyboard on entry so the user can type straight away. Tapping rl_research
        // reopens it later.
        CommonUtil.showInputMethod(et_search)
    }

    fun researchFriend(mobile: String?) {
        // The stored user id goes with every search and falls back to the default when none is
        // saved.
        var userId = SpUtil.getString("userId", "")
        mPresenter.searchFriend(userId, mobile)
    }

    // Called by the presenter after searchFriend. The entity's id is turned into a string for the
    // result screen.
    override fun searchFriend(searchFriendsEntity: SearchFriendsEntity?) {
        if (searchFriendsEntity != null) {
            AddFriendResultActivity.start(this, searchFriendsEntity.id.toString())
        } else {
            val noDialog = SearchFriendNoDialog(this)
            noDialog.show()
        }
    }

}
