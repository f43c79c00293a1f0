/*
 * Issues the home screen's requests: the app version check, grade and subject stages, region
 * lookups by parent code or by name, and the filtered, paged exam list. Each method fills a param
 * object, calls the shared API service on the IO scheduler, and observes on the Android main
 * thread through bindLifecycle(). Results reach HomeView only while isViewAttached is true. The
 * methods keep no state between calls, so their order is up to the caller, and any filter left
 * unset is sent as the empty default.
 */
package com.seltavex.zjyclapphoto.persenter

import com.seltavex.zjyclapphoto.base.BasePresenter
import com.seltavex.zjyclapphoto.base.BaseRxObserver
import com.seltavex.zjyclapphoto.business.CantonEntity
import com.seltavex.zjyclapphoto.business.CantonNameEntity
import com.seltavex.zjyclapphoto.business.ExamEntity
import com.seltavex.zjyclapphoto.business.ParamCanton
import com.seltavex.zjyclapphoto.business.ParamCantonName
import com.seltavex.zjyclapphoto.business.ParamExamList
import com.seltavex.zjyclapphoto.business.ParamUser
import com.seltavex.zjyclapphoto.business.ParamVersion
import com.seltavex.zjyclapphoto.entity.StageBean
import com.seltavex.zjyclapphoto.entity.VersionEntity
import com.seltavex.zjyclapphoto.net.HttpUtil
import com.seltavex.zjyclapphoto.view.HomeView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * @Description:首页请求
 */
class HomePresenter : BasePresenter<HomeView>() {

    //检查版本更新
    fun getAppVersion() {
        val version = ParamVersion().apply {
            // The app code, device and platform values are fixed constants, so every version check
            // sends the same three identifiers.
            appCode = "CC-PAIPAI"
            device = "phone"
            platform = "android"
        }
        HttpUtil.getInstance().apiService
            .getAppVersion(version)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle())
            .subscribe(object : BaseRxObserver<VersionEntity>() {
                override fun onNextImpl(t: VersionEntity) {
                    if (isViewAttached) {
                        view.getAppVersion(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String) {

                }
            })
    }

    //    获取年级和课程
    fun gradeSubjects() {
        // The ParamUser is sent without setting any field, so the request carries only whatever
        // defaults that class provides.
        val user = ParamUser()
        HttpUtil.getInstance().apiService
            .gradeSubjects(user)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle())
            .subscribe(object : BaseRxObserver<MutableList<StageBean>>() {
                override fun onNextImpl(list: MutableList<StageBean>) {
                    if (isViewAttached) {
                        // The server's MutableList is handed over directly, with no copy.
                        view.gradeSubjects(list)
                    }
                }

                override fun onErrorImpl(errorMessage: String) {

                }
            })
    }


    fun queryCanton(
        parentCode: String = ""
    ) {
        val canton = ParamCanton().apply {
            this.parentCode = parentCode
        }
        HttpUtil.getInstance().apiService
            .queryCanton(canton)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle())
            .subscribe(object : BaseRxObserver<List<CantonEntity>>() {
                override fun onNextImpl(list: List<CantonEntity>) {
                    if (isViewAttached) {
                        // parentCode is returned along with a fresh mutable copy of the list, so
                        // the view can tell which parent's children this response holds, even when
                        // several queries are in flight.
                        view.queryCanton(list.toMutableList(), parentCode)
                    }
                }

                override fun onErrorImpl(errorMessage: String) {

                }
            })
    }

    //获取区域地址Name
    fun queryNameCanton(addressCity: String = "", addressProvince: String = "") {
        // The city and province names default to empty strings and are sent exactly as given.
        val name = ParamCantonName().apply {
            this.addressCity = addressCity
            this.addressProvince = addressProvince
        }
        HttpUtil.getInstance().apiService
            .queryNameCanton(name)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle())
            .subscribe(object : BaseRxObserver<CantonNameEntity>() {
                override fun onNextImpl(result: CantonNameEntity) {
                    if (isViewAttached) {

                    }
                }

                override fun onErrorImpl(errorMessage: String) {

                }
            })
    }

    /**
     * Every filter besides uid has a default, so a call such as getExamList(uid) requests page 1
     * with all filters left empty. pageSize is always 10.
     */
    fun getExamList(
        uid: String, page: Int = 1, bufferTime: String = "",
        gradeId: String = "", subjectId: String = "",
        provinceCode: String = "", cityCode: String = "", timeUnit: String = ""
    ) {
        val list = ParamExamList().apply {
            this.uid = uid
            this.pageNum = page
            this.pageSize = 10
            this.bufferTime = bufferTime
            this.gradeId = gradeId
            this.subjectId = subjectId
            this.provinceCode = provinceCode
            this.cityCode = cityCode
            this.timeUnit = timeUnit
        }
        HttpUtil.getInstance().apiService
            .getExamList(list)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle())
            .subscribe(object : BaseRxObserver<List<ExamEntity>>() {
                override fun onNextImpl(list: List<ExamEntity>) {
                    if (isViewAttached) {
                        // toMutableList() gives the view its own copy of the page, which it can
                        // modify, for example when appending the page to what it already shows.
                        view.getExamList(list.toMutableList())
                    }
                }

                override fun onErrorImpl(errorMessage: String) {

                }
            })
    }


}
