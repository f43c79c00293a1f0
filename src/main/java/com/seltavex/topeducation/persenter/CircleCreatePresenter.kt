/*
 * Backs the screen that creates a circle. It loads the category list, the current user's info and
 * a list of payment amounts, uploads an image as a multipart form, submits comments, and sends the
 * final create request. Each method builds its own parameter object, calls HttpUtil's API service
 * on the io scheduler and delivers results to CircleCreateView on the main thread. The methods
 * share no state, and the only stored value read here is the "user_location" entry from SpUtil.
 */
package com.seltavex.topeducation.persenter

import com.blankj.utilcode.util.ToastUtils
import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.communitycircle.bean.CircleCategoryEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircle
import com.seltavex.topeducation.business.communitycircle.bean.ParamCirclePublish
import com.seltavex.topeducation.business.login.bean.ParamUserInfo
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.CircleCreateView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class CircleCreatePresenter : BasePresenter<CircleCreateView>() {


    //创建课圈
    fun createMyGroup(user_id: String?, group_name: String?,categoryId:String?="", groupImg: String?="",fileId:String?="",isHasPay:Boolean=false,payAmount:Double=0.0,payMode:Int=0) {
        // The optional arguments default to empty strings, false, 0.0 and 0, so a free circle can
        // be created with just a user id and name.
        val entity = ParamCirclePublish()
        entity.categoryId= categoryId
        entity.groupName = group_name
        entity.groupAvatar = groupImg
        entity.uid = user_id
        entity.fileId=fileId
        entity.isHasPay=isHasPay
        // Location comes from SpUtil and falls back to "" when nothing is stored.
        entity.groupLocation=SpUtil.getString("user_location","")
        // payAmount is copied only for paid circles. For example, isHasPay=false with
        // payAmount=50.0 leaves the entity's payAmount unset, while payMode is always sent.
        if(isHasPay){
            entity.payAmount=payAmount
        }
        entity.payMode= payMode
        HttpUtil.getInstance().getApiService().createMyGroup( entity)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseRxObserver3<String>() {
                    // Only this request overrides onDataFail: a non-null server message is shown
                    // as a short toast, and a null message shows nothing.
                    override fun onDataFail(code: Int, msg: String?) {
                        if (msg != null) {
                            ToastUtils.showShort(msg)
                        }
                    }

                    override fun onNextImpl(t: String) {
                        if (isViewAttached() && view != null) {
                            view.createMyGroup(t);
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {}
                })
    }


    /**
     * @param filePath 上传文件路径
     */
    fun uploadImg(filePath: String, uid: String?) {
        val file = File(filePath)
        val multipartBodyBuilder = MultipartBody.Builder()
        multipartBodyBuilder.setType(MultipartBody.FORM)
        val imgs = RequestBody.create(MediaType.parse("image/*"), file)
        multipartBodyBuilder.addFormDataPart("file", file.name, imgs)
        multipartBodyBuilder.addFormDataPart("bizType", "1")
        multipartBodyBuilder.addFormDataPart("uid",uid)

        HttpUtil.getInstance().getApiService().uploadFile(multipartBodyBuilder.build()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .`as`(bindLifecycle())
                .subscribe(object : BaseRxObserver3<UploadImgEntity>() {
                    override fun onNextImpl(t: UploadImgEntity) {
                        if (t != null) {
                            // This callback uses a safe call on view rather than isViewAttached,
                            // so it is skipped only when view is null.
                            view?.uploadImg(t)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {}
                })

    }


    //课圈上级列表
    fun groupCategories() {
        // An empty ParamCircle is sent with no uid or group, so the category list does not depend
        // on the user.
        val entity = ParamCircle()
        HttpUtil.getInstance().getApiService().groupCategories( entity)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseRxObserver3<List<CircleCategoryEntity>>() {
                    override fun onNextImpl(t: List<CircleCategoryEntity>) {
                        if (isViewAttached() && view != null) {
                            view.circleCategories(t)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {}
                })
    }



    //发布课圈评论或者评论的评论
    fun publishCircleComment(groupId: String?,dynamicId: String?,uid: String?,content:String?) {
        // groupId, dynamicId, uid and content are sent together to the getCircleComment endpoint,
        // and uid comes from the caller rather than SpUtil.
        val entity = ParamCircle()
        entity.uid = uid
        entity.groupId = groupId
        entity.dynamicId = dynamicId
        entity.content = content
        HttpUtil.getInstance().getApiService().getCircleComment( entity)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseRxObserver3<String?>() {
                    override fun onNextImpl(t: String?) {
                        if (isViewAttached() && view != null) {

                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {}
                })
    }



    //获取金额列表
    fun payAmounts(payAsType:Int=0) {
        val paramUserInfo = ParamUserInfo()
        // payAsType is sent with the request and echoed back to the view. For example,
        // payAmounts(1) ends in getMoneyList(1, amounts), which lets the view tell which list a
        // result belongs to.
        paramUserInfo.payAsType=payAsType
        HttpUtil.getInstance().getApiService().payAmounts(paramUserInfo)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                BaseRxObserver3<List<Double>>() {

            override fun onNextImpl(t: List<Double>) {
                if (isViewAttached() && view != null) {
                    view.getMoneyList(payAsType,t)

                }
            }

            override fun onErrorImpl(errorMessage: String?) {}
        })
    }



    //用户个人信息
    fun getUserInfo(userId: String?){
        val param = ParamUserInfo()
        // The caller supplies the user id, so this can load any user's info, not only the one
        // stored in SpUtil.
        param.uid = userId
        HttpUtil.getInstance().getApiService().getUserInfo(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<UserInfoEntity>() {
                    override fun onNextImpl(t: UserInfoEntity) {
                        // This guard checks that the result is non-null rather than the view, and
                        // it relies on isViewAttached alone for the view.
                        if (isViewAttached() && t!=null) {
                            view.getUserInfo(t)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {}
                })
    }



}
