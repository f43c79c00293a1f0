/*
 * Drives the administrator screen of a circle: each public method sends one request through
 * HttpUtil's apiService and reports the outcome to the attached CircleManagerView. Every method
 * except uploadImg copies its arguments into a request bean (ParamCircleModify,
 * ParamCircleManager, ParamCircle or ParamCirclePrivateId). uploadImg builds a multipart form
 * instead. Each call is subscribed on the io scheduler and observed on the Android main thread, so
 * view callbacks run on the main thread. The methods share no state besides the view held by
 * BasePresenter, and they need no order among themselves. Every onErrorImpl is empty, so a failed
 * request reaches the view through no callback here.
 */
package com.seltavex.topeducation.persenter

import com.blankj.utilcode.util.ToastUtils
import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircle
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircleManager
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircleModify
import com.seltavex.topeducation.business.communitycircle.bean.ParamCirclePrivateId
import com.seltavex.topeducation.business.communitycircle.bean.RosterPrivateChatEntity
import com.seltavex.topeducation.business.friends.PeopleEntity
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.CircleManagerView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * 圈子管理（管理员）
 * */
class CircleManagerPresenter : BasePresenter<CircleManagerView>() {

    //修改圈子简介
    fun modifyGroupSummary(groupId: String?, uid: String?, summary: String?) {
        // Only groupId, uid and summary are filled; the other edit fields of ParamCircleModify
        // keep the bean's defaults, so this request carries a single change.
        val params = ParamCircleModify()
        params.groupId = groupId
        params.uid = uid
        params.summary = summary

        HttpUtil.getInstance().apiService.modifyGroupSummary(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                // Runs on the main thread because of the observeOn above. The String body is
                // ignored; only its arrival counts as success.
                override fun onNextImpl(t: String?) {
                    // The reply can arrive after the screen has gone away, so the view is called
                    // only while it is still attached and non-null. Without this check the
                    // callback could reach a detached view.
                    if (isViewAttached() && view != null) {
                        view!!.modifySuccess()
                    }
                }

                // This body is empty, so a failed request leaves the view untouched and the screen
                // gets no signal that the edit did not happen.
                override fun onErrorImpl(errorMessage: String?) {}

            })
    }

    //修改圈子头像
    fun modifyGroupAvatar(groupId: String?, uid: String?, groupAvatar: String?) {
        // groupAvatar is the only edit field set here. The string is sent as given, and this
        // method does no upload of its own.
        val params = ParamCircleModify()
        params.groupId = groupId
        params.uid = uid
        params.groupAvatar = groupAvatar

        HttpUtil.getInstance().apiService.modifyGroupAvatar(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached() && view != null) {

                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}

            })
    }

    //修改圈子名
    fun modifyCircleGroupName(groupId: String?, uid: String?, groupName: String?) {
        // groupName is the single changed field. Success reuses modifySuccess, so from that
        // callback alone the view cannot tell a rename from the other edits.
        val params = ParamCircleModify()
        params.groupId = groupId
        params.uid = uid
        params.groupName = groupName

        HttpUtil.getInstance().apiService.modifyCircleGroupName(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached() && view != null) {
                        view!!.modifySuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}

            })
    }

    //修改圈主（群管）公告
    fun modifyGroupAnnouncement(groupId: String?, uid: String?, announcement: String?) {
        // The announcement travels in ParamCircleModify like the other edits, but it goes to the
        // modifyCircleGroupAnn endpoint.
        val params = ParamCircleModify()
        params.groupId = groupId
        params.uid = uid
        params.announcement = announcement

        HttpUtil.getInstance().apiService.modifyCircleGroupAnn(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached() && view != null) {
                        view!!.modifySuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}

            })
    }

    //圈内成员审核
    fun setGroupMemberReview(groupId: String?, uid: String?, actionType: String?) {
        // actionType is passed through as an opaque string and its value is not checked here, so
        // the caller must supply one the server accepts.
        val manager = ParamCircleManager()
        manager.groupId = groupId
        manager.uid = uid
        manager.actionType = actionType

        HttpUtil.getInstance().apiService.setGroupMemberReview(manager)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached() && view != null) {
                        view!!.modifySuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}

            })
    }

    //显示/隐藏群动态
    fun setShowDynamic(groupId: String?, uid: String?, actionType: String?) {
        // Uses the same ParamCircleManager shape as the member review, with actionType again
        // choosing the action; only the endpoint differs.
        val manager = ParamCircleManager()
        manager.groupId = groupId
        manager.uid = uid
        manager.actionType = actionType

        HttpUtil.getInstance().apiService.setShowDynamic(manager)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached() && view != null) {
                        view!!.modifySuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}

            })
    }

    //查询圈主或圈内管理
    fun groupAdministrators(groupId: String?, uid: String?) {
        // No memberId or actionType is set, because this query needs only the circle and the
        // requesting user.
        val manager = ParamCircleManager()
        manager.groupId = groupId
        manager.uid = uid

        HttpUtil.getInstance().apiService.groupAdministrators(manager)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<PeopleEntity>>() {
                override fun onNextImpl(t: List<PeopleEntity>?) {
                    if (isViewAttached() && view != null) {
                        // Delivers into the same getGroupPeopleList callback as the full member
                        // list further down. If both requests are in flight, the view receives two
                        // lists and cannot tell from this callback which one arrived.
                        view!!.getGroupPeopleList(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}

            })
    }

    // 踢人
    fun kickOutGroup(groupId: String?, uid: String?, memberId: String?) {
        // memberId names the member to remove, while uid is the acting user.
        val manager = ParamCircleManager()
        manager.groupId = groupId
        manager.uid = uid
        manager.memberId = memberId

        HttpUtil.getInstance().apiService.kickOutGroup(manager)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached() && view != null) {
                        view!!.modifySuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }

            })
    }

    //取消管理
    fun cancelAdmin(groupId: String?, uid: String?, memberId: String?) {
        // Takes the same fields as kickOutGroup; only the endpoint and the success callback
        // differ.
        val manager = ParamCircleManager()
        manager.groupId = groupId
        manager.uid = uid
        manager.memberId = memberId

        HttpUtil.getInstance().apiService.cancelAdmin(manager)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached() && view != null) {
                        // Reports through modifyAdminSuccess rather than modifySuccess, so the
                        // view can handle an admin revocation apart from a plain edit.
                        view!!.modifyAdminSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }

            })
    }

    //圈主解散圈
    fun disbandGroup(groupId: String?, uid: String?) {
        // Needs only groupId and uid. Success is reported through disbandGroupSuccess, which is
        // separate from the edit callbacks.
        val manager = ParamCircleManager()
        manager.groupId = groupId
        manager.uid = uid
        HttpUtil.getInstance().apiService.disbandGroup(manager)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached() && view != null) {
                        view!!.disbandGroupSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }

            })
    }

    //设置管理员
    fun addAdminGroup(groupId: String?, uid: String?, memberIds: List<String>?) {
        // memberIds carries a list, so one request can grant admin rights to several members. The
        // list is passed on as given, with no checks here.
        val manager = ParamCircleManager()
        manager.groupId = groupId
        manager.uid = uid
        manager.memberIds = memberIds

        HttpUtil.getInstance().apiService.addAdminGroup(manager)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                // This is the only observer in the class that overrides onDataFail. It keeps the
                // base handling through super, then shows the server's message as a short toast
                // when one is present; a null message shows nothing.
                override fun onDataFail(code: Int, msg: String?) {
                    super.onDataFail(code, msg)
                    if (msg != null) {
                        ToastUtils.showShort(msg)
                    }
                }

                override fun onNextImpl(t: String?) {
                    if (isViewAttached() && view != null) {
                        view!!.modifySuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }

            })
    }

    //圈内成员列表
    fun getGroupPeopleList(groupId: String?, uid: String?) {
        // The member list uses the plain ParamCircle bean, which holds only groupId and uid.
        val circle = ParamCircle()
        circle.groupId = groupId
        circle.uid = uid
        HttpUtil.getInstance().apiService.getGroupPeopleList(circle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<PeopleEntity>>() {
                override fun onNextImpl(t: List<PeopleEntity>?) {
                    if (isViewAttached() && view != null) {
                        view!!.getGroupPeopleList(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}

            })
    }

    //圈子信息
    fun getGroupInfo(groupId: String?, uid: String?) {
        val circle = ParamCircle()
        circle.groupId = groupId
        circle.uid = uid
        HttpUtil.getInstance().apiService.getGroupInfo(circle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<CircleGroupEntity>() {
                override fun onNextImpl(t: CircleGroupEntity?) {
                    if (isViewAttached() && view != null) {
                        // t is forwarded as is, so the view's getGroupInfo must cope with a null
                        // entity.
                        view!!.getGroupInfo(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}

            })
    }

    //自己的私聊用户信息
    fun myPChatUserInfos(pcIds: List<String>?, uid: String?) {
        // pcIds is sent as a list together with uid in one request, and the list is not checked
        // here.
        val privateId = ParamCirclePrivateId()
        privateId.pcIds = pcIds
        privateId.uid = uid
        HttpUtil.getInstance().apiService.myPChatUserInfos(privateId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<RosterPrivateChatEntity>>() {
                override fun onNextImpl(t: List<RosterPrivateChatEntity>?) {
                    if (isViewAttached()) {
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}

            })
    }

    /**
     * 上传图片
     */
    fun uploadImg(filePath: String?) {
        // RequestBody.create reads this File only when the body is written on the io thread, so
        // the path must still name a readable file at that point.
        val file = File(filePath)
        val builder = MultipartBody.Builder()
        // FORM selects multipart/form-data encoding. The request carries three parts: file,
        // bizType and uid.
        builder.setType(MultipartBody.FORM)
        val requestBody: RequestBody = RequestBody.create(MediaType.parse("image/*"), file)
        // The form field is named file, and the upload keeps the local file name.
        builder.addFormDataPart("file", file.name, requestBody)
        builder.addFormDataPart(
            "bizType",
            "1"
        ) // bizType文件类型
        // uid is read from UserRoleCheckUtil.getUserId() rather than passed in, unlike the other
        // requests in this class.
        builder.addFormDataPart("uid", UserRoleCheckUtil.getUserId())
        HttpUtil.getInstance().apiService.uploadFile(builder.build())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<UploadImgEntity?>() {
                override fun onNextImpl(t: UploadImgEntity?) {
                    // A null UploadImgEntity is dropped, so view.uploadImg only ever receives a
                    // non-null result; the ?. call covers a null view.
                    if (isViewAttached() && t != null) {
                        view?.uploadImg(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }
}
