/*
 * Runs a two-tab community screen, "发现" and "我的", with a grade and subject filter and an entry for
 * creating a circle. initData restores the saved subjectId, gradeId and subject name from SpUtil,
 * wires the header clicks, and binds the ViewPager and the MagicIndicator through one shared
 * CircleCommonNavigatorAdapter. Tapping the grade label opens the two-level picker at once when
 * mGradeList is already filled; otherwise it asks the presenter for grades, and the getGradeList
 * callback fills the list and opens the picker. Confirm and cancel in the picker store the new
 * filter and push it to the find tab through getFindData. The add button requests a group list,
 * and getCreateGroupList uses it to choose between a limit dialog and the classify screen.
 */
package com.seltavex.topeducation.business.home

import android.view.View
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.bigkoo.pickerview.lib.WheelView
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnItemSelectedListener
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.CitySelectActivity
import com.seltavex.topeducation.business.ZJYPagerAdapter
import com.seltavex.topeducation.business.communitycircle.CircleClassifyActivity
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.communitycircle.CircleSearchActivity
import com.seltavex.topeducation.business.communitycircle.bean.GradeBean
import com.seltavex.topeducation.business.communitycircle.bean.RoseClassifyEntity
import com.seltavex.topeducation.business.communitycircle.bean.RosterEntity
import com.seltavex.topeducation.business.communitycircle.bean.StageBean
import com.seltavex.topeducation.business.communitycircle.fragment.CircleMeFragment
import com.seltavex.topeducation.business.communitycircle.fragment.FindCircleFragment
import com.seltavex.topeducation.business.fragment.CircleCommonNavigatorAdapter
import com.seltavex.topeducation.dialog.CircleCreateLimitDialog
import com.seltavex.topeducation.persenter.RosterPresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.utils.StatusBarUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.RosterView
import com.seltavex.topeducation.widget.pickerview.BasePickerView
import com.seltavex.topeducation.widget.pickerview.OptionPickerView

import kotlinx.android.synthetic.main.frag_circle.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class CircleFragment : BaseFragment<RosterView, RosterPresenter>(), RosterView {
    private lateinit var mFindCircleFrag: FindCircleFragment
    private lateinit var mMeFragment: CircleMeFragment
    private var mPosition = 0 //默认选中条目下标
    private var mSubjectPosition = 0 //选中年级

    private var isClickWindow : Boolean = false
    var entity: RosterEntity? = null
    var list: List<RoseClassifyEntity> = ArrayList()
    var userId: String? = ""
    /**
     * Flattened grades from every stage, filled by getGradeList. While it is empty, a label tap
     * fetches grades instead of opening the picker. The picker's first-wheel positions and
     * oneLevelIndex index straight into this list.
     */
    var mGradeList: MutableList<GradeBean> = mutableListOf()

    override fun createPresenter(): RosterPresenter {
        return RosterPresenter()
    }

    override fun provideContentViewId(): Int {
        return R.layout.frag_circle
    }

    override fun initView(view: View) {
        hideLoading()
    }

    /**
     * Reads the saved ids before any view is set up, so the label text and the picker's
     * preselection reflect the last confirmed filter. Empty ids with the default name "全部" mean no
     * filter.
     */
    override fun initData() {
        hideLoading()
        userId = UserRoleCheckUtil.getUserId()
        subjectId = SpUtil.getString("subjectId", "")
        gradeId = SpUtil.getString("gradeId", "")
        val subjectName = SpUtil.getString("subjectName", "全部")
        (ll_community_search.layoutParams as LinearLayout.LayoutParams).topMargin =
                DensityUtil.getStatusBarRoom(activity)
        // The line above moves the search bar down by DensityUtil.getStatusBarRoom so it sits
        // below the status bar.
        tv_location.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                CitySelectActivity.start(activity!!)
            }
        })
        iv_research_nav.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity?.let { CircleSearchActivity.start(it) }
            }
        })
        // The first tap with no cached grades only starts a fetch; the picker appears once
        // getGradeList receives a non-empty reply.
        tv_select_grade.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isClickWindow = true
                if (mGradeList.size > 0) {
                    showDialog()
                } else {
                    mPresenter.getGradeSubjects()
                }
            }
        })
        StatusBarUtil.setLightMode(activity)
        //MagicIndicator + ViewPager 这里使第三方框架
        //定义数据
        val titleDataList = mutableListOf("发现", "我的")

        val commonNavigator = CommonNavigator(activity)
        mFindCircleFrag = FindCircleFragment()
        mMeFragment = CircleMeFragment()
        //fragment集合
        val fragList = mutableListOf<Fragment>()
        fragList.add(mFindCircleFrag)
        fragList.add(mMeFragment)
        // Uses childFragmentManager because both pages are nested inside this fragment.
        val adapter = ZJYPagerAdapter(
                childFragmentManager,
                fragList
        )
        viewPager.adapter = adapter

        val commonAdapter = CircleCommonNavigatorAdapter(titleDataList)
        commonAdapter.setNormalColor(R.color.grey_84)
        commonAdapter.selectedColor(R.color.black)
        // A tab tap moves the pager. ViewPagerHelper.bind further down carries pager scrolls back
        // to the indicator, so the two stay in step both ways.
        commonAdapter?.setOnListener(object : CircleCommonNavigatorAdapter.Listener{
            override fun onItemTabPosition(position: Int) {
                viewPager.currentItem = position
            }
        })
        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Stores the page in pos for switchTab. The grade filter is shown only on page 0 and
            // the add button only on other pages. Both branches set the same colors;
            // notifyDataSetChanged then redraws the titles.
            override fun onPageSelected(position: Int) {
                pos = position
                if (position == 0) {
                    commonAdapter.setNormalColor(R.color.grey_84)
                    commonAdapter.selectedColor(R.color.black)
                   tv_select_grade.visibility = View.VISIBLE
                    iv_nav_add.visibility = View.GONE
                } else {
                    commonAdapter.setNormalColor(R.color.grey_84)
                    commonAdapter.selectedColor(R.color.black)
                    tv_select_grade.visibility = View.GONE
                    iv_nav_add.visibility = View.VISIBLE
                }
                commonAdapter.notifyDataSetChanged()
            }
        })
        commonNavigator.adapter = commonAdapter
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, viewPager)
        iv_nav_add.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                myCreateCircle()
            }
        })

        // Shows the saved subject name, or "全部" when nothing has been saved.
        tv_select_grade.text = subjectName.toString()
    }

    /**
     * Passes the current filter to the find tab. After a cancel both values are empty strings.
     */
    fun getFindData() {
        mFindCircleFrag?.selectGrade(gradeId,subjectId)
    }

    /**
     * Kept as strings and matched against bean ids through toString, so "3" matches a gradeId of
     * 3.
     */
    @JvmField
    var subjectId = ""
    @JvmField
    var gradeId = ""
    var pos = 0
    @JvmField
    var oneLevelIndex = 0//一级联动第一个角标
    @JvmField
    var twoLevelIndex = 0//二级联动第一个角标

    /**
     * The single picker in use; showDialog dismisses any earlier one before building a
     * replacement.
     */
    var pickerTime: BasePickerView? = null

    //二级联动
    private fun showDialog() {
        pickerTime?.dismiss()
        pickerTime = OptionPickerView.Builder(activity!!, null)
                .setLayoutRes(R.layout.custom_pickerview_options,
                        object : CustomListener {
                            override fun customLayout(v: View?) {
                                if (v == null) {
                                    return
                                }

                                val list = java.util.ArrayList<String>()
                                val dataSubject: MutableList<List<String>> = mutableListOf()
                                var tempOneLevelIndex = 0
                                var tempTwoLevelIndex = 0
                                // Builds the first-wheel names and one subject-name list per
                                // grade, and finds where the saved filter sits. Example: grades G1
                                // (id 3, subjects A id 7, B id 9) and G2 (id 5, subject C id 2),
                                // with gradeId "3" and subjectId "9", give list [G1, G2],
                                // dataSubject [[A, B], [C]], tempOneLevelIndex 0 and
                                // tempTwoLevelIndex 1. A subject is matched only inside the
                                // matching grade. With no match, both indices stay 0.
                                for ((index, bean) in mGradeList.withIndex()) {
                                    list.add(bean.gradeName)
                                    val tempSubjectGrade = java.util.ArrayList<String>()
                                    if (bean.gradeId.toString() == gradeId) {
                                        tempOneLevelIndex = index
                                    }
                                    for ((subjectIndex, subject) in bean.subjects.withIndex()) {
                                        if (bean.gradeId.toString() == gradeId) {
                                            if (subject.subjectId.toString() == subjectId) {
                                                tempTwoLevelIndex = subjectIndex
                                            }
                                        }
                                        tempSubjectGrade.add(subject.subject)
                                    }
                                    // Adds exactly one inner list per grade, so dataSubject lines
                                    // up index for index with list and mGradeList.
                                    dataSubject.addAll(listOf(tempSubjectGrade))
                                }
                                // 确定、取消按钮
                                val tvSubmit = v.findViewById<View>(R.id.tv_sure)
                                tvSubmit.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        if (pickerTime != null) {
                                            pickerTime!!.dismiss()
                                        }
                                        // If the chosen grade has no subject at twoLevelIndex, for
                                        // example a grade with no subjects at all, the picker
                                        // closes and the filter stays unchanged.
                                        if (twoLevelIndex !in mGradeList[oneLevelIndex].subjects.indices) return
                                        tv_select_grade.text = mGradeList[oneLevelIndex].subjects.get(twoLevelIndex).subject
                                        subjectId = mGradeList[oneLevelIndex].subjects.get(twoLevelIndex).subjectId.toString()
                                        gradeId = mGradeList[oneLevelIndex].gradeId.toString()

                                        // Persisting here lets the next initData restore this
                                        // choice; getFindData then refreshes the find tab with the
                                        // new ids.
                                        SpUtil.putString("subjectId",subjectId)
                                        SpUtil.putString("gradeId",gradeId)
                                        SpUtil.putString("subjectName", mGradeList[oneLevelIndex].subjects.get(twoLevelIndex).subject.toString())
                                        getFindData()
                                    }
                                })
                                val tvCancel = v.findViewById<View>(R.id.tv_cancel)
                                tvCancel.setOnClickListener(object : View.OnClickListener {
                                    // Cancel resets the filter to "全部" in memory, in storage and
                                    // on the label, and refreshes the find tab, rather than only
                                    // closing the picker.
                                    override fun onClick(v: View) {
                                        SpUtil.putString("subjectId","")
                                        SpUtil.putString("gradeId","")
                                        SpUtil.putString("subjectName","全部")

                                        tv_select_grade.text = "全部"
                                        subjectId = ""
                                        gradeId = ""

                                        getFindData()
                                        if (pickerTime != null) {
                                            pickerTime!!.dismiss()
                                        }
                                    }
                                })

                                // 选中年级时刷新对应的科目列表
                                val wvOption = v.findViewById<WheelView>(R.id.options1)
                                wvOption.onItemSelectedListener = object : OnItemSelectedListener {
                                    // Changing the grade rebuilds the second wheel from that
                                    // grade's subjects and moves it back to the first entry.
                                    // twoLevelIndex is reset to match, because otherwise it could
                                    // point past the new, shorter list.
                                    override fun onItemSelected(index: Int) {
                                        oneLevelIndex = index
                                        val adapterTwo: ArrayWheelAdapter<*> =
                                                ArrayWheelAdapter(dataSubject[oneLevelIndex])
                                        val tvOption2 = v.findViewById<WheelView>(R.id.options2)
                                        tvOption2.adapter = adapterTwo
                                        twoLevelIndex = 0
                                        tvOption2.currentItem = 0
                                    }
                                }
                                //添加点击监听事件
                                val tvOption2 = v.findViewById<WheelView>(R.id.options2)
                                tvOption2.onItemSelectedListener = object : OnItemSelectedListener {
                                    override fun onItemSelected(index: Int) {
                                        // Keeps the subject position in sync for the confirm
                                        // button.
                                        twoLevelIndex = index
                                    }
                                }
                                // 设置选择器字体大小/颜色
                                v.findViewById<WheelView>(R.id.options1).setTextSize(20f)
                                v.findViewById<WheelView>(R.id.options1).setTextColorCenter(CommonUtil.getColor(R.color.black_33))
                                v.findViewById<WheelView>(R.id.options1).setTextColorOut(CommonUtil.getColor(R.color.grey_86))
                                v.findViewById<WheelView>(R.id.options2).setTextColorCenter(CommonUtil.getColor(R.color.black_33))
                                v.findViewById<WheelView>(R.id.options2).setTextColorOut(CommonUtil.getColor(R.color.grey_86))
                                v.findViewById<WheelView>(R.id.options2).setTextSize(20f)
                                // 数据不循环显示
                                v.findViewById<WheelView>(R.id.options2).setCyclic(false)

                                v.findViewById<WheelView>(R.id.options1).setCyclic(false)
                                v.findViewById<WheelView>(R.id.options1).setLineSpacingMultiplier(2f)
                                v.findViewById<WheelView>(R.id.options2).setLineSpacingMultiplier(2f)

                                // The first wheel receives every grade name; the second wheel is
                                // filled below for the preselected grade only.
                                val adapter = ArrayWheelAdapter(list)
                                v.findViewById<WheelView>(R.id.options1).adapter = adapter

                                //二级项：根据数据源设置二级联动
                                oneLevelIndex = tempOneLevelIndex
                                twoLevelIndex = tempTwoLevelIndex
                                // The second wheel starts with the saved grade's subjects.
                                // Together with the indices seeded just above, confirming without
                                // touching the wheels keeps the current choice.
                                val adapterTwo: ArrayWheelAdapter<*> = ArrayWheelAdapter(dataSubject[oneLevelIndex])
                                v.findViewById<WheelView>(R.id.options2).adapter = adapterTwo
                                // Setting currentItem in code scrolls the wheels to the saved
                                // grade and subject when the picker opens.
                                v.findViewById<WheelView>(R.id.options1).currentItem = tempOneLevelIndex //设置联动时选中的数据
                                v.findViewById<WheelView>(R.id.options2).currentItem = tempTwoLevelIndex
                            }
                        })
                    .isDialog(false)
                    .setTopMargin(DensityUtil.dip2px(50f) + DensityUtil.getStatusBarHeight())
                    .build()
        pickerTime?.setOnDismissListener { }
        pickerTime?.show()
    }

    /**
     * Either branch sets light status-bar mode, so the result does not depend on pos. Returns
     * early when the fragment is not attached to an activity.
     */
    fun switchTab() {
        if (activity == null) return
        if (pos == 0) {
            StatusBarUtil.setLightMode(activity)

        } else {
            StatusBarUtil.setLightMode(activity)

        }
    }


    /**
     * 创建圈子判断
     */
    private fun myCreateCircle() {
        // The decision is made when the presenter's reply arrives in getCreateGroupList.
        mPresenter.getCreateGroupList("1", userId, "1")
    }

    override fun getCreateGroupList(list: List<CircleGroupEntity>?) {
        // Three or more groups open the limit dialog listing them. A null list, an empty list, or
        // one or two groups open the classify screen; for example, two groups lead to
        // CircleClassifyActivity. The dialog's listener returns without doing anything, so the
        // dialog only informs.
        if (list != null && !list.isNullOrEmpty() && list.size >= 3) {
            CircleCreateLimitDialog(activity!!, list).apply {
                setListening {
                    return@setListening
                }
            }.show()
        } else {
            CircleClassifyActivity.start(activity!!)
        }

    }

    /**
     * Flattens stages into grades. For example, stages S1 [G1, G2] and S2 [G3] give mGradeList
     * [G1, G2, G3]. Clearing first keeps repeated replies from adding duplicates. A null or empty
     * reply keeps the earlier cache and opens no picker.
     */
    override fun getGradeList(list: List<StageBean>?) {
        if (list?.isNotEmpty() == true) {
            mGradeList.clear()
            list.forEach {
                mGradeList.addAll(it.grades)
            }
            showDialog()
        }
    }
}
