/*
 * Shows a paged, two-column staggered feed of exams fetched through HomePresenter, filtered by
 * region, grade and subject, and time range, each chosen in its own bottom picker. The filter
 * fields (provinceCode, cityCode, gradeId, subjectId, timeUnit) are shared state: every filter
 * change resets page to 1 and calls getData, and the results come back through the getExamList
 * callback. Picker data loads lazily: a click with no cached list asks the presenter, and the
 * gradeSubjects or queryCanton callback fills the cache and opens the picker. Choosing a region
 * takes two stages: a province in cityList is applied at once, and any other province triggers a
 * city query whose result showCityDialog swaps into the open picker. EventBus events reload the
 * feed or patch like and comment counts in place, and granted location permission saves the
 * current province and city to preferences.
 */
package com.seltavex.zjyclapphoto.business.home

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnDismissListener
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.fragment.BaseFragment
import com.seltavex.zjyclapphoto.business.CantonEntity
import com.seltavex.zjyclapphoto.business.CantonNameEntity
import com.seltavex.zjyclapphoto.business.ExamEntity
import com.seltavex.zjyclapphoto.business.home.adapter.CityOptionAdapter
import com.seltavex.zjyclapphoto.business.home.adapter.CommunityAdapter
import com.seltavex.zjyclapphoto.business.home.adapter.ProvinceOptionAdapter
import com.seltavex.zjyclapphoto.business.home.adapter.SingleOptionAdapter
import com.seltavex.zjyclapphoto.business.testPapar.TestPaperDetailActivity
import com.seltavex.zjyclapphoto.business.userPage.UserHomePageActivity
import com.seltavex.zjyclapphoto.entity.MessageEvent
import com.seltavex.zjyclapphoto.entity.StageBean
import com.seltavex.zjyclapphoto.entity.VersionEntity
import com.seltavex.zjyclapphoto.persenter.HomePresenter
import com.seltavex.zjyclapphoto.utils.AndPermissionUtil
import com.seltavex.zjyclapphoto.utils.CommonUtil
import com.seltavex.zjyclapphoto.utils.DensityUtil
import com.seltavex.zjyclapphoto.utils.LocationUtil
import com.seltavex.zjyclapphoto.utils.SpUtil
import com.seltavex.zjyclapphoto.utils.UserRoleCheckUtil
import com.seltavex.zjyclapphoto.view.HomeView
import com.seltavex.zjyclapphoto.widget.pickerview.BasePickerView
import com.seltavex.zjyclapphoto.widget.pickerview.OptionPickerView
import com.seltavex.zjyclapphoto.widget.pickerview.OptionsPickerView
import kotlinx.android.synthetic.main.pp_custom_pickview_options.view.*
import kotlinx.android.synthetic.main.pp_custom_select_time.view.*
import kotlinx.android.synthetic.main.pp_frag_community.*
import kotlinx.android.synthetic.main.pp_frag_community.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the HomeView callbacks that the presenter calls with results. getAppVersion is left
 * empty here.
 */
class CommunityFragment : BaseFragment<HomeView, HomePresenter>(), HomeView {
    private lateinit var mCommunityAdapter: CommunityAdapter
    /**
     * All three pickers are rebuilt on every show. The references let hiddenOtherDialog close the
     * others and let the header clicks detect an open picker. showCityDialog also reuses
     * pickerCity to replace its province grid with a city list.
     */
    var picker: BasePickerView? = null
    var pickerCity: BasePickerView? = null
    var pickerTime: BasePickerView? = null
    /**
     * Cached provinces with a synthetic "全部" entry at index 0. queryCanton fills it when called
     * with an empty code, and later opens reuse it without a request.
     */
    var mProvinceList: MutableList<CantonEntity> = mutableListOf()
    private var mStageList: MutableList<StageBean> = mutableListOf()

    /**
     * Read once in initData. It is passed to every getExamList request and decides whether a
     * location fix is saved.
     */
    private var userId: String = ""
    /**
     * 1-based page number. Every filter change sets it back to 1, and getExamList uses it to
     * decide between replacing and appending.
     */
    var page = 1
    var mProvince: String = ""
    var provinceCode: String = ""
    /**
     * Holds the tapped province's code until a city is chosen, so provinceCode changes only when
     * the selection is committed. If no city list arrives, the active filter stays as it was.
     */
    private var pendingProvinceCode: String = ""
    var cityCode: String = ""
    var gradeId: String = ""
    var subjectId: String = ""
    /**
     * An empty string sends no time filter; it is also the value of the last ("全部") time option.
     */
    var timeUnit: String = ""
    override fun provideContentViewId(): Int = R.layout.pp_frag_community
    /**
     * Only hides the loading state; all view wiring happens in initData.
     */
    override fun initView(view: View) {

        hideLoading()
    }

    override fun initData() {
        // Paired with the unregister call in onDestroy, so events are delivered for the fragment's
        // whole lifetime.
        EventBus.getDefault().register(this)

        userId = UserRoleCheckUtil.getUserId()
        mCommunityAdapter = CommunityAdapter()
        recyclerView.adapter = mCommunityAdapter
        // Gap handling is turned off, so the scroll listener below calls invalidateSpanAssignments
        // on each scroll state change to recompute which column each item uses.
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        recyclerView.layoutManager = manager

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //重新计算一次
                manager.invalidateSpanAssignments()
            }
        })
        // Opens the detail screen with the tapped item's examId and its adapter position.
        mCommunityAdapter.setOnItemClickListener { adapter, view, position ->
            TestPaperDetailActivity.start(
                activity!!,
                mCommunityAdapter.getItem(position).examId,
                position
            )
        }
        // Tapping the avatar or the nickname opens that author's home page, using the item's uid
        // as a string.
        mCommunityAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.getId()) {
                R.id.iv_photo,
                R.id.tv_nickName -> UserHomePageActivity.start(
                    activity!!,
                    mCommunityAdapter.getItem(position).uid.toString()
                )
            }
        }
        reFreshLayoutInit(refreshLayout)
        // Load-more increments page before fetching. getExamList then sees page > 1 and appends
        // instead of replacing.
        refreshLayout.setOnLoadMoreListener {
            page++
            getData()
        }
        refreshLayout.setOnRefreshListener {
            page = 1
            getData()
        }
        // Works as a toggle when provinces are cached: an open city picker is closed, otherwise it
        // is rebuilt and shown. With an empty cache it only requests provinces, and queryCanton
        // opens the picker when they arrive.
        rl_select_city.setOnClickListener {
            if (mProvinceList.size > 0) {
                if (pickerCity != null && pickerCity!!.isShowing) {
                    pickerCity?.dismiss()
                    return@setOnClickListener
                }
                showProvinceDialog()
            } else {
                mPresenter.queryCanton()
            }

        }
        // Same toggle pattern as the region header; an empty stage cache triggers gradeSubjects,
        // which opens the picker once the data arrives.
        rl_select_grade.setOnClickListener {
            //选择学科年级
            if (mStageList.size > 0) {
                if (picker != null && picker!!.isShowing) {
                    picker?.dismiss()
                    return@setOnClickListener
                }
                showDialog()
            } else {
                mPresenter.gradeSubjects()
            }

        }
        rl_select_time.setOnClickListener {
            if (pickerTime != null && pickerTime!!.isShowing) {
                pickerTime?.dismiss()
                return@setOnClickListener
            }
            showTimeDialog()
        }
        // First load, with page 1 and every filter empty.
        getData()

        //定位获取城市
        AndPermissionUtil.getInstance()
            .requestPermissions(
                activity,
                object : AndPermissionUtil.OnPermissionGranted {
                    override fun onPermissionGranted() {
                        //定位
                        LocationUtil.getInstance().initService(activity)
                        LocationUtil.getInstance().setAMapLocationListener(locationListener)
                        LocationUtil.getInstance().startLocation()
                    }
                },
                "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION"
            )
    }

    /**
     * On a fix with errorCode 0, the province and city are saved only when a user id is known, and
     * location is then stopped. A null location or a nonzero errorCode leaves location running
     * until a later fix succeeds.
     */
    var locationListener: AMapLocationListener = object : AMapLocationListener {
        override fun onLocationChanged(location: AMapLocation?) {
            if (location != null) {
                if (location.errorCode == 0) {
                    //可在其中解析aMapLocation获取相应内容。
                    if (!TextUtils.isEmpty(userId)) {
                        SpUtil.putString("user_province", location.province)
                        SpUtil.putString("user_city", location.city)
                    }
                    LocationUtil.getInstance().stopLocation()
                }
            }
        }
    }


    /**
     * Passes every filter as it stands; an empty string means that filter is not applied. The
     * third argument is always an empty string here.
     */
    fun getData() {
        mPresenter.getExamList(userId, page, "", gradeId, subjectId, provinceCode, cityCode, timeUnit)
    }

    override fun createPresenter(): HomePresenter = HomePresenter()
    /**
     * Builds three parallel nested lists for the linked picker: options1Items[i] is a stage name,
     * options2Items[i][j] a grade name, options3Items[i][j][k] a subject name. For example, a
     * stage S with grade A (subjects x, y) and grade B (subject z) gives [S], [[A, B]] and [[[x,
     * y], [z]]].
     */
    private fun showDialog() {
        hiddenOtherDialog()
        val options1Items = mutableListOf<String>()
        val options2Items = mutableListOf<MutableList<String>>()
        val options3Items = mutableListOf<MutableList<MutableList<String>>>()
        for (businessMapList in mStageList) {
            //选项1
            options1Items.add(businessMapList.stageName)

            //选项2
            val optionsItems1 = mutableListOf<String>()
            val cityList1 = mutableListOf<MutableList<String>>()
            for (dictTypeBean in businessMapList.grades) {
                //选项3
                val notes_provinces = mutableListOf<String>()
                optionsItems1.add(dictTypeBean.gradeName)
                for (dictDataBean in dictTypeBean.subjects) {
                    notes_provinces.add(dictDataBean.subject)
                }
                // Appends exactly one subject list per grade, so index j stays aligned between
                // options2Items and options3Items.
                cityList1.addAll(mutableListOf(notes_provinces))
            }
            options3Items.addAll(mutableListOf(cityList1))
            options2Items.addAll(mutableListOf(optionsItems1))
        }
        // The three selected indexes go back into mStageList by the same nesting used to build the
        // lists. The label becomes "grade-subject", and the feed reloads from page 1.
        picker = OptionsPickerView.Builder(activity!!, object : OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                gradeId = mStageList!!.get(options1).grades.get(options2).gradeId.toString()
                subjectId =
                    mStageList!!.get(options1).grades.get(options2).subjects.get(options3).subjectId.toString()
                requireView().tv_grade_subject.text =
                    mStageList!!.get(options1).grades.get(options2).gradeName + "-" + mStageList!!.get(
                        options1
                    ).grades.get(options2).subjects.get(options3).subject
                page = 1
                getData()
            }
        })
            .setCancelText("重置")
            .setSubmitText("确定")
            .setLayoutRes(R.layout.pp_custom_pickview_options,
                object : CustomListener {
                    // The cancel button is turned into a reset: it clears gradeId and subjectId,
                    // restores the default label, reloads from page 1 and closes the picker.
                    override fun customLayout(v: View?) {
                        if (v != null) {
                            v.btnCancel.text = "重置"
                            v.btnCancel.setOnClickListener {
                                page=1
                                 gradeId=""
                                 subjectId=""
                                requireView().tv_grade_subject.text="年级和学科"
                                getData()
                                picker?.dismiss()
                            }
                        }
                    }

                }
            )
            .setCancelColor(CommonUtil.getColor(R.color.pp_grey_86))
            .setSubmitColor(CommonUtil.getColor(R.color.pp_red_f8))
            .isDialog(false)
            .build<Any>()
        // On dismiss, the header goes back to its unselected look with the dropdown arrow. The
        // lines below give it the selected look while the picker is open.
        picker?.setOnDismissListener(object : OnDismissListener {
            override fun onDismiss(o: Any?) {
                requireView().rl_select_grade.isSelected = false
                requireView().tv_grade_subject.setTextColor(CommonUtil.getColor(R.color.pp_grey_59))
                requireView().tv_grade_subject.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    CommonUtil.getDrawable(R.mipmap.pp_homework_icon_dropdown),
                    null
                )
            }
        })
        requireView().rl_select_grade.isSelected = true
        tv_grade_subject.setTextColor(CommonUtil.getColor(R.color.pp_white))
        tv_grade_subject.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            CommonUtil.getDrawable(R.mipmap.pp_icon_common_arrow_top),
            null
        )
        (picker as OptionsPickerView?)?.setPicker(options1Items as MutableList<String>?, options2Items, options3Items)
        picker?.show()
    }

    /**
     * Offers five fixed options. Positions 0 to 3 map to the time codes set in the click listener,
     * and position 4 clears the filter; for example, tapping position 1 sends "lastMonth" with
     * page reset to 1.
     */
    private fun showTimeDialog() {
        hiddenOtherDialog()
        pickerTime = OptionPickerView.Builder(activity!!, null)
            .setLayoutRes(R.layout.pp_custom_select_time,
                object : CustomListener {
                    override fun customLayout(v: View?) {
                        if (v != null) {
                            val recycleview = v.findViewById<RecyclerView>(R.id.rv_time)
                            recycleview.layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)
                            val optionAdapter = SingleOptionAdapter()
                            optionAdapter.setNewInstance(mutableListOf("近三天", "近一个月", "近三个月", "近一年", "全部"))
                            optionAdapter.setOnItemClickListener { adapter, view, position ->
                                if (position == 0) {
                                    timeUnit = "last3Day"
                                } else if (position == 1) {
                                    timeUnit = "lastMonth"
                                } else if (position == 2) {
                                    timeUnit = "last3Month"
                                } else if (position == 3) {
                                    timeUnit = "lastYear"
                                } else if (position == 4) {
                                    timeUnit = ""
                                }
                                pickerTime?.dismiss()
                                // The header text copies the tapped option's label.
                                tv_select_time.text = optionAdapter.getItem(position)
                                page = 1
                                getData()
                            }
                            v.rv_time.adapter = optionAdapter
                        }
                    }
                }
            )
            .isDialog(false)
            .build<Any>()
        pickerTime?.setOnDismissListener(object : OnDismissListener {
            override fun onDismiss(o: Any?) {
                requireView().rl_select_time.isSelected = false
                requireView().tv_select_time.setTextColor(CommonUtil.getColor(R.color.pp_grey_59))
                requireView().tv_select_time.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    CommonUtil.getDrawable(R.mipmap.pp_homework_icon_dropdown),
                    null
                )
            }
        })
        requireView().rl_select_time.isSelected = true
        requireView().tv_select_time.setTextColor(CommonUtil.getColor(R.color.pp_white))
        requireView().tv_select_time.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            CommonUtil.getDrawable(R.mipmap.pp_icon_common_arrow_top),
            null
        )
        pickerTime?.show()
    }

    override fun getAppVersion(entity: VersionEntity?) {
    }

    /**
     * Both finish calls run because either a refresh or a load-more may be in flight. A null or
     * empty result clears the list only on page 1, and on a later page it keeps the current items;
     * in both cases load-more is disabled.
     */
    override fun getExamList(list: MutableList<ExamEntity>?) {
        refreshLayout.finishLoadMore()
        refreshLayout.finishRefresh()
        if (list.isNullOrEmpty()) {
            if (page == 1) mCommunityAdapter.setNewInstance(mutableListOf())
            refreshLayout.setEnableLoadMore(false)
            return
        }
        if (page == 1) {
            mCommunityAdapter.setNewInstance(list)
        } else {
            mCommunityAdapter.addData(list)
        }
        // A page with fewer than 10 items is treated as the last one. For example, 10 items keep
        // load-more enabled, and 7 items disable it.
        if (list.size < 10) {
            refreshLayout.setEnableLoadMore(false)
        } else {
            refreshLayout.setEnableLoadMore(true)
        }
    }

    /**
     * Releases the shared location service and ends event delivery along with the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocationUtil.getInstance().onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * A null or empty result is ignored, so no picker opens. Otherwise the cache is replaced and
     * the picker opens.
     */
    override fun gradeSubjects(list: List<StageBean>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        mStageList.clear()
        mStageList.addAll(list!!)
        showDialog()
    }

    /**
     * The second argument chooses the branch: an empty code means the province list, which is
     * cached with the "全部" entry first; any other code means the cities of the pending province.
     * An empty list returns early, so the open picker stays as it is.
     */
    override fun queryCanton(list: MutableList<CantonEntity>?, queryCanton: String?) {
        if (list.isNullOrEmpty()) {
            return
        }
        if (TextUtils.isEmpty(queryCanton)) {
            mProvinceList.clear()
            val cantonEntity = CantonEntity()
            cantonEntity.shortName = "全部"
            mProvinceList.add(cantonEntity)
            mProvinceList.addAll(list)
            showProvinceDialog()
        } else {
            showCityDialog(list)
        }
    }

    /**
     * Dismissing fires each picker's onDismiss listener, which restores that header's unselected
     * look before a new picker is shown.
     */
    fun hiddenOtherDialog() {
        pickerCity?.dismiss()
        picker?.dismiss()
        pickerTime?.dismiss()
    }

    /**
     * Reuses the time picker layout with a province heading, a 3-column grid and a fixed 342dp
     * height. Position 0 ("全部") clears both provinceCode and cityCode.
     */
    private fun showProvinceDialog() {
        hiddenOtherDialog()
        pickerCity = OptionPickerView.Builder(activity!!, null)
            .setLayoutRes(R.layout.pp_custom_select_time,
                object : CustomListener {
                    override fun customLayout(v: View?) {
                        if (v != null) {
                            v.tv_province.visibility = View.VISIBLE
                            val recycleview = v.findViewById<RecyclerView>(R.id.rv_time)
                            recycleview.layoutManager = GridLayoutManager(activity!!, 3)
                            val optionAdapter = ProvinceOptionAdapter()
                            val layoutParam = v.ll_parent.layoutParams
                            layoutParam.height = DensityUtil.dip2px(342f)
                            optionAdapter.setNewInstance(mProvinceList)
                            optionAdapter.setOnItemClickListener { adapter, view, position ->
                                if (position == 0) {
                                    provinceCode = ""
                                    cityCode=""
                                    pickerCity?.dismiss()
                                    requireView().tv_city.text = "全部"
                                    page = 1
                                    getData()
                                } else {
                                    // A province found in cityList is applied at once with an
                                    // empty cityCode. Any other province sends its code to
                                    // queryCanton, and the city list returned replaces this grid
                                    // through showCityDialog.
                                    mProvince = optionAdapter.getItem(position).shortName.toString()
                                    pendingProvinceCode = optionAdapter.getItem(position).cantonCode.toString()
                                    if (isContain(mProvince)) {
                                        provinceCode = pendingProvinceCode
                                        pickerCity?.dismiss()
                                        requireView().tv_city.text = mProvince
                                        cityCode=""
                                        page = 1
                                        getData()
                                    } else {
                                        mPresenter.queryCanton(pendingProvinceCode)
                                    }
                                }
                            }
                            v.rv_time.adapter = optionAdapter
                        }
                    }
                }
            )
            .isDialog(false)
            .build<Any>()
        pickerCity?.setOnDismissListener(object : OnDismissListener {
            override fun onDismiss(o: Any?) {
                requireView().rl_select_city.isSelected = false
                requireView().tv_city.setTextColor(CommonUtil.getColor(R.color.pp_grey_59))
                requireView().tv_city.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    CommonUtil.getDrawable(R.mipmap.pp_homework_icon_dropdown),
                    null
                )
            }
        })
        requireView().rl_select_city.isSelected = true
        requireView().tv_city.setTextColor(CommonUtil.getColor(R.color.pp_white))
        tv_city.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            CommonUtil.getDrawable(R.mipmap.pp_icon_common_arrow_top),
            null
        )
        pickerCity?.show()
    }

    // Municipalities and special regions have no city level to choose from
    var cityList:MutableList<String> = mutableListOf("北京","天津","重庆","上海","香港","澳门")
    /**
     * Exact match against cityList, using the province's shortName as shown in the grid.
     */
    fun isContain(province: String):Boolean{
        return cityList.contains(province)
    }

    /**
     * Builds no new picker: it rewrites the content of the open pickerCity into a vertical city
     * list headed by the province name. If pickerCity is null, the safe calls make this do
     * nothing.
     */
    private fun showCityDialog(list: MutableList<CantonEntity>?) {
        val optionAdapter = CityOptionAdapter()
        val citys = mutableListOf<CantonEntity>()
        val cantonEntity = CantonEntity()
        cantonEntity.shortName = "全部"
        citys.add(cantonEntity)
        if (!list.isNullOrEmpty()) {
            citys.addAll(list)
        }
        optionAdapter.setNewInstance(citys)
        pickerCity?.contentContainer?.findViewById<TextView>(R.id.tv_province)?.visibility = View.VISIBLE
        pickerCity?.contentContainer?.findViewById<TextView>(R.id.tv_province)?.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            null,
            CommonUtil.getDrawable(R.mipmap.pp_icon_line_select_city)
        )
        pickerCity?.contentContainer?.findViewById<TextView>(R.id.tv_province)?.text = mProvince
        pickerCity?.contentContainer?.findViewById<TextView>(R.id.tv_province)?.setTextColor(CommonUtil.getColor(R.color.pp_black_33))
        pickerCity?.contentContainer?.findViewById<RecyclerView>(R.id.rv_time)?.layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        pickerCity?.contentContainer?.findViewById<RecyclerView>(R.id.rv_time)?.adapter = optionAdapter
        // Commits pendingProvinceCode only here, together with the tapped city's cityCode.
        // Choosing "全部" shows the province name in the header; any other choice shows the city's
        // shortName.
        optionAdapter.setOnItemClickListener { adapter, view, position ->
            provinceCode = pendingProvinceCode
            cityCode = optionAdapter.getItem(position).cityCode
            var cityName= optionAdapter.getItem(position).shortName.toString()
            pickerCity?.dismiss()
            if("全部".equals(cityName)){
                requireView().tv_city.text = mProvince
            }else{
                requireView().tv_city.text = cityName
            }
            page=1
            getData()
        }
    }


    /**
     * Delivered on the main thread. Two event codes simply reload from page 1, and the third
     * carries an ExamEntity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        when (messageEvent.what) {
            11111003 -> {
                page = 1
                getData()
            }
            11111004 -> {
                page = 1
                getData()
            }
            11111005 -> {
                //更新点赞和评论
                val examEntity = messageEvent.value as ExamEntity
                if (examEntity != null) {
                    val list = mCommunityAdapter.data
                    if (list.isNullOrEmpty()) {
                        return
                    }
                    // Every loaded item with a matching examId gets the new comment count, like
                    // count and liked flag, and is redrawn by position with the item as payload.
                    for ((index, item) in list.withIndex()) {
                        if (examEntity.examId == item.examId) {
                            item.commentCnt = examEntity.commentCnt
                            item.goodCnt = examEntity.goodCnt
                            item.hasGood = examEntity.hasGood
                            mCommunityAdapter.notifyItemChanged(index, item)
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets both region codes straight from the entity and reloads from page 1. A null entity is
     * ignored, and the tv_city label is not changed here.
     */
    override fun queryNameCanton(entity: CantonNameEntity?) {
        if (entity==null){
            return
        }
        provinceCode=entity.regionCode.toString()
        cityCode=entity.cantonCode.toString()
        page=1
        getData()
    }
}
