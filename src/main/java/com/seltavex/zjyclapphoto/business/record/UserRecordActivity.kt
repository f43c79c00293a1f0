/*
 * Shows a user's exam-paper records for one month as a marked calendar, a row of subject filters
 * and a vertical list of papers, all driven by RecordPresenter through the RecordView callbacks.
 * Setting up the views first asks for the month's calendar; getExamCalendar then fills the per-day
 * slots in mList, marks days that have papers, rebuilds the subject row for the selected day and
 * asks for that day's exam list, which getExamList puts in the list. Selecting a day, switching
 * month, tapping a subject or receiving an EventBus refresh all run this same chain again, using
 * the shared year, month, day, subjectId and page fields.
 */
package com.seltavex.zjyclapphoto.business.record

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.appbar.AppBarLayout
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.activity.BaseActivity
import com.seltavex.zjyclapphoto.business.CalendarSubjectEntity
import com.seltavex.zjyclapphoto.business.ExamEntity
import com.seltavex.zjyclapphoto.business.testPapar.TestPaperDetailActivity
import com.seltavex.zjyclapphoto.entity.MessageEvent
import com.seltavex.zjyclapphoto.persenter.RecordPresenter
import com.seltavex.zjyclapphoto.utils.CommonUtil
import com.seltavex.zjyclapphoto.utils.DateUtil
import com.seltavex.zjyclapphoto.utils.DensityUtil
import com.seltavex.zjyclapphoto.utils.StatusBarUtil
import com.seltavex.zjyclapphoto.utils.UserRoleCheckUtil
import com.seltavex.zjyclapphoto.view.RecordView
import com.seltavex.zjyclapphoto.widget.AppBarStateChangeListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own RecordView, so the presenter's results come back through the getExamCalendar and
 * getExamList overrides below.
 */
class UserRecordActivity : BaseActivity<RecordView, RecordPresenter>(), RecordView {
    //考试日历信息
    private val mList: ArrayList<com.seltavex.zjyclapphoto.business.CalendarEntity> =
        ArrayList()
    /**
     * Selected day of month, counted from 1; it is used as mList[day - 1], so it must stay within
     * the days of the current month.
     */
    private var day = 0
    private var mClapAdapter: com.seltavex.zjyclapphoto.business.record.adapter.TestPaperAdapter? =
        null
    /**
     * Month shown by the calendar, as given by getCurMonth and the month-change listener; it is
     * passed with year to every presenter request.
     */
    private var month = 0
    private lateinit var subjectAdapter: com.seltavex.zjyclapphoto.business.record.adapter.SubjectAdapter
    private var year = 0
    /**
     * Id of the signed-in user, sent as the requester on every call and used as the target when no
     * userId extra was given.
     */
    private var uid = ""
    /**
     * Page sent with exam-list requests; getExamList replaces the list when it is 1 and appends
     * otherwise.
     */
    private var page = 1
    /**
     * Subject filter for exam-list requests; subjectClassify resets it to "" and a tap on a
     * subject item sets it to that item's id.
     */
    private var subjectId = ""
    /**
     * Whose records are shown; getStringExtra can return null, so each request uses mTargetId ?:
     * uid.
     */
    private var mTargetId: String? = ""

    override fun provideContentViewId(): Int {
        return R.layout.pp_activity_user_record_page
    }

    override fun initView() {
        hideLoading()

        // Registered here and unregistered in onDestroy, so onMessageEvent only gets events while
        // the activity exists.
        EventBus.getDefault().register(this)
        mTargetId = intent.getStringExtra("userId")
        uid = UserRoleCheckUtil.getUserId()
        StatusBarUtil.setLightMode(this)
        (findViewById<RelativeLayout>(R.id.rl_nav).layoutParams as Toolbar.LayoutParams).topMargin =
            DensityUtil.getStatusBarHeight()

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mClapAdapter =
            com.seltavex.zjyclapphoto.business.record.adapter.TestPaperAdapter()
        if (mClapAdapter != null) {
            mClapAdapter!!.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    // The tapped paper's examId is turned into a string and passed to the detail
                    // screen; if the item is null this gives the text "null".
                    val item = mClapAdapter?.getItem(position)
                    TestPaperDetailActivity.start(
                        this@UserRecordActivity,
                        item?.examId.toString()
                    )

                }
            })
        }
        this.findViewById<RecyclerView>(R.id.recyclerView).adapter = this.mClapAdapter
        // Shown whenever the adapter holds no items, for example after the empty-result branches
        // below call setNewInstance with an empty list.
        mClapAdapter?.setEmptyView(R.layout.pp_layout_empty_record)
        val appbarLayout = findViewById<AppBarLayout>(R.id.appbar)
        appbarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State) {
                // Only the collapsed state is handled, so once the toolbar is painted and the
                // title shown they are left that way.
                if (state === State.COLLAPSED) {
                    (findViewById<Toolbar>(R.id.toolbar)).setBackgroundColor(CommonUtil.getColor(R.color.pp_white))
                    findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
                }
            }

            override fun onOffsetChanged(appBarLayout: AppBarLayout?) {
            }
        })
        //返回键
        findViewById<ImageView>(R.id.iv_nav_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }

        })
        //用于获取当前年份
        year = findViewById<com.haibin.calendarview.CalendarView>(R.id.mCalendarView).getCurYear()
        //获取当前日期是哪个月
        month = findViewById<com.haibin.calendarview.CalendarView>(R.id.mCalendarView).getCurMonth()
        //获取当前日期是哪一天
        day = findViewById<com.haibin.calendarview.CalendarView>(R.id.mCalendarView).getCurDay()
        // Makes one placeholder per day, with releaseDay 1..n at index releaseDay - 1; for a
        // 30-day month that is indices 0..29. getExamCalendar later swaps in server entries at the
        // same indices.
        for (i in 1..DateUtil.getDaysByYearMonth(year, month)) {
            val entity = com.seltavex.zjyclapphoto.business.CalendarEntity()
            entity.releaseDay = i
            mList.add(entity)
        }
        (findViewById<com.haibin.calendarview.CalendarView>(R.id.mCalendarView).layoutParams as LinearLayout.LayoutParams).topMargin =
            DensityUtil.getStatusBarHeight() + DensityUtil.dip2px(44f)
        subjectAdapter = com.seltavex.zjyclapphoto.business.record.adapter.SubjectAdapter()
        findViewById<RecyclerView>(R.id.rv_subject).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_subject).adapter = subjectAdapter
        subjectAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Stores the tapped subject's id so later day or refresh requests keep this filter
                // until subjectClassify resets it.
                subjectId = (subjectAdapter.getItem(position) as CalendarSubjectEntity).id
                mPresenter.getExamList(uid, page, "", subjectId, mTargetId ?: uid, year, month, day)
                // Marks only the tapped position as checked and clears the others;
                // notifyDataSetChanged then redraws the whole row.
                for ((index, value) in subjectAdapter.data.withIndex()) {
                    (value as CalendarSubjectEntity).check = index == position
                }
                subjectAdapter.notifyDataSetChanged()
            }
        })

        // First request for the calendar; its result starts the getExamCalendar, subjectClassify
        // and getExamList chain.
        mPresenter.getExamCalendar(mTargetId ?: uid, month, year)
        //设置日期点击事件
        findViewById<com.haibin.calendarview.CalendarView>(R.id.mCalendarView).setOnCalendarSelectListener(
            object : CalendarView.OnCalendarSelectListener {
                override fun onCalendarOutOfRange(calendar: Calendar?) {

                }

                override fun onCalendarSelect(calendar: Calendar, isClick: Boolean) {
                    //获取当前点击 那一天
                    day = calendar.day
                    // The subject row is rebuilt first because subjectClassify resets subjectId to
                    // "", so the request below asks for the new day without a subject filter.
                    subjectClassify()
                    mPresenter.getExamList(uid, page, "", subjectId, mTargetId ?: uid, year, month, day)

                }


            })
        findViewById<com.haibin.calendarview.CalendarView>(R.id.mCalendarView).setOnMonthChangeListener(
            object : CalendarView.OnMonthChangeListener {
                override fun onMonthChange(p0: Int, p1: Int) {
                    //切换月份记录点击的年月
                    year = p0
                    month = p1
                    // Day falls back to 1 so the mList[day - 1] lookup stays valid for the new
                    // month, which may be shorter than the old one.
                    day = 1
                    // The per-day slots are rebuilt for the new month's length, for example 28
                    // entries when switching to a non-leap February.
                    mList.clear()
                    for (i in 1..DateUtil.getDaysByYearMonth(year, month)) {
                        val entity = com.seltavex.zjyclapphoto.business.CalendarEntity()
                        entity.releaseDay = i
                        mList.add(entity)
                    }
                    findViewById<TextView>(R.id.tv_title).text = "${p0}年${p1}月"
                    // Only the calendar is requested here; the exam list for day 1 follows once
                    // getExamCalendar returns data.
                    getCalendarData()
                }
            })

        findViewById<com.haibin.calendarview.CalendarView>(R.id.mCalendarView).setOnYearChangeListener(
            object : CalendarView.OnYearChangeListener {
                override fun onYearChange(year: Int) {

                }

            })
        findViewById<TextView>(R.id.tv_title).text = "${year}年${month}月"


        // Reports a visit with the key "RECORDS" for the signed-in user through the presenter.
        mPresenter.pageClick("RECORDS", uid)
    }

    fun getData() {

    }

    override fun init() {
    }

    override fun initData() {

    }

    /**
     * 获取日历信息
     */
    private fun getCalendarData() {
        // Uses the current year and month fields, so the month-change listener must set them
        // before calling this.
        mPresenter.getExamCalendar(mTargetId ?: uid, month, year)
    }

    /**
     * Builds a marker Calendar for one day; the same values are used both for the map key (via
     * toString) and the map value in getExamCalendar.
     */
    private fun getSchemeCalendar(year: Int, month: Int, day: Int, s: String): Calendar {
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.schemeColor = CommonUtil.getColor(R.color.pp_white)//如果单独标记颜色、则会使用这个颜色
        calendar.scheme = s
        return calendar
    }

    override fun createPresenter(): RecordPresenter {
        return RecordPresenter()
    }

    /**
     * Rebuilds the subject row for the selected day: a checked first entry "全部", then that day's
     * subjects from mList[day - 1], if any.
     */
    private fun subjectClassify() {
        //数据处理
        val subjects = ArrayList<CalendarSubjectEntity>()
        val subjectVO = CalendarSubjectEntity()
        subjectVO.subject = "全部"
        subjectVO.check = true
        subjects.add(subjectVO)
        subjectId = ""
        // Relies on day being in 1..mList.size; day 15 reads mList[14].
        val calendarSubjectVOS = mList[day - 1].subjectVOS
        if (calendarSubjectVOS != null) {
            subjects?.addAll(calendarSubjectVOS as ArrayList<CalendarSubjectEntity>)
        }
        // The row is shown only when the day has at least one real subject besides the first
        // entry.
        if (subjects.size > 1) {
            findViewById<RelativeLayout>(R.id.rl_subject).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.rl_subject).visibility = View.GONE
        }
        subjectAdapter.setNewInstance(subjects)
    }


    /**
     * EventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Handles two event codes: one updates the counters of a paper already in the list, the
        // other reloads the list from page 1.
        when (event.what) {
            11111005 -> {
                val e = event.value as ExamEntity
                e?.let {
                    mClapAdapter?.data?.let { list ->
                        for ((index, item) in list.withIndex()) {
                            // Every item with a matching examId takes the event's comment count,
                            // like count and like flag, and only that row is redrawn.
                            if (e.examId.equals(item.examId)) {
                                item.commentCnt = e.commentCnt
                                item.goodCnt = e.goodCnt
                                item.hasGood = e.hasGood
                                mClapAdapter?.notifyItemChanged(index, item)
                            }
                        }

                    }
                }
            }
            11111004 -> {//刷新界面
                // Page goes back to 1 so getExamList replaces the list instead of appending.
                page = 1
                mPresenter.getExamList(uid, page, "", subjectId, mTargetId ?: uid, year, month, day)

            }
        }
    }

    /**
     * An empty or null result hides the subject row and clears the paper list, and no exam list is
     * requested.
     */
    override fun getExamCalendar(list: List<com.seltavex.zjyclapphoto.business.CalendarEntity>?) {
        if (list == null || list.isEmpty()) {
            findViewById<RelativeLayout>(R.id.rl_subject).visibility = View.GONE
            mClapAdapter?.setNewInstance(ArrayList())
            return
        }
        // Each entry overwrites the placeholder at releaseDay - 1, so releaseDay must lie in
        // 1..days of the month; days with no entry keep their placeholder.
        for (o in list) {
            if (o != null)
                mList[o.releaseDay - 1] = o
        }
        //设置标记
        val map = HashMap<String, Calendar>()
        // Each day with dayCount above 0 gets a marker; for example, dayCount 3 on day 12 marks
        // day 12 with "3张".
        for (entity in mList) {
            if (entity.dayCount > 0) {
                map[getSchemeCalendar(
                    year,
                    month,
                    entity.releaseDay,
                    "${entity.dayCount}张"
                ).toString()] = getSchemeCalendar(year, month, entity.releaseDay, "${entity.dayCount}张")
            }
        }
        // Replaces the calendar's markers with this month's map.
        findViewById<com.haibin.calendarview.CalendarView>(R.id.mCalendarView).setSchemeDate(map)
        // Runs before the exam-list request so subjectId is reset to "" and the subject row
        // matches the selected day.
        subjectClassify()
        mPresenter.getExamList(uid, page, "", subjectId, mTargetId ?: uid, year, month, day)
    }

    /**
     * For page 1 an empty result clears the list; for later pages an empty result leaves the
     * current items.
     */
    override fun getExamList(list: List<com.seltavex.zjyclapphoto.business.ExamEntity>?) {
        if (list == null || list.isEmpty()) {
            if (page == 1) {
                mClapAdapter?.setNewInstance(ArrayList())
            }
            return
        }
        if (page == 1) {
            // Cast to ArrayList is required by setNewInstance's mutable-list parameter and assumes
            // the presenter passes an ArrayList.
            mClapAdapter?.setNewInstance(list as ArrayList<ExamEntity>)
        } else {
            mClapAdapter?.addData(list)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this)
    }

    companion object {

        /**
         * Opens the screen for userId; null makes the screen show the signed-in user's own
         * records.
         */
        @JvmStatic
        fun start(context: Context, userId: String?) {

            context.startActivity(
                Intent(
                    context,
                    UserRecordActivity::class.java
                ).putExtra("userId", userId)
            )
        }
    }

}
