/*
 * Supplies a RecordView with a calendar of records for a month and with paged lists of records,
 * filtered by date, subject or another user's id. Both calls build a parameter object, run on the
 * RxJava IO scheduler and deliver on the Android main thread through as(bindLifecycle()). The list
 * is passed to the view only while isViewAttached holds.
 */
package com.seltavex.zjyclapphoto.persenter

import com.seltavex.zjyclapphoto.base.BasePresenter
import com.seltavex.zjyclapphoto.base.BaseRxObserver
import com.seltavex.zjyclapphoto.business.CalendarEntity
import com.seltavex.zjyclapphoto.business.ExamEntity
import com.seltavex.zjyclapphoto.business.ParamCalendarEntity
import com.seltavex.zjyclapphoto.business.ParamExamList
import com.seltavex.zjyclapphoto.net.HttpUtil
import com.seltavex.zjyclapphoto.view.RecordView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 功能描述：记录
 */
class RecordPresenter : BasePresenter<RecordView>() {
    /**
     * 获取记录日历
     */
    fun getExamCalendar(uid: String, releaseMonth: Int = 0, releaseYear: Int = 0) {
        // Year and month are sent exactly as given, so the default of 0 reaches the server as 0,
        // unlike getExamList, which leaves zero fields unset.
        val calendarEntity = ParamCalendarEntity()
        calendarEntity.releaseMonth = releaseMonth
        calendarEntity.releaseYear = releaseYear
        calendarEntity.uid = uid
        HttpUtil.getInstance().apiService.getExamCalendar(calendarEntity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle())
            .subscribe(object : BaseRxObserver<List<CalendarEntity>>() {
                override fun onNextImpl(list: List<CalendarEntity>) {

                    if (isViewAttached) {
                        //更新UI等操作
                        view.getExamCalendar(list)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     * 获取记录
     */
    fun getExamList(
        uid: String, page: Int = 1, bufferTime: String = "", subjectId: String = "",
        toUid: String = "", releaseYear: Int = 0, releaseMonth: Int = 0, releaseDay: Int = 0
    ) {
        val list = ParamExamList()
        list.uid = uid
        list.pageNum = page
        // Pages are fixed at 10 items each, and page defaults to 1.
        list.pageSize = 10
        list.bufferTime = bufferTime
        list.subjectId = subjectId
        list.toUid = toUid
        // A date part of 0 means no filter for that part: the field keeps ParamExamList's own
        // value, and only nonzero parts are turned into strings. For example, releaseMonth 5 sets
        // "5", while releaseDay 0 leaves that field untouched.
        if (releaseYear != 0) {
            list.releaseYear = releaseYear.toString()
        }
        if (releaseMonth != 0) {
            list.releaseMonth = releaseMonth.toString()
        }
        if (releaseDay != 0) {
            list.releaseDay = releaseDay.toString()
        }
        HttpUtil.getInstance().apiService.getUserExamList(list).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle())
            .subscribe(object : BaseRxObserver<List<ExamEntity>>() {
                override fun onNextImpl(list: List<ExamEntity>) {

                    if (isViewAttached) {
                        //更新UI等操作
                        view.getExamList(list)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }
}
