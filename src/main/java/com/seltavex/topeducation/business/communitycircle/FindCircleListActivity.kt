/*
 * Shows community circles grouped by category in a swipeable pager with a tab indicator. After the
 * layout is set, initData wires the back button and asks the presenter for categories.
 * circleCategories then puts two fixed entries ahead of the received list and builds one
 * AllCircleFragment page and one tab title per entry, in the same order, so a tab index is also a
 * page index. The activity stays registered with EventBus from initView until onDestroy. Of the
 * other CircleListView callbacks, only reqJoinGroup does anything: it shows a toast.
 */
package com.seltavex.topeducation.business.communitycircle

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.communitycircle.bean.CircleCategoryEntity
import com.seltavex.topeducation.business.communitycircle.bean.CircleDynamicEntity
import com.seltavex.topeducation.business.communitycircle.bean.MineCircleBean
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity
import com.seltavex.topeducation.business.communitycircle.fragment.AllCircleFragment
import com.seltavex.topeducation.business.fragment.MyCommonNavigatorAdapter
import com.seltavex.topeducation.persenter.CircleListPresenter
import com.seltavex.topeducation.view.CircleListView
import com.seltavex.topeducation.widget.MessageEvent

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.activity_find_circle_list.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FindCircleListActivity : BaseActivity<CircleListView,CircleListPresenter>(),CircleListView{
    override fun provideContentViewId(): Int {
        return R.layout.activity_find_circle_list
    }

    override fun initView() {
        // Registration lasts until the unregister in onDestroy. EventBus throws if the same
        // instance is registered twice, so this must run only once per activity lifecycle.
        EventBus.getDefault().register(this)
    }

    override fun initData() {
        hideLoading()
        iv_back.setOnClickListener {
            finish()
        }
        mPresenter.groupCategories()
    }


    /**
     * Delivered on the main thread. No value of what is matched, so every event is received and
     * then ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent){
        when(messageEvent.what){
        }
    }

    override fun createPresenter(): CircleListPresenter {
        return CircleListPresenter()
    }


    override fun circleCategories(list: List<CircleCategoryEntity>?) {
        // A null or empty category list returns before any adapter is created, so neither the
        // fixed tabs nor any page appear.
        if(list.isNullOrEmpty()){
            return
        }
        // The two fixed entries come first, and the first is marked checked. Server categories
        // follow, so three received categories give five pages at indices 0 to 4. The fixed
        // entries set no id, so their pages get whatever id a new CircleCategoryEntity holds.
        val newList: MutableList<CircleCategoryEntity> = ArrayList()
        newList.add(CircleCategoryEntity().apply {
            category = "精选"
            isCheck = true
        })
        newList.add(CircleCategoryEntity().apply {
            category = "本地"
        })
        newList.addAll(list)

        val commonNavigator = CommonNavigator(this)
        val adapter = MyPagerAdapter(supportFragmentManager,newList)
        pager.adapter = adapter
        // Titles are mapped from newList in the same order as the pager pages, which is what lets
        // a tab position be used directly as a page index.
        val list1: MutableList<String> = ArrayList()
        list1.addAll(newList.map {
            it.category
        })
        val navigatorAdapter = MyCommonNavigatorAdapter(list1)
        // Tapping tab 2 moves the pager to page 2. ViewPagerHelper.bind below covers the other
        // direction, moving the indicator as the pager scrolls.
        navigatorAdapter.setOnListener(object:MyCommonNavigatorAdapter.Listener{
            override fun onItemTabPosition(position: Int) {
                pager.currentItem = position
            }
        })
        commonNavigator.adapter = navigatorAdapter
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator,pager)

    }

    /**
     * Builds each page on demand from the category at that position, passing its name and its id
     * as a string. A state adapter may drop off-screen fragments and call getItem again later, and
     * each call then makes a new AllCircleFragment from the same two arguments.
     */
    class MyPagerAdapter(val fm:FragmentManager,var list:List<CircleCategoryEntity>):FragmentStatePagerAdapter(fm){
        override fun getItem(position: Int): Fragment {
            return AllCircleFragment.newInstance(list[position].category,list[position].id.toString())
        }

        override fun getCount(): Int {
            return list.size
        }
    }

    override fun reqJoinGroup() {
        showToast("申请加入圈子已发送")
    }

    override fun dynamicUpHot() {

    }


    override fun getSinglePCID(groupId: String?) {

    }

    override fun getCircleHotDynamics(list: List<CircleDynamicEntity>?) {
    }

    override fun getGroupList(list: List<CircleGroupEntity>?) {
    }

    override fun joinSuccess() {
    }

    override fun getGroupList(list: List<CircleGroupEntity>?, joinType: String?) {
    }

    override fun getMyCircleList(bean: MineCircleBean?) {
    }

    override fun groupDynamicComments(list: List<CircleCommentEntity>?) {
    }

    override fun topGroupDynamic() {
    }

    override fun commentSuccess() {
    }

    override fun choiceGroupDynamic() {
    }

    override fun getReplies(list: List<CircleCommentEntity>?) {
    }

    override fun delComment() {
    }

    override fun delGroupDynamic() {
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }

    companion object{
        /**
         * JvmStatic lets Java callers use FindCircleListActivity.start(context) directly. It
         * starts the activity with an explicit intent and no extras.
         */
        @JvmStatic
        fun start(context: Context) {
            Intent(context, FindCircleListActivity::class.java).run {
                context.startActivity(this)
            }
        }
    }

}
