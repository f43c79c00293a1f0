/*
 * Shows a two-level category browser: rv_classify lists top-level categories and rv lists the
 * children of the selected one. initData wires both adapters and pull-to-refresh, then asks the
 * presenter for categories. The presenter answers through getHomePageCategories, which stores the
 * result in list, selects the first entry and fills rv. Tapping an rv_classify entry moves the
 * selection and refills rv from list at that position. Tapping an rv entry either opens a dialog
 * of its children or goes straight to the detail list.
 */
package com.seltavex.topeducation.business.home

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.CategoryEntity
import com.seltavex.topeducation.business.classify.NewCircleClassifyDetailListActivity
import com.seltavex.topeducation.business.home.adapter.ClassifyHomeAdapter
import com.seltavex.topeducation.business.home.adapter.ClassifyOneLevelItemAdapter
import com.seltavex.topeducation.business.search.SearchActivity
import com.seltavex.topeducation.dialog.ClassifyDialog
import com.seltavex.topeducation.persenter.CategoriesPresenter
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.CategoriesView
import kotlinx.android.synthetic.main.frag_classify.*

class ClassifyFragment : BaseFragment<CategoriesView, CategoriesPresenter>(), CategoriesView {
    lateinit var classifyOneLevelItemAdapter: ClassifyOneLevelItemAdapter
    lateinit var classifyHomeAdapter: ClassifyHomeAdapter
    override fun provideContentViewId(): Int {
        return R.layout.frag_classify
    }

    // If list has entries, a dialog is shown, and a non-null pick opens the detail list with the
    // picked entry's id and name. If list is null or empty, the detail list opens directly with
    // oneLevelId and title. twoLevelId and twoLevelTitle are passed on both paths.
    private fun classifyDialog(
        list: MutableList<CategoryEntity>?,
        title: String,
        twoLevelId: String,
        twoLevelTitle: String,
        oneLevelId: String
    ) {
        if (list != null&&list.size!=0) {
            ClassifyDialog(activity!!, list, title, twoLevelId, twoLevelTitle).apply {
                setListening {
                    if (it!=null) {
                        NewCircleClassifyDetailListActivity.start(
                            this@ClassifyFragment.activity!!,id = "${it.id}",classifyTitle = twoLevelTitle,twoLevelId = twoLevelId, title = "${it.categoryName}")
                    }
                }
            }.show()
        }else{
            NewCircleClassifyDetailListActivity.start(
                activity!!,id = oneLevelId,classifyTitle = twoLevelTitle,twoLevelId = twoLevelId, title = title)
        }
    }

    // Only replaced by non-empty results, so an empty refresh keeps the previous data. It is read
    // by position in the rv_classify click handler, so its order must match classifyHomeAdapter's
    // data.
    var list: MutableList<CategoryEntity>? = null
    var uid: String = ""

    override fun initView(view: View) {

    }

    override fun initData() {
        // Read once here and reused by every later refresh and reload.
        uid = UserRoleCheckUtil.getUserId()
        rv_classify.layoutManager = LinearLayoutManager(activity!!)
        classifyHomeAdapter = ClassifyHomeAdapter()
        rv_classify.adapter = classifyHomeAdapter
        rv.layoutManager = LinearLayoutManager(activity!!)
        classifyOneLevelItemAdapter = ClassifyOneLevelItemAdapter()
        rv.adapter = classifyOneLevelItemAdapter
        classifyOneLevelItemAdapter.setEmptyView(R.layout.layout_empty_comon_list)
        classifyOneLevelItemAdapter.apply {
            // For a tap on rl_classify, the item's own id serves as both twoLevelId and
            // oneLevelId, and its name serves as both titles.
            setOnItemChildClickListener { _, view, i ->
                when (view?.id) {
                    R.id.rl_classify -> {
                        getItem(i).apply {
                            classifyDialog(
                                subCategories,
                                "${categoryName}",
                                "${id}",
                                "${categoryName}",
                                "${id}"
                            )
                        }
                    }

                }
            }
            // The parent's id and name become twoLevelId and twoLevelTitle, and data's id is the
            // fallback id. The string templates turn a null value into the text "null" rather than
            // skipping the call.
            setListening { data, parent ->
                classifyDialog(
                    data?.subCategories,
                    "${data?.categoryName}",
                    "${parent?.id}",
                    "${parent?.categoryName}",
                    "${data?.id}"
                )
            }
        }
        reFreshLayoutInit(refreshLayout)
        // Only pull-to-refresh fetches again, and it reloads the whole category tree.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener {
            getData()
        }
        classifyHomeAdapter.run {
            setOnItemClickListener { adapter, view, position ->
                getItem(position).apply {
                    // Selection is exclusive: tapping position 2 of 4 leaves hasSelect true only
                    // at index 2.
                    data.forEachIndexed { index, categoryEntity ->
                        categoryEntity.hasSelect = index == position
                    }
                    classifyHomeAdapter.notifyDataSetChanged()
                    rv.layoutManager = LinearLayoutManager(activity!!)
                    rv.adapter = classifyOneLevelItemAdapter
                    // show only the sub categories that have children of their own
                    list?.get(position)?.subCategories?.filter { !it.subCategories.isNullOrEmpty() }
                        ?.let {
                            classifyOneLevelItemAdapter.setNewInstance(it as ArrayList<CategoryEntity>)
                        }
                }
            }
        }
        getData()

        rl_research.setOnClickListener {
            SearchActivity.start(activity!!)
        }

        (rl_nav.layoutParams as LinearLayout.LayoutParams).topMargin = DensityUtil.getStatusBarHeight()
    }

    private fun getData() {
        mPresenter.getHomePageCategories(uid)
    }

    // hideLoading and finishRefresh run for every result, so the indicators stop even when data is
    // null or empty; in that case both adapters keep what they showed.
    override fun getHomePageCategories(data: MutableList<CategoryEntity>?) {
        hideLoading()
        if (!data.isNullOrEmpty()) list = data
        refreshLayout.finishRefresh()
        if (!data.isNullOrEmpty()) {
            data[0].hasSelect=true
            classifyHomeAdapter.setNewInstance(data as ArrayList<CategoryEntity>)
            rv.layoutManager = LinearLayoutManager(activity!!)
            rv.adapter = classifyOneLevelItemAdapter
            // Uses the first entry's children that have children of their own; a null
            // subCategories gives an empty list, which shows the empty view set in initData.
            classifyOneLevelItemAdapter.setNewInstance(
                (data[0].subCategories?.filter { !it.subCategories.isNullOrEmpty() } ?: ArrayList<CategoryEntity>()) as ArrayList<CategoryEntity>
            )
        }
    }

    override fun createPresenter(): CategoriesPresenter {
        return CategoriesPresenter()
    }

    // The loading state shown here is cleared by hideLoading in getHomePageCategories.
    override fun onMyReload(v: View?) {
        super.onMyReload(v)
        showLoading()
        getData()
    }

}
