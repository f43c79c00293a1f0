/*
 * Shows every member of a chat group in a five-column grid and opens a member's home page when
 * tapped. start puts the caller's list into the intent as a serializable extra. initData reads it
 * back, fills the adapter and puts the member count in the title.
 */
package com.seltavex.topeducation.business.chat.setting

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseEmptyActivity
import com.seltavex.topeducation.business.chat.adapter.ChatGroupMemberAdapter
import com.seltavex.topeducation.business.friends.FriendsEntity
import com.seltavex.topeducation.business.person.UserHomePageActivity
import kotlin.jvm.JvmStatic

class AllMemberListActivity : BaseEmptyActivity() {

    override fun provideContentViewId(): Int {
        return R.layout.activity_all_member_list
    }

    override fun initView() {

        hideLoading()

    }

    override fun initData() {

        // Relies on start having stored an ArrayList of FriendsEntity under data; any other extra
        // type makes this cast throw.
        val list= intent.getSerializableExtra("data") as ArrayList<FriendsEntity>

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        val mChatGroupMemberAdapter=ChatGroupMemberAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager=GridLayoutManager(this,5)
        findViewById<RecyclerView>(R.id.recyclerView).adapter=mChatGroupMemberAdapter

        // With 12 members the title reads 全部成员（12）.
        findViewById<TextView>(R.id.tv_title).text="全部成员（${list.size}）"
        mChatGroupMemberAdapter.setNewInstance(list)

        // The tapped member's uid is passed as text to UserHomePageActivity.
        mChatGroupMemberAdapter?.setOnItemClickListener { adapter, view, position ->
            UserHomePageActivity.start(this, "${mChatGroupMemberAdapter?.getItem(position)?.uid}")
        }


    }

    companion object{

        @JvmStatic
        fun start(context: Context, list : List<FriendsEntity>) {

            // The list must be an ArrayList at runtime because it is cast before being put in the
            // intent; another List type throws ClassCastException.
            val intent= Intent(context, AllMemberListActivity::class.java)
                .putExtra("data", list as ArrayList<FriendsEntity>)
            context.startActivity(intent)

        }


    }




}
