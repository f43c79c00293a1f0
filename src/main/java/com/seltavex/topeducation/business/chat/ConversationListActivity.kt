/*
 * Hosts a MsgFragment in the container view and keeps no other state. initData installs the
 * fragment. onNewIntent stores the new intent and installs a fresh instance in place of the old
 * one, and the companion start method launches the screen from any Context.
 */
package com.seltavex.topeducation.business.chat

import android.content.Context
import android.content.Intent

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseEmptyActivity
import com.seltavex.topeducation.business.home.MsgFragment

class ConversationListActivity : BaseEmptyActivity() {

    var msgFragment: MsgFragment? = null

    override fun provideContentViewId(): Int {
        return R.layout.activity_conversation_list
    }

    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        addFragmentData()
    }

    /**
     * Each call builds a new fragment and replaces the container's current one.
     */
    fun addFragmentData() {
        msgFragment = MsgFragment()
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.container, msgFragment!!)
        fragmentTransaction.commit()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        addFragmentData()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ConversationListActivity::class.java))
        }
    }

}
