/*
 * Shows one category's circle as a row of tab titles above a ViewPager, with one
 * ClassifyCircleFragment per category. start() passes id, title and isClassifyLevel as extras, and
 * initData reads them. If isClassifyLevel is true, the presenter fetches sub-categories and the
 * tabs are built in the getHomePageCategories callback; otherwise a single head tab is built at
 * once. mList backs the pager adapter, the title navigator and the picker's tag grid, so a tab
 * index, a page position and a tag position all point to the same category. The more button opens
 * a picker listing those categories, and choosing one moves the pager there.
 */
package com.seltavex.topeducation.business.classify

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.CategoryEntity
import com.seltavex.topeducation.business.CategoryVideoBean
import com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity
import com.seltavex.topeducation.persenter.ClassifyDetailPresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.CategoriesDetailView
import com.seltavex.topeducation.widget.CCPagerTitleView
import com.seltavex.topeducation.widget.pickerview.BasePickerView
import com.seltavex.topeducation.widget.pickerview.OptionPickerView

import kotlinx.android.synthetic.main.activity_circle_classify_detail.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class CircleClassifyDetailActivity : BaseActivity<CategoriesDetailView, ClassifyDetailPresenter>(), CategoriesDetailView {

    /**
     * Keeps the picker that is showing, so showDialog can dismiss it before building a new one.
     */
    var picker: BasePickerView? = null
    var uid: String? = ""
    /**
     * Category id from the intent; it is also the id of the head tab.
     */
    var id: String? = ""
    private var title: String? = ""
    /**
     * Element 0 is always the head entry, because both paths call addHeadCategory on an empty list
     * before adding anything else.
     */
    var mList = mutableListOf<CategoryEntity>()
    private var isClassifyLevel = false
    private var pagerAdapter: MyPagerAdapter? = null

    override fun initView() {
        iv_back.setOnClickListener { finish() }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, id: String?, title: String?, isClassifyLevel: Boolean = false) {
            context.startActivity(
                Intent(
                    context,
                    CircleClassifyDetailActivity::class.java
                ).putExtra("id", id)
                    .putExtra("title", title)
                    .putExtra("isClassifyLevel", isClassifyLevel)
            )
        }
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_circle_classify_detail
    }

    override fun initData() {
        uid = UserRoleCheckUtil.getUserId()
        id = intent.getStringExtra("id")
        title = intent.getStringExtra("title")
        // The string template renders a null title as the text null.
        tv_title.text = "${title}圈"
        isClassifyLevel = intent.getBooleanExtra("isClassifyLevel", false)
        if (isClassifyLevel) {
            getData()
        } else {
            // Only the head tab exists in this path, so the tab row is hidden.
            rl_nav.visibility = View.GONE
            addHeadCategory()
            initTab()
            // No request is pending here, so the loading state is ended directly.
            hideLoading()
        }
    }

    fun getData() {
        // The result arrives in getHomePageCategories, which rebuilds the tabs.
        mPresenter.getHomePageCategories(uid, id)
    }

    private fun initTab() {
        // With only the head entry, for example when the fetch returns an empty list, mList.size
        // is 1 and the tab row is hidden.
        if (mList.size < 2) rl_nav.visibility = View.GONE
        iv_more.setOnClickListener {
            if (DateUtil.isClickEnable()) {
                showDialog()
            }
        }
        // The adapter is given the mList reference itself, not a copy, and a new adapter is made
        // on each call, so a reload rebuilds the pages from the refreshed list.
        pagerAdapter = MyPagerAdapter(supportFragmentManager, mList)
        viewPager.adapter = pagerAdapter
        val navigator = CommonNavigator(this)
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                return CCPagerTitleView(context).apply {
                    // The title comes from the same mList index that the pager uses, so the title
                    // at index 2 selects page 2.
                    text = "${mList[index].categoryName}"
                    textSize = 15f
                    normalColor = CommonUtil.getColor(R.color.black_33)
                    selectedColor = CommonUtil.getColor(R.color.white)
                    setOnClickListener {
                        viewPager.currentItem = index
                    }
                }
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                // No indicator is drawn; only the normal and selected title colors show which tab
                // is selected.
                return null
            }
        }
        magicIndicator.navigator = navigator
        // Binds the indicator to the pager, so swiping the pager also moves the selected title.
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }

    private fun showDialog() {
        if (picker != null) {
            picker?.dismiss()
        }
        // The picker is rebuilt on each open, so its tags always reflect the current mList.
        picker = OptionPickerView.Builder(this, null).apply {
            setLayoutRes(
                R.layout.custom_picker_classify
            ) { v ->
                val adapter = object : TagAdapter<CategoryEntity>(mList) {
                    override fun getView(
                        parent: FlowLayout?,
                        position: Int,
                        t: CategoryEntity?
                    ): View? {
                        val over =
                            LayoutInflater.from(this@CircleClassifyDetailActivity).inflate(
                                R.layout.layout_flow_tag_classify,
                                null
                            )
                        over.findViewById<TextView>(R.id.tv_label).apply {
                            text = "${t?.categoryName}"
                            setTextColor(CommonUtil.getColor(R.color.black_33))
                        }
                        return over
                    }
                }
                v.findViewById<TagFlowLayout>(R.id.flowlayout).adapter = adapter
                // A tag's position is its mList index, so it maps directly to a pager page;
                // returning true consumes the click.
                v.findViewById<TagFlowLayout>(R.id.flowlayout).setOnTagClickListener { view, position, parent ->
                    viewPager.currentItem = position
                    picker?.dismiss()
                    true
                }
            }
            isDialog(false)
            setTopMargin(DensityUtil.dip2px(50f) + DensityUtil.dip2px(44f))
        }.build()
        picker?.setOnDismissListener {

        }
        picker?.show()
    }

    override fun createPresenter(): ClassifyDetailPresenter {
        return ClassifyDetailPresenter()
    }

    /**
     * Clears the list and re-adds the head entry before appending the fetched entries, so a
     * repeated fetch does not duplicate tabs; a null or empty list leaves only the head.
     */
    override fun getHomePageCategories(list: MutableList<CategoryEntity>?) {
        hideLoading()
        mList.clear()
        addHeadCategory()
        if (!list.isNullOrEmpty()) {
            mList.addAll(list)
        }
        initTab()
    }

    override fun getCategoryDyList(list: List<CircleClassifyEntity>?) {

    }

    override fun queryVideoCategoryData(bean: CategoryVideoBean?) {

    }

    /**
     * FragmentStatePagerAdapter creates the fragment for a position when it is needed, keyed by
     * the category id at that list index.
     */
    class MyPagerAdapter(val fm: FragmentManager, var list: List<CategoryEntity>) :
        FragmentStatePagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            // The head entry carries the activity's own id, so page 0 shows the parent category.
            return ClassifyCircleFragment.newInstance(list[position].id)
        }

        override fun getCount(): Int {
            return list.size
        }
    }

    private fun addHeadCategory() {
        mList.add(CategoryEntity().apply {
            // A null activity id becomes an empty string for the head entry.
            id = this@CircleClassifyDetailActivity.id ?: ""
            categoryName = "全部"
        })
    }

    /**
     * Shows loading and fetches again; the tabs are rebuilt when the callback arrives.
     */
    override fun onMyReload(v: View?) {
        super.onMyReload(v)
        showLoading()
        getData()
    }


}
