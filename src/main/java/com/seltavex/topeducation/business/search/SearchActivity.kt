/*
 * Runs the search screen: a list of hot articles with a header of saved search-history tags, which
 * is swapped for a tabbed pager of SearchFragment pages once a search runs. initData wires the
 * views, then asks the presenter for hot news and for tabs, and the presenter answers through
 * getArticleList and getTabsList. getTabsList builds one page per known tab id, and goSearch, tab
 * clicks and page swipes all reload the page at currentPos. History is kept newest first in mList,
 * capped at six, and saved as JSON under "search_history" so it survives restarts.
 */
package com.seltavex.topeducation.business.search

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.FuncTabEntity
import com.seltavex.topeducation.business.article.ArticleDetailActivity
import com.seltavex.topeducation.business.article.HotRankActivity
import com.seltavex.topeducation.business.article.bean.ArticleEntity
import com.seltavex.topeducation.business.fragment.MyCommonNavigatorAdapter
import com.seltavex.topeducation.persenter.SearchTabPresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.utils.TextViewUtil
import com.seltavex.topeducation.view.SearchTabView
import kotlinx.android.synthetic.main.activity_search.*
import kotlinx.android.synthetic.main.item_search_tag_label.view.*
import kotlinx.android.synthetic.main.layout_search_headview.view.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class SearchActivity : BaseActivity<SearchTabView, SearchTabPresenter>(), SearchTabView {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, SearchActivity::class.java)
            context.startActivity(intent)
        }
    }


    /**
     * Index into fragList of the page shown now; set by tab clicks and page swipes, and goSearch
     * reloads the page at this index.
     */
    private var currentPos: Int = 0
    private lateinit var searchAdapter: SearchHotAdapter
    private lateinit var headView: View
    /**
     * Last submitted search text, set only when goSearch sees non-empty input and returned by
     * getKeyWord.
     */
    private var keyword = ""
    /**
     * Empty until initTab runs after the tabs reply, which is why every getData call first checks
     * the size.
     */
    private var fragList: MutableList<SearchFragment> = ArrayList()
    /**
     * Sent as a string to get_hot_news; nothing here changes it from 1.
     */
    private var page = 1
    /**
     * Backs mTagAdapter directly, so it is changed in place and followed by notifyDataChanged
     * rather than replaced.
     */
    private var mList: MutableList<String> = ArrayList()
    private var mTagAdapter: TagAdapter<String>? = null

    override fun createPresenter(): SearchTabPresenter = SearchTabPresenter()

    /**
     * Replaces the hot list only when the reply has items; a null or empty reply leaves the
     * current list on screen.
     */
    override fun getArticleList(mlist: MutableList<out ArticleEntity>?) {
        CommonUtil.showInputMethod(et_search)
        hideLoading()
        if(!mlist.isNullOrEmpty()){
            searchAdapter.setNewInstance(mlist as ArrayList<ArticleEntity>?)
        }
    }

    override fun initView() {
    }

    /**
     * A null reply builds no tabs, leaving fragList empty.
     */
    override fun getTabsList(list: MutableList<FuncTabEntity>?) {
        if (list != null) {
            initTab(list)
        }
    }

    /**
     * searchAdapter must exist before addHeadView, which attaches the header to it; the presenter
     * requests go last, after every listener is in place.
     */
    override fun initData() {
        recyclerView.layoutManager = GridLayoutManager(this@SearchActivity,1,GridLayoutManager.VERTICAL,false)
        searchAdapter = SearchHotAdapter()
        recyclerView.adapter = searchAdapter
        searchAdapter.setOnItemClickListener { adapter, view, position ->
            ArticleDetailActivity.start(this, searchAdapter.getItem(position).news_id)
        }
        addHeadView()
        et_search.visibility = View.VISIBLE
        tv_search.visibility = View.VISIBLE
        tv_search.setOnClickListener {
            // Tapping search with an empty field shows the hot list instead of searching.
            if(TextUtils.isEmpty(et_search.text)){
                recyclerView.visibility = View.VISIBLE
                ll_search_page.visibility = View.GONE
            } else{
                goSearch()
            }
        }
        rl_research.setOnClickListener {
            CommonUtil.showInputMethod(et_search)
        }
        iv_back.setOnClickListener { finish() }
        iv_search_clear.setOnClickListener {
            et_search.setText("")
        }
        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Clearing the text falls back to the hot list and hides the clear icon; typing alone
            // never starts a search.
            override fun afterTextChanged(s: Editable?) {
                if(TextUtils.isEmpty(et_search.text)){
                    recyclerView.visibility = View.VISIBLE
                    ll_search_page.visibility = View.GONE
                    iv_search_clear.visibility = View.GONE
                } else{
                    iv_search_clear.visibility = View.VISIBLE
                }
            }

        })
        mPresenter.get_hot_news(page.toString())
        mPresenter.funcTabs(2)
    }

    /**
     * Switches to the pager even for empty input, but only non-empty input stores the keyword,
     * reloads the current page, records history and hides the keyboard.
     */
    private fun goSearch() {
        recyclerView.visibility = View.GONE
        ll_search_page.visibility = View.VISIBLE
        if(!TextUtils.isEmpty(et_search.text)){
            // Keyword is stored before getData so the reloaded page can read the new value through
            // getKeyWord.
            keyword = et_search.text.toString()
            if(fragList.size>0){
                fragList[currentPos].getData()
            }
            addSearchHistory(keyword)
            hiddenInputShowSoft()
        }
    }


    /**
     * New keywords go to the front and the list is trimmed to six, e.g. [a,b,c,d,e,f] plus "g"
     * gives [g,a,b,c,d,e]; a keyword already present keeps its old position.
     */
    private fun addSearchHistory(keyword: String) {
        if(!mList.contains(keyword)){
            mList.add(0,keyword)
        }
        headView.ll_search_history.visibility = View.VISIBLE
        if(mList.size>6){
            mList.subList(6,mList.size).clear()
        }
        mTagAdapter?.notifyDataChanged()
        SpUtil.putString("search_history",Gson().toJson(mList))
    }

    /**
     * Inflates the list header, restores saved history, and wires the clear button, the history
     * tags and the hot-recommend link.
     */
    private fun addHeadView() {
        headView = LayoutInflater.from(this).inflate(R.layout.layout_search_headview,null)
        searchAdapter.addHeaderView(headView)
        var historys = SpUtil.getString("search_history","")
        if(!TextUtils.isEmpty(historys)){
            // Gson parses the saved JSON as a generic List, which is cast to a list of strings and
            // appended to mList.
            mList.addAll(Gson().fromJson(historys,List::class.java) as ArrayList<String>)
        }
        if(mList.isNotEmpty()){
            headView.ll_search_history.visibility = View.VISIBLE
        } else{
            headView.ll_search_history.visibility = View.GONE
        }
        // Trimming happens after the visibility check; since more than six entries are needed to
        // trim, the list is never emptied here.
        if(mList.size>6){
            mList.subList(6,mList.size).clear()
        }
        // Clears both the saved copy and the in-memory list, then redraws the tags and hides the
        // history block.
        headView.iv_history_del.setOnClickListener {
            SpUtil.putString("search_history","")
            mList.clear()
            mTagAdapter?.notifyDataChanged()
            headView.ll_search_history.visibility = View.GONE
        }
        // Each tag is a freshly inflated label showing one history entry.
        mTagAdapter = object : TagAdapter<String>(mList){
            override fun getView(parent: FlowLayout?, position: Int, s: String): View? {
                var item_view = LayoutInflater.from(this@SearchActivity).inflate(R.layout.item_search_tag_label,null)
                item_view.tv_tag.text = s
                return item_view
            }

        }
        headView.tag_fl.adapter = mTagAdapter
        headView.tag_fl.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener{
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                // Puts the tag text into the field with the cursor at its end, then searches;
                // returning true marks the click as handled.
                et_search.setText(mList[position])
                et_search.setSelection(mList[position].length)
                goSearch()
                return true
            }

        })
        TextViewUtil.textFakeBold(headView.tv_search_history,true)
        TextViewUtil.textFakeBold(headView.tv_hot_recommend,true)
        headView.tv_hot_recommend.setOnClickListener { HotRankActivity.start(this) }
    }

    /**
     * 隐藏软键盘
     */
    fun hiddenInputShowSoft() {
        CommonUtil.hiddenForInputMethod(et_search)
    }

    override fun provideContentViewId(): Int = R.layout.activity_search

    /**
     * Serves pages from the given list by position, and the page count is that list's size.
     */
    class MyPagerAdapter(fm: FragmentManager, list: List<Fragment>) : FragmentStatePagerAdapter(fm) {
        var list: List<Fragment> = list
        val fm: FragmentManager = fm
        override fun getItem(position: Int): Fragment {
            return list[position]
        }

        override fun getCount(): Int {
            return list.size
        }
    }

    /**
     * Turns tab ids 5 to 10 into category strings "", "4", "0", "1", "2", "3" and drops any other
     * id, so titles, categories and pages stay aligned by index; e.g. ids [5, 7, 11] give two tabs
     * with categories "" and "0".
     */
    private fun initTab(list: MutableList<FuncTabEntity>) {
        //初始化Tab标题栏
        val titles: MutableList<String> = ArrayList()
        val categoryList1: MutableList<String> = ArrayList()
        list.forEach {
            when(it.id){
                5->{
                    titles.add(it.tabName.toString())
                    categoryList1.add("")
                }
                6->{
                    titles.add(it.tabName.toString())
                    categoryList1.add("4")
                }
                7->{
                    titles.add(it.tabName.toString())
                    categoryList1.add("0")
                }
                8->{
                    titles.add(it.tabName.toString())
                    categoryList1.add("1")
                }
                9->{
                    titles.add(it.tabName.toString())
                    categoryList1.add("2")
                }
                10->{
                    titles.add(it.tabName.toString())
                    categoryList1.add("3")
                }
            }
        }
        //初始化指示器导航
        val commonNavigator = CommonNavigator(this)
        // One SearchFragment per category, appended in tab order so a page's index matches its
        // title's index.
        categoryList1.forEach {
            fragList.add(SearchFragment.newInstance(it))
        }
        //初始化ViewPager
        val myPagerAdapter = MyPagerAdapter(supportFragmentManager, fragList )
        pager.adapter = myPagerAdapter
        val commonNavigatorAdapter = MyCommonNavigatorAdapter(titles)
       // A tab click moves the pager, records the position and reloads that page.
       commonNavigatorAdapter.setOnListener(object : MyCommonNavigatorAdapter.Listener{
            override fun onItemTabPosition(position: Int) {
                pager.currentItem = position
                currentPos = position
                if(fragList.size>0){
                    fragList[currentPos].getData()
                }
            }

        })
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = commonNavigatorAdapter
        magicIndicator.navigator = commonNavigator
        // Keeps up to six pages on each side of the current one alive.
        pager.offscreenPageLimit = 6
        ViewPagerHelper.bind(magicIndicator, pager)
        pager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Swiping to a page also makes it the current one and reloads it with the current
            // keyword.
            override fun onPageSelected(position: Int) {
                currentPos = position
                if(fragList.size>0){
                    fragList[currentPos].getData()
                }
            }

        })
    }

    /**
     * Returns an empty string until the first non-empty search.
     */
    fun getKeyWord(): String {
        return keyword
    }
}
