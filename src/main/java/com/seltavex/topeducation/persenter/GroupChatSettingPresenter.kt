/*
 * Backs the group chat settings screen: it loads group chat or circle group details, member lists
 * and the user's friends, and it sends kick-out, exit and invite requests. Every method follows
 * one pattern: fill a ParamGroupChat, ParamCircle or ParamFriend, call the matching apiService
 * endpoint on Schedulers.io(), observe on the main thread, and hand the result to the
 * GroupChatSettingView only while it is attached. Two member sources, group chat users and circle
 * group people, reach the view through the same getChatMemberList callback, and the second is
 * first converted to FriendsEntity. The presenter holds no fields of its own, and results arrive
 * in whatever order the server answers.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircle
import com.seltavex.topeducation.business.friends.FriendsEntity
import com.seltavex.topeducation.business.friends.GroupChatEntity
import com.seltavex.topeducation.business.friends.ParamFriend
import com.seltavex.topeducation.business.friends.ParamGroupChat
import com.seltavex.topeducation.business.friends.PeopleEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.net.ResultEntity
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.GroupChatSettingView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GroupChatSettingPresenter : BasePresenter<GroupChatSettingView>() {

    /**
     * 群聊信息
     */
    fun groupChatInfo(groupChatId: String?) {
        val paramGroupChat = ParamGroupChat()
        paramGroupChat.groupChatId = groupChatId
        // The uid comes from the stored "userId" preference, whereas the circle methods below take
        // uid from the caller.
        paramGroupChat.uid = SpUtil.getString("userId", "")
        HttpUtil.getInstance().apiService
            .groupChatInfo(paramGroupChat)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<GroupChatEntity?>() {
                override fun onNextImpl(groupChatEntity: GroupChatEntity?) {
                    // The entity is forwarded even when it is null, so the view must handle a null
                    // result.
                    if (isViewAttached && view != null) {
                        view?.getFriendGroupChat(groupChatEntity)
                    }
                }

                override fun onErrorImpl(errorMessage: String) {}
            })
    }

    // 查询圈群信息
    fun getGroupInfo(groupId: String?, uid: String?) {
        // Circle groups use ParamCircle and its groupId field instead of the groupChatId used by
        // the chat endpoints.
        val paramCircle = ParamCircle()
        paramCircle.groupId = groupId
        paramCircle.uid = uid
        HttpUtil.getInstance().apiService
            .getGroupInfo(paramCircle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<CircleGroupEntity?>() {
                override fun onNextImpl(circleGroupEntity: CircleGroupEntity?) {
                    if (isViewAttached && view != null) {
                        view?.getCircleGroupInfo(circleGroupEntity)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }

    /**
     * 移除群聊
     */
    fun kickOutGroupChat(groupId: String?, uid: String?, memberIds: List<String>) {
        val paramGroupChat = ParamGroupChat()
        paramGroupChat.groupChatId = groupId
        // The whole list goes in one request, so several members are removed in a single call.
        paramGroupChat.memberIds = memberIds
        paramGroupChat.uid = uid
        HttpUtil.getInstance().apiService
            .kickOutGroupChat(paramGroupChat)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String?>() {
                // The response string is ignored, and only the fact of success is reported.
                override fun onNextImpl(t: String?) {
                    if (isViewAttached && view != null) {
                        view?.kickOutGroupChatSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }

    /**
     * 退出群聊
     */
    fun exitGroupChat(groupId: String?, uid: String?) {
        val paramGroupChat = ParamGroupChat()
        paramGroupChat.groupChatId = groupId
        paramGroupChat.uid = uid
        HttpUtil.getInstance().apiService
            .exitGroupChat(paramGroupChat)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String?>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached && view != null) {
                        // Exit reports through the same callback as kick-out, so the view reacts
                        // to both in the same way.
                        view?.kickOutGroupChatSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }

    /**
     *群聊成员列表
     */
    fun getFriendChatList(groupId: String?) {
        val paramGroupChat = ParamGroupChat()
        paramGroupChat.groupChatId = groupId
        paramGroupChat.uid = SpUtil.getString("userId", "")
        HttpUtil.getInstance().apiService
            .groupChatUsers(paramGroupChat)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<FriendsEntity>?>() {
                override fun onNextImpl(t: List<FriendsEntity>?) {
                    if (isViewAttached) {
                        // A null list is passed on unchanged here, unlike getGroupPeopleList,
                        // which always sends a list.
                        view.getChatMemberList(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String) {}
            })
    }

    //查询好友列表
    fun myFriends(userId: String?) {
        val paramFriend = ParamFriend()
        paramFriend.uid = userId
        // This endpoint is observed with BaseRxObserver instead of BaseRxObserver3, so onNextImpl
        // gets the whole ResultEntity and the list is unwrapped from result here.
        HttpUtil.getInstance().apiService
            .myFriends(paramFriend)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver<ResultEntity<List<FriendsEntity>>?>() {
                override fun onNextImpl(t: ResultEntity<List<FriendsEntity>>?) {
                    // If t is null, getFriends receives null through the safe call.
                    if (isViewAttached && view != null) view?.getFriends(t?.result)
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }

    /**
     *群聊邀请成员
     */
    fun inviteGroupChat(userId: String?, memberIds: List<String?>?, groupChatId: String?) {
        val paramGroupChat = ParamGroupChat()
        paramGroupChat.uid = userId
        // This matches the same method in GroupChatInvitePresenter and builds the same request.
        paramGroupChat.memberIds = memberIds as List<String>?
        paramGroupChat.groupChatId = groupChatId
        HttpUtil.getInstance().apiService
            .inviteGroupChat(paramGroupChat)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String?>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached) {
                        view?.inviteGroupChatSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }

    // 查询圈群成员信息
    fun getGroupPeopleList(groupId: String?, uid: String?) {
        val paramCircle = ParamCircle()
        paramCircle.groupId = groupId
        paramCircle.uid = uid
        HttpUtil.getInstance().apiService
            .getGroupPeopleList(paramCircle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<PeopleEntity>?>() {
                override fun onNextImpl(t: List<PeopleEntity>?) {
                    if (isViewAttached && view != null) {
                        // Each PeopleEntity is copied into a FriendsEntity so that the view can
                        // reuse getChatMemberList. Only avatarUrl, uid and nickName carry over.
                        // For example, three people in the response become three FriendsEntity
                        // items in the same order.
                        val entities: MutableList<FriendsEntity> = ArrayList()
                        // A null response yields an empty list, so the view is still called.
                        if (t != null) {
                            for (peopleEntity in t) {
                                val friendsEntity = FriendsEntity()
                                friendsEntity.avatarUrl = peopleEntity.avatarUrl
                                friendsEntity.uid = peopleEntity.uid
                                friendsEntity.nickName = peopleEntity.nickName
                                entities.add(friendsEntity)
                            }
                        }
                        view?.getChatMemberList(entities)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }
}
