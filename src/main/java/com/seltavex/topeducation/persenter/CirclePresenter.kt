/*
 * Drives the community-circle screen through one CircleView. Each public method fills a request
 * object, usually ParamCircle, and calls one apiService endpoint on the io scheduler. The decoded
 * result goes to the view on the Android main thread. Paged calls fix pageSize at 10 and take the
 * page number from the caller. The presenter holds no fields, so calls are independent and may
 * overlap, and every view callback is guarded by isViewAttached.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.communitycircle.bean.CircleCategoryEntity
import com.seltavex.topeducation.business.communitycircle.bean.CircleDynamicEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircle
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircleClickGood
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.CircleView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class CirclePresenter : BasePresenter<CircleView>() {
    /**
     * Loads one page of a group's dynamics. The uid comes from the value SpUtil stores under
     * "userId", not from a parameter as in the other methods. page arrives as a String and is
     * parsed with toInt(), so "2" sets pageNum to 2, while a non-numeric value throws
     * NumberFormatException before any request is made. A null page leaves pageNum at
     * ParamCircle's default.
     */
    fun get_group_dynamic(page: String?, groupId: String?) {
        val circle = ParamCircle()
        circle.groupId = groupId
        circle.uid = SpUtil.getString("userId", "")
        if (page != null) {
            circle.pageNum = page.toInt()
        }
        circle.pageSize = 10
        HttpUtil.getInstance().apiService.get_group_dynamic(circle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<CircleDynamicEntity>>() {
                override fun onNextImpl(t: List<CircleDynamicEntity>?) {
                    // The list may be null and is passed on unchanged.
                    if (isViewAttached) {
                        view?.get_group_dynamic(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     * Asks for user_id to join groupId. The view learns only that the call succeeded, not the
     * response text.
     */
    fun reqJoinGroup(user_id: String?, groupId: String?) {
        val circle = ParamCircle()
        circle.groupId = groupId
        circle.uid = user_id
        HttpUtil.getInstance().apiService.reqJoinGroup(circle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String) {
                    if (isViewAttached) {
                        view?.reqJoinGroup()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     * actionType has a default but comes before parameters that have none, so callers can omit it
     * only by naming the later arguments. For example, clickGoodDynamic(user_id = u, dynamic_id =
     * d) sends actionType 0.
     */
    fun clickGoodDynamic(actionType: Int = 0, user_id: String?, dynamic_id: String?) {
        val good = ParamCircleClickGood()
        good.actionType = actionType
        good.dynamicId = dynamic_id
        good.uid = user_id
        HttpUtil.getInstance().apiService.clickGoodDynamic(good)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached) {
                        view
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     * pos is never sent to the server. It is handed back unchanged with the upload result, which
     * lets the result be matched to the caller's index, and it defaults to 0. A null filePath
     * makes the File constructor throw NullPointerException. The uid part comes from
     * UserRoleCheckUtil rather than from a parameter.
     */
    fun uploadImg(filePath: String?, pos: Int? = 0) {
        val file = File(filePath)
        //第一步构建MultipartBody
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        val body = RequestBody.create(MediaType.parse("image/*"), file)
        builder.addFormDataPart("file", file.name, body)
        builder.addFormDataPart("bizType", "1")
        builder.addFormDataPart("uid", UserRoleCheckUtil.getUserId())
        HttpUtil.getInstance().apiService.uploadFile(builder.build())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<UploadImgEntity>() {
                override fun onNextImpl(t: UploadImgEntity?) {
                    // A null result is dropped, so the view never receives a null UploadImgEntity.
                    if (isViewAttached&&t!=null) {
                        view?.uploadImg(t, pos)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     * Pages the same way as get_group_dynamic, but takes the user id as a parameter instead of
     * reading it from SpUtil. Results go to getGroupList.
     */
    fun get_my_group_list(page: String?, userId: String?) {
        val circle = ParamCircle()
        circle.uid = userId
        if (page != null) {
            circle.pageNum = page.toInt()
        }
        circle.pageSize = 10
        HttpUtil.getInstance().apiService.getMyGroupList(circle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<CircleGroupEntity>>() {
                override fun onNextImpl(t: List<CircleGroupEntity>) {
                    if (isViewAttached) {
                        view?.getGroupList(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    fun groupCategories() {
        // Sends an empty ParamCircle, so the request carries no user or group.
        val circle = ParamCircle()
        HttpUtil.getInstance().apiService.groupCategories(circle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<CircleCategoryEntity>>() {
                override fun onNextImpl(t: List<CircleCategoryEntity>) {
                    if (isViewAttached) {
                        view?.circleCategories(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })

    }

    fun getGroupInfo(groupId: String?, uid: String?) {
        val circle = ParamCircle()
        circle.groupId = groupId
        circle.uid = uid
        HttpUtil.getInstance().apiService.getGroupInfo(circle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<CircleGroupEntity>() {
                // The entity may be null and is forwarded as is.
                override fun onNextImpl(t: CircleGroupEntity?) {
                    if (isViewAttached) {
                        view?.getGroupInfo(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     * Posts content as a comment on dynamicId in groupId through the endpoint named
     * getCircleComment. On success only commentSuccess is called, without the response.
     */
    fun publishComment(groupId: String?, dynamicId: String?, uid: String?, content: String?) {
        val circle = ParamCircle()
        circle.uid =uid
        circle.dynamicId = dynamicId
        circle.groupId = groupId
        circle.content = content
        HttpUtil.getInstance().apiService.getCircleComment(circle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached&&view!=null) {
                        view?.commentSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     * Here page is already an Int and is used directly, with no parsing. A null page leaves
     * pageNum at its default.
     */
    fun groupDynamicComments(page: Int?, dynamicId: String?, uid: String?) {
        val circle = ParamCircle()
        circle.uid =uid
        circle.dynamicId = dynamicId
        circle.pageSize = 10
        if (page != null) {
            circle.pageNum = page
        }
        HttpUtil.getInstance().apiService.groupDynamicComments(circle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<CircleCommentEntity>>() {
                override fun onNextImpl(t: List<CircleCommentEntity>?) {
                    if (isViewAttached) {
                        view
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }
}
