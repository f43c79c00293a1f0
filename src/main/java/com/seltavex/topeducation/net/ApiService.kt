/*
 * Declares the Retrofit contract the app uses to reach its backend: each method describes one HTTP
 * endpoint, and Retrofit generates the code that builds and sends the request. Every method except
 * the streaming download returns an RxJava Observable of ResultEntity, so callers get the decoded
 * reply as ResultEntity and only see a request when they subscribe. Nearly all methods send one
 * object with @Body, which the converter turns into the request body; four methods send form
 * fields, and the file download is the only GET. Some methods add explicit JSON Content-Type and
 * Accept headers while others leave the content type to the converter's request body. Paths that
 * start with a slash replace any path on the base URL, while paths without one are appended to it,
 * so the two styles reach the same place only when the base URL ends at the host root. The
 * interface holds no state, so each method builds and sends its request on its own.
 */
package com.seltavex.topeducation.net

import com.seltavex.topeducation.business.APPEntity
import com.seltavex.topeducation.business.ApkUrlEntity
import com.seltavex.topeducation.business.CategoryEntity
import com.seltavex.topeducation.business.CategoryListBean
import com.seltavex.topeducation.business.CategoryVideoBean
import com.seltavex.topeducation.business.ChartDataEntity
import com.seltavex.topeducation.business.ClubActivityEntity
import com.seltavex.topeducation.business.ClubBean
import com.seltavex.topeducation.business.ClubDynamicEntity
import com.seltavex.topeducation.business.ClubGroup
import com.seltavex.topeducation.business.ClubTopic
import com.seltavex.topeducation.business.DailyShareEntity
import com.seltavex.topeducation.business.FollowEntity
import com.seltavex.topeducation.business.FuncTabEntity
import com.seltavex.topeducation.business.HasRealUser
import com.seltavex.topeducation.business.HasShareEntity
import com.seltavex.topeducation.business.HavMatEntity
import com.seltavex.topeducation.business.HotSpotCommentEntity
import com.seltavex.topeducation.business.HotSpotKeyWordEntity
import com.seltavex.topeducation.business.HotSpotTopicEntity
import com.seltavex.topeducation.business.HotSpotTopicListEntity
import com.seltavex.topeducation.business.MsgAnnouncement
import com.seltavex.topeducation.business.NewHotSpotBean
import com.seltavex.topeducation.business.PageCategoryVideoBean
import com.seltavex.topeducation.business.ParamArticle
import com.seltavex.topeducation.business.ParamBase
import com.seltavex.topeducation.business.ParamCategories
import com.seltavex.topeducation.business.ParamCategory
import com.seltavex.topeducation.business.ParamCategoryPage
import com.seltavex.topeducation.business.ParamClassifyData
import com.seltavex.topeducation.business.ParamClassifyEntity
import com.seltavex.topeducation.business.ParamClassifyOneLevelEntity
import com.seltavex.topeducation.business.ParamClassifyVideoEntity
import com.seltavex.topeducation.business.ParamClubGroup
import com.seltavex.topeducation.business.ParamClubPage
import com.seltavex.topeducation.business.ParamClubTopic
import com.seltavex.topeducation.business.ParamClubTopicLike
import com.seltavex.topeducation.business.ParamClubTopicPage
import com.seltavex.topeducation.business.ParamColect
import com.seltavex.topeducation.business.ParamComment
import com.seltavex.topeducation.business.ParamCommentReplyEntity
import com.seltavex.topeducation.business.ParamDailyShare
import com.seltavex.topeducation.business.ParamDataChart
import com.seltavex.topeducation.business.ParamDelComment
import com.seltavex.topeducation.business.ParamDynamic
import com.seltavex.topeducation.business.ParamDynamicDel
import com.seltavex.topeducation.business.ParamFollow
import com.seltavex.topeducation.business.ParamFriendDynamic
import com.seltavex.topeducation.business.ParamFriendShip
import com.seltavex.topeducation.business.ParamFuncId
import com.seltavex.topeducation.business.ParamHavMat
import com.seltavex.topeducation.business.ParamHavMatAuditEntity
import com.seltavex.topeducation.business.ParamHavMatPublish
import com.seltavex.topeducation.business.ParamHomeSearch
import com.seltavex.topeducation.business.ParamHotSpotLikeEntity
import com.seltavex.topeducation.business.ParamIdentifyEntity
import com.seltavex.topeducation.business.ParamInterest
import com.seltavex.topeducation.business.ParamLike
import com.seltavex.topeducation.business.ParamMobile
import com.seltavex.topeducation.business.ParamModifyRemark
import com.seltavex.topeducation.business.ParamMsgAnalysis
import com.seltavex.topeducation.business.ParamNews
import com.seltavex.topeducation.business.ParamPage
import com.seltavex.topeducation.business.ParamPageArticle
import com.seltavex.topeducation.business.ParamPageCommentEntity
import com.seltavex.topeducation.business.ParamPageEntity
import com.seltavex.topeducation.business.ParamPublishQuickQA
import com.seltavex.topeducation.business.ParamQAEntity
import com.seltavex.topeducation.business.ParamQaReply
import com.seltavex.topeducation.business.ParamRelateRecommend
import com.seltavex.topeducation.business.ParamReplyEntity
import com.seltavex.topeducation.business.ParamResDel
import com.seltavex.topeducation.business.ParamShareEntity
import com.seltavex.topeducation.business.ParamShieldOrReport
import com.seltavex.topeducation.business.ParamSysAuth
import com.seltavex.topeducation.business.ParamTopicEntity
import com.seltavex.topeducation.business.ParamTopicPageEntity
import com.seltavex.topeducation.business.ParamUser
import com.seltavex.topeducation.business.ParamVideoId
import com.seltavex.topeducation.business.ParmaClubPublish
import com.seltavex.topeducation.business.ProductCategoryInfo
import com.seltavex.topeducation.business.QAAnswerEntity
import com.seltavex.topeducation.business.QAEntity
import com.seltavex.topeducation.business.SearchResourceEntity
import com.seltavex.topeducation.business.UserLoginBean
import com.seltavex.topeducation.business.VideoModel
import com.seltavex.topeducation.business.WikiBean
import com.seltavex.topeducation.business.article.bean.ArticleCommentEntity
import com.seltavex.topeducation.business.article.bean.ArticleDetailEntity
import com.seltavex.topeducation.business.article.bean.ArticleEntity
import com.seltavex.topeducation.business.article.bean.ArticleRecommendEntity
import com.seltavex.topeducation.business.article.bean.ColumnLabel
import com.seltavex.topeducation.business.article.bean.ParamArticleComment
import com.seltavex.topeducation.business.article.bean.ParamColumnLabel
import com.seltavex.topeducation.business.article.bean.ParamNewSearch
import com.seltavex.topeducation.business.chat.GoodEntity
import com.seltavex.topeducation.business.chat.bean.ChatRobotEntity
import com.seltavex.topeducation.business.chat.bean.ChatSysNotificationEntity
import com.seltavex.topeducation.business.chat.bean.MsgCommentEntity
import com.seltavex.topeducation.business.chat.circle.bean.CircleGoodEntity
import com.seltavex.topeducation.business.chat.circle.bean.CircleRequestEntity
import com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity
import com.seltavex.topeducation.business.classify.entity.CollectEntity
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.communitycircle.bean.CircleArticleEntity
import com.seltavex.topeducation.business.communitycircle.bean.CircleCategoryEntity
import com.seltavex.topeducation.business.communitycircle.bean.CircleDynamicEntity
import com.seltavex.topeducation.business.communitycircle.bean.CircleFindEntity
import com.seltavex.topeducation.business.communitycircle.bean.CircleInterestLabel
import com.seltavex.topeducation.business.communitycircle.bean.CirclePkBean
import com.seltavex.topeducation.business.communitycircle.bean.CircleSearchEntity
import com.seltavex.topeducation.business.communitycircle.bean.CircleVideoBean
import com.seltavex.topeducation.business.communitycircle.bean.OrderPayEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamArticleCommentEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamArticleEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircle
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircleAddResEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircleClickGood
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircleManager
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircleModify
import com.seltavex.topeducation.business.communitycircle.bean.ParamCirclePrivateId
import com.seltavex.topeducation.business.communitycircle.bean.ParamCirclePublish
import com.seltavex.topeducation.business.communitycircle.bean.ParamDelCircle
import com.seltavex.topeducation.business.communitycircle.bean.ParamGroupDetailEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamInterestTags
import com.seltavex.topeducation.business.communitycircle.bean.ParamNewPackageEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamOrderEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamPkEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamPkPublishEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamPublishArticleEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamResCommentEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamResEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamResListEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamRoseChoose
import com.seltavex.topeducation.business.communitycircle.bean.ParamUpFind
import com.seltavex.topeducation.business.communitycircle.bean.ResInfoEntity
import com.seltavex.topeducation.business.communitycircle.bean.ResInfosBean
import com.seltavex.topeducation.business.communitycircle.bean.RoseClassifyEntity
import com.seltavex.topeducation.business.communitycircle.bean.RosterCommentEntity
import com.seltavex.topeducation.business.communitycircle.bean.RosterEntity
import com.seltavex.topeducation.business.communitycircle.bean.RosterPrivateChatEntity
import com.seltavex.topeducation.business.communitycircle.bean.StageBean
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity
import com.seltavex.topeducation.business.friendcircle.bean.CircleMsgEntity
import com.seltavex.topeducation.business.friendcircle.bean.FriendDynamicEntity
import com.seltavex.topeducation.business.friendcircle.bean.ParamFriendCircle
import com.seltavex.topeducation.business.friendcircle.bean.ParamFriendCircleDynamic
import com.seltavex.topeducation.business.friendcircle.bean.ParamFriendComment
import com.seltavex.topeducation.business.friendcircle.bean.ParamFriendReplyDel
import com.seltavex.topeducation.business.friends.FriendsEntity
import com.seltavex.topeducation.business.friends.GroupChatEntity
import com.seltavex.topeducation.business.friends.ParamFriend
import com.seltavex.topeducation.business.friends.ParamFriendCountEntity
import com.seltavex.topeducation.business.friends.ParamFriendFilter
import com.seltavex.topeducation.business.friends.ParamGroupChat
import com.seltavex.topeducation.business.friends.ParamRequestAddFriend
import com.seltavex.topeducation.business.friends.PeopleEntity
import com.seltavex.topeducation.business.friends.SearchFriendsEntity
import com.seltavex.topeducation.business.friends.search.entity.ParamSearchFriend
import com.seltavex.topeducation.business.friends.search.entity.SearchChatEntity
import com.seltavex.topeducation.business.home.entity.MsgRedDotEntity
import com.seltavex.topeducation.business.home.entity.VideoEntity
import com.seltavex.topeducation.business.login.bean.LoginEntity
import com.seltavex.topeducation.business.login.bean.ParamBaseInfo
import com.seltavex.topeducation.business.login.bean.ParamCode
import com.seltavex.topeducation.business.login.bean.ParamUserInfo
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.business.me.bean.AuthInfoEntity
import com.seltavex.topeducation.business.me.bean.ParamWalletEntity
import com.seltavex.topeducation.business.me.bean.RechargeEntity
import com.seltavex.topeducation.business.me.bean.ResBuyEntity
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.business.person.bean.IdentifyEntity
import com.seltavex.topeducation.business.publish.bean.ParamPublishCircle
import com.seltavex.topeducation.entity.ParamLogin
import com.seltavex.topeducation.entity.ParamVersion
import com.seltavex.topeducation.entity.VersionEntity

import io.reactivex.Observable

import java.util.Objects

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * @desc  网络接口类
 */
interface ApiService {

    /**
     * 发送短信验证码
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/auth/user/getOneCode")
    fun getPhoneNumberCode(@Body param: ParamCode): Observable<ResultEntity<String>>


    /**
     * 验证码登录
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/auth/user/smsCode/login")
    fun login(@Body param: ParamCode): Observable<ResultEntity<LoginEntity>>

    /**
     * 账号登录
     */
    @POST("/api/e-circle/auth/user/login")
    fun userAccountLogin(@Body param: ParamCode): Observable<ResultEntity<LoginEntity>>


    /**
     * 拉取用户信息
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/auth/user/getUserInfo")
    fun getUserInfo(@Body param: ParamUserInfo): Observable<ResultEntity<UserInfoEntity>>

    /**
     * 获取融云token凭证
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/auth/user/getRcToken")
    fun getRcToken(@Body param: ParamUserInfo): Observable<ResultEntity<String>>

    /**
     * 获取用户关注列表
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/auth/user/myFork")
    fun getAttentionList(@Body param: ParamFollow): Observable<ResultEntity<List<FollowEntity>>>

    /**
     *  获取用户粉丝列表
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/auth/user/myFans")
    fun getUserFansList(@Body param: ParamFollow): Observable<ResultEntity<List<FollowEntity>>>


    /**
     * 关注用户
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/auth/user/fork")
    fun userAttention(@Body param: ParamFollow): Observable<ResultEntity<String>>


    /**
     * 用户信息修改-----修改昵称
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/auth/user/modify/nickName")
    fun modify_user_name(@Body param: ParamUserInfo): Observable<ResultEntity<String>>


    /**
     * 用户信息修改----修改用户图像
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/auth/user/modify/userAvatar")
    fun modify_user_image(@Body param: ParamUserInfo): Observable<ResultEntity<String>>

    /**
     * 用户信息修改----修改签名
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/auth/user/modify/userSign")
    fun modify_user_sign(@Body param: ParamUserInfo): Observable<ResultEntity<String>>


    /**
     * 用户信息修改----修改地区
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/auth/user/modify/userLocation")
    fun modifyUserLocation(@Body param: ParamUserInfo): Observable<ResultEntity<String>>

    /**
     * 用户信息修改----修改玫瑰图像
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/auth/user/modify/roseImg")
    fun modifyRoseImg(@Body param: ParamRoseChoose): Observable<ResultEntity<String>>

    /**
     * 校验用户手机号
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/auth/user/validate/mobile")
    fun validateMobile(@Body param: ParamUserInfo): Observable<ResultEntity<Boolean>>



    /**
     * 修改用户手机号
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/auth/user/modify/mobile")
    fun modifyMobile(@Body param: ParamUserInfo): Observable<ResultEntity<String>>

    /**
     * 用户玫瑰创建
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/auth/user/createRose")
    fun userCreateRose(@Body param: ParamRoseChoose): Observable<ResultEntity<String>>

    /**
     * 用户是否拥有玫瑰
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/auth/user/hasRose")
    fun userHasRose(@Body param: ParamRoseChoose): Observable<ResultEntity<String>>


    /**
     * 用户选择玫瑰身份
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/auth/user/chooseRose")
    fun userChooseRose(@Body param: ParamRoseChoose): Observable<ResultEntity<RosterEntity>>

    /**
     * 用户玫瑰身份信息
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/auth/user/roseInfo")
    fun userRoseInfo(@Body param: ParamRoseChoose): Observable<ResultEntity<RosterEntity>>

    /**
     * 玫瑰身份类型列表
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/auth/user/rosterTypes")
    fun userRosterTypes(@Body param: ParamRoseChoose): Observable<ResultEntity<List<RoseClassifyEntity>>>



    /**
     * 获取我的群组列表
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/group/myGroups")
    fun getMyGroupList(@Body param: ParamCircle): Observable<ResultEntity<List<CircleGroupEntity>>>

    /**
     * 新建群组
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/group/createGroup")
    fun createMyGroup(@Body param: ParamCirclePublish?): Observable<ResultEntity<String>>

    /**
     * 获取群组信息
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/group/groupInfo")
    fun getGroupInfo(@Body param: ParamCircle): Observable<ResultEntity<CircleGroupEntity>>

    /**
     * 申请加入圈子(这个地方是我加入的，不是圈主通过的)
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/group/reqJoinGroup")
    fun reqJoinGroup(@Body param: ParamCircle): Observable<ResultEntity<String>>

    /**
     * 获取申请记录
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/group/reqRecords")
    fun reqCircleRecords(@Body param: ParamCircle): Observable<ResultEntity<List<CircleRequestEntity>>>

    /**
     * 群组成员信息
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/group/users")
    fun getGroupPeopleList(@Body param: ParamCircle): Observable<ResultEntity<List<PeopleEntity>>>

    /**
     * 退出群组
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/group/dropOut")
    fun dropOutGroup(@Body param: ParamCircleManager): Observable<ResultEntity<String>>

    /**
     * 解散群组
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/group/disband")
    fun disbandGroup(@Body param: ParamCircleManager): Observable<ResultEntity<String>>

    /**
     * 将成员踢出群组
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/group/kickOut")
    fun kickOutGroup(@Body param: ParamCircleManager): Observable<ResultEntity<String>>

    /**
     * 同意用户加入群组
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/group/agreeJoin")
    fun agreeJoinCircle(@Body param: ParamCircle): Observable<ResultEntity<String>>

    /**
     * 圈主增加管理员
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/group/addAdmin")
    fun addAdminGroup(@Body param: ParamCircleManager): Observable<ResultEntity<String>>

    /**
     * 取消管理员
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/group/unAdmin")
    fun cancelAdmin(@Body param: ParamCircleManager): Observable<ResultEntity<String>>

    /**
     * 获取管理员列表
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/group/administrators")
    fun groupAdministrators(@Body param: ParamCircleManager): Observable<ResultEntity<List<PeopleEntity>>>

    /**
     * 设置进圈子是否需要审核
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/group/memberReview")
    fun setGroupMemberReview(@Body param: ParamCircleManager?): Observable<ResultEntity<String>>

    /**
     * 设置是否显隐群动态
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/group/showDynamic")
    fun setShowDynamic(@Body param:ParamCircleManager): Observable<ResultEntity<String>>

    /**
     * 修改圈子名字
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/group/modify/groupName")
    fun modifyCircleGroupName(@Body param:ParamCircleModify): Observable<ResultEntity<String>>

    /**
     * 修改圈子公告
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/group/modify/groupAnn")
    fun modifyCircleGroupAnn(@Body param:ParamCircleModify): Observable<ResultEntity<String>>

    /**
     * 修改圈头像
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/group/modify/groupAvatar")
    fun modifyGroupAvatar(@Body param:ParamCircleModify): Observable<ResultEntity<String>>

    /**
     * 修改圈子图片
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/group/modify/groupImg")
    fun modifyGroupImg(@Body param: ParamCircleModify): Observable<ResultEntity<String>>

    /**
     * 获取圈子动态列表
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/group/dynamics")
    fun getGroupDetailDynamics(@Body param:ParamGroupDetailEntity): Observable<ResultEntity<List<CircleDynamicEntity>>>

    /**
     * 获取可加入群组列表
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/group/list")
    fun get_group_list(@Body param:ParamCircle): Observable<ResultEntity<List<CircleGroupEntity>>>

    /**
     * 评测是否可以加入群
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/group/hasJoin")
    fun get_estimate_join_group(@Body param:ParamCircle): Observable<ResultEntity<String>>

    /**
     * 发布群动态
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/group/publishDynamic")
    fun insert_group_dynamic(@Body param: ParamPublishCircle?): Observable<ResultEntity<String>>

    /**
     * 分享群动态
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/group/shareDynamic")
    fun shareDynamicGroup(@Body param: ParamPublishCircle?): Observable<ResultEntity<String>>

    /**
     * 点赞群动态
     */
    @POST("api/e-circle/group/likeDynamic")
    fun clickGoodDynamic(@Body param: ParamCircleClickGood?): Observable<ResultEntity<String>>

    /**
     * 群动态详细
     */
    @POST("api/e-circle/group/dynamicInfo")
    fun getCircleDynamicInfo(@Body param:ParamDynamic?): Observable<ResultEntity<CircleDynamicEntity>>

    /**
     * 获取圈子动态回复列表
     */
    @POST("/api/e-circle/group/replies")
    fun getCircleReplies(@Body param: ParamArticleCommentEntity): Observable<ResultEntity<List<CircleCommentEntity>>>

    /**
     * 圈子获取评论列表
     */
    @POST("/api/e-circle/group/res/comments")
    fun getResComments(@Body param: ParamResCommentEntity): Observable<ResultEntity<List<CircleCommentEntity>>>

    /**
     * 获取圈子发现列表
     */
    @POST("/api/e-circle/group/discoveries")
    fun getCircleFinds(@Body param:ParamCircle): Observable<ResultEntity<List<CircleFindEntity>>>

    /**
     * 资料点击
     */
    @POST("/api/e-circle/group/resClick")
    fun circleResClick(@Body param: ParamResEntity): Observable<ResultEntity<String>>

    /**
     * 点赞资料
     */
    @POST("/api/e-circle/group/likeRes")
    fun resLikeRes(@Body param: ParamResEntity): Observable<ResultEntity<String>>

    /**
     * 评论资料
     */
    @POST("/api/e-circle/group/res/doComment")
    fun resDoComment(@Body param: ParamResEntity): Observable<ResultEntity<String>>

    /**
     * 回复
     */
    @POST("/api/e-circle/group/res/doReply")
    fun resDoReply(@Body param: ParamResEntity): Observable<ResultEntity<String>>


    /**
     * 是否上热门
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/group/upHot")
    fun dynamicUpHot(@Body param:ParamCircle): Observable<ResultEntity<String>>
    @POST("/api/e-circle/group/likeComment")
    fun circleLikeComment(@Body param: ParamCircle): Observable<ResultEntity<String>>

    /**
     * 圈子中赞我的
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/group/likeMe")
    fun circleLikeMe(@Body param: ParamCircle): Observable<ResultEntity<List<CircleGoodEntity>>>

    /**
     * 根据标签加群
     */
    @POST("/api/e-circle/group/joinByTags")
    fun  joinByTags(@Body param: ParamInterestTags?): Observable<ResultEntity<List<CircleGroupEntity>>>
    /**
     * 按照年级科目获取资料列表
     */
    @POST("/api/e-circle/group/packRes")
    fun getPackResList(@Body param: ParamResListEntity): Observable<ResultEntity<List<ResInfosBean>>>

    /**
     * 获取年级科目
     */
    @POST("/api/e-circle/group/gradeSubjects")
    fun getGradeSubjects(@Body param: ParamCircle): Observable<ResultEntity<List<StageBean>>>

    /**
     * 添加资料
     */
    @POST("/api/e-circle/group/addRes")
    fun addResDirs(@Body param:ParamCircleAddResEntity): Observable<ResultEntity<String>>

    /**
     * 新建资料包
     */
    @POST("/api/e-circle/group/newPackage")
    fun newPackage(@Body param: ParamNewPackageEntity): Observable<ResultEntity<Any>>

    /**
     * 删除
     */
    @POST("/api/e-circle/group/delete")
    fun delCircleRes(@Body param: ParamDelCircle): Observable<ResultEntity<String>>

    /**
     * 建立私人对话
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/group/mypChatUser")
     fun getPChatUser(@Body param:ParamCirclePrivateId): Observable<ResultEntity<RosterEntity>>


    /**
     * 获取私聊会话ID
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/group/getSinglePCID")
     fun getSinglePCID(@Body param:ParamCirclePrivateId): Observable<ResultEntity<String>>
    /**
     * 获取资料列表
     */
    @POST("/api/e-circle/group/resList")
    fun getResList(@Body param:ParamResListEntity): Observable<ResultEntity<CircleVideoBean>>
    /**
     * 用户管理获取用户动态
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/group/userDynamics")
    fun getRosterUserDynamics(@Body param:ParamCircle): Observable<ResultEntity<List<CircleDynamicEntity>>>
    /**
     * 获取资料资料
     */
    @POST("/api/e-circle/group/resInfo")
    fun getResInfo(@Body param:ParamResEntity): Observable<ResultEntity<ResInfoEntity>>

    /**
     *  修改资料
     */
    @POST("/api/e-circle/group/modifyRes")
    fun modifyRes(@Body param: ParamResEntity): Observable<ResultEntity<String>>

    /**
     * 获取回答详情
     */
    @POST("/api/e-circle/qikAns/answerInfo")
    fun answerInfo(@Body param:ParamQAEntity): Observable<ResultEntity<QAEntity>>

    /**
     * 获取文章列表
     */
    @POST("/api/e-circle/group/articles")
    fun getArticleLists(@Body param:ParamCircle): Observable<ResultEntity<List<CircleArticleEntity>>>

    /**
     * 获取用户文章列表
     */
    @POST("/api/e-circle/group/userArticles")
    fun getUserArticles(@Body param: ParamCircle): Observable<ResultEntity<List<CircleArticleEntity>>>

    /**
     * 文章创建
     */
    @POST("/api/e-circle/group/publishArticle")
    fun publishArticle(@Body param: ParamPublishArticleEntity): Observable<ResultEntity<String>>

    /**
     * 获取文章详情
     */
    @POST("/api/e-circle/group/articleInfo")
    fun getArticleInfo(@Body param:ParamArticleEntity): Observable<ResultEntity<CircleArticleEntity>>

    /**
     * 文章评论
     */
    @POST("/api/e-circle/group/article/doComment")
    fun circleArticleDoComment(@Body param: ParamArticleEntity): Observable<ResultEntity<String>>
    /**
     * 获取文章评论列表
     */
    @POST("/api/e-circle/group/article/comments")
    fun getCircleArticleComments(@Body param:ParamArticleCommentEntity): Observable<ResultEntity<List<CircleCommentEntity>>>

    /**
     * 文章回复
     */
    @POST("/api/e-circle/group/article/doReply")
    fun circleArticleDoReply(@Body param: ParamArticleEntity): Observable<ResultEntity<String>>

    /**
     * 文章列表推荐
     */
    @POST("/api/e-circle/group/article/recommend")
    fun  articleRecommend(@Body param: ParamArticleEntity): Observable<ResultEntity<List<CircleArticleEntity>>>

    /**
     * 文章点赞
     */
    @POST("/api/e-circle/group/likeArticle")
    fun circleArticleLikeArticle(@Body param: ParamArticleEntity): Observable<ResultEntity<String>>
    /**
     * 代币付款数
     */
    @POST("/api/e-circle/group/payAmounts")
    fun payAmounts(@Body param: ParamUserInfo?): Observable<ResultEntity<List<Double>>>

    /**
     * 获取提现金额列表
     */
    @POST("/api/e-circle/pay/withdrawalAmounts")
    fun withdrawalAmounts(@Body param: ParamUserInfo?): Observable<ResultEntity<List<Int>>>

    /**
     * 获取Pk详情
     */
    @POST("/api/e-circle/group/pkInfo")
    fun pkInfo(@Body param: ParamPkEntity): Observable<ResultEntity<CirclePkBean>>

    /**
     * 获取Pk列表
     */
    @POST("/api/e-circle/group/pks")
    fun pkLists(@Body param: ParamPkEntity): Observable<ResultEntity<List<CirclePkBean>>>

    /**
     * 参与投票
     */
    @POST("/api/e-circle/group/pkVote")
    fun pkVote(@Body param: ParamPkEntity): Observable<ResultEntity<String>>

    /**
     * 点赞
     */
    @POST("/api/e-circle/group/likePK")
    fun likePK(@Body param: ParamPkEntity): Observable<ResultEntity<String>>

    /**
     * pk评论
     */
    @POST("/api/e-circle/group/pkComment")
    fun pkComment(@Body param: ParamPkEntity): Observable<ResultEntity<String>>

    /**
     * 回复
     */
    @POST("/api/e-circle/group/pkReply")
    fun pkReply(@Body param: ParamPkEntity): Observable<ResultEntity<String>>

    /**
     * PK评论
     */
    @POST("/api/e-circle/group/pkComments")
    fun pkComments(@Body param: ParamPkEntity): Observable<ResultEntity<List<CircleCommentEntity>>>

    /**
     * 一问一详 问答相关
     * 获取问题列表
     */
    @POST("/api/e-circle/qikAns/quickAnswers")
    fun quickAnswers(@Body param: ParamPageEntity?): Observable<ResultEntity<List<QAEntity>>>

    /**
     * 一问一详 问答相关
     * 根据id获取问题详情
     */
    @POST("/api/e-circle/qikAns/quickAnswerInfo")
    fun quickAnswerInfo(@Body param: ParamQAEntity?): Observable<ResultEntity<QAEntity>>

    /**
     * 一问一详 问答相关
     * 发布一问一详
     */
    @POST("/api/e-circle/qikAns/publishQikAns")
    fun publishQikAns(@Body param: ParamPublishQuickQA?): Observable<ResultEntity<String>>

    /**
     * 一问一详 问答相关
     * 根据问题id获取答案列表
     */
    @POST("/api/e-circle/qikAns/answers")
    fun qikAnswersList(@Body param: ParamPageEntity?): Observable<ResultEntity<List<QAAnswerEntity>>>

    /**
     * 一问一详 问答相关
     * 回答问题
     */
    @POST("/api/e-circle/qikAns/doAnswer")
    fun doAnswer(@Body param: ParamQaReply?): Observable<ResultEntity<String>>

    /**
     * 一问一详 问答相关
     * 删除回答
     */
    @POST("/api/e-circle/qikAns/deleteAnswer")
    fun deleteAnswer(@Body param: ParamQAEntity?): Observable<ResultEntity<String>>

    /**
     * 一问一详 问答相关
     * 删除一问一详
     */
    @POST("/api/e-circle/qikAns/deleteQuickAnswer")
    fun deleteQuickAnswer(@Body param: ParamQAEntity?): Observable<ResultEntity<String>>

    /**
     * 一问一详 问答相关
     * 根据问题id获取问题评论
     */
    @POST("/api/e-circle/qikAns/answer/comments")
    fun qaAnswerComments(@Body param: ParamPageEntity?): Observable<ResultEntity<List<CircleCommentEntity>>>

    /**
     * 一问一详 问答相关
     * 评论一问一详
     */
    @POST("/api/e-circle/qikAns/answer/doComment")
    fun qikDoComment(@Body param: ParamQAEntity?): Observable<ResultEntity<String>>

    /**
     * 一问一详 问答相关
     * 删除评论
     */
    @POST("/api/e-circle/qikAns/answer/delComment")
    fun deleteAnswerComment(@Body param: ParamCommentReplyEntity?): Observable<ResultEntity<String>>

    /**
     * 一问一详 问答相关
     * 点赞回答
     */
    @POST("/api/e-circle/qikAns/answer/likeAnswer")
    fun likeAnswer(@Body param: ParamQAEntity?): Observable<ResultEntity<String>>

    /**
     * 我的提问
     */
    @POST("/api/e-circle/qikAns/myQuickAnswers")
    fun myQuickAnswers(@Body param: ParamPageEntity?): Observable<ResultEntity<List<QAEntity>>>

    /**
     * 我的回答
     */
    @POST("/api/e-circle/qikAns/myAnswers")
    fun myQAAnswers(@Body param: ParamPageEntity?): Observable<ResultEntity<List<QAEntity>>>
    /**
     * 文章收藏
     */
    @POST("/api/e-circle/news/collectNews")
    fun collectNews(@Body param: ParamColect?): Observable<ResultEntity<String>>

    /**
     * 视频收藏
     */
    @POST("/api/e-circle/news/collectVideo")
    fun collectVideo(@Body param: ParamColect?): Observable<ResultEntity<String>>
    /**
     * 查找收藏列表
     */
    @POST("/api/e-circle/category/queryCollectData")
    fun queryCollectList(@Body param: ParamPage): Observable<ResultEntity<List<CollectEntity>>>
    /**
     * 视频点赞
     */
    @POST("/api/e-circle/news/likeVideo")
    fun likeVideo(@Body param: ParamColect?): Observable<ResultEntity<String>>

    /**
     * 根据文章ID获取点赞状态
     */
    @POST("/api/e-circle/hotspot/hasLikeHotspotCommonNews")
    fun hasLikeHotspotCommonNews(@Body parma: ParamLike?): Observable<ResultEntity<String>>

    /**
     * 获取用户分成
     */
    @POST("/api/e-circle/pay/withdrawalInfo")
    fun withdrawalInfo(@Body param: ParamUserInfo?): Observable<ResultEntity<List<CircleArticleEntity>>>

    /**
     * 获取视频分类数据
     */
    @POST("/api/e-circle/category/queryVideoCategoryData")
    fun queryVideoCategoryData(@Body param: ParamClassifyVideoEntity?): Observable<ResultEntity<CategoryVideoBean>>

    /**
     * 查询二级分类视频
     */
    @POST("/api/e-circle/category/queryCategoryData")
    fun queryCategoryData(@Body param: ParamCategoryPage?): Observable<ResultEntity<List<CircleClassifyEntity>>>


    /**
     * 查询剧集内容
     */
    @POST("/api/e-circle/category/queryEpisode")
    fun queryEpisode(@Body param: ParamVideoId?): Observable<ResultEntity<List<CircleClassifyEntity>>>
    /**
     * 获取提现记录
     */
    @POST("/api/e-circle/pay/withdrawalRecords")
    fun withdrawalRecords(@Body param: ParamWalletEntity?): Observable<ResultEntity<List<RechargeEntity>>>

    @GET
    @Streaming
    fun downloadByGet(@Url url: String): Call<ResponseBody>
    /**
     * 获取用户账单详情
     */
    @POST("/api/e-circle/pay/billInfo")
    fun getBillInfo(@Body param: ParamUserInfo?): Observable<ResultEntity<List<CircleArticleEntity>>>

    /**
     * 用户提现
     */
    @POST("/api/e-circle/pay/withdrawal")
    fun withdrawal(@Body param: ParamWalletEntity?): Observable<ResultEntity<String>>
    /**
     * 计算订单价格接口
     */
    @POST("/api/e-circle/pay/submitOrder")
    fun submitOrder(@Body param: ParamOrderEntity?): Observable<ResultEntity<OrderPayEntity>>

    /**
     * 支付
     */
    @POST("/api/e-circle/pay/doPay")
    fun doPay(@Body param: ParamOrderEntity?): Observable<ResultEntity<String>>

    /**
     * 查询是否已经购买过商品
     */
    @POST("/api/e-circle/pay/myPurchase")
    fun myPurchase(@Body param: ParamWalletEntity?): Observable<ResultEntity<List<ResBuyEntity>>>
    /**
     * 我的钱包
     */
    @POST("/api/e-circle/pay/myWallet")
    fun myWallet(@Body param: ParamUserInfo?): Observable<ResultEntity<UserInfoEntity>>

    /**
     * 账单
     */
    @POST("/api/e-circle/pay/myBills")
    fun myBills(@Body param: ParamWalletEntity?): Observable<ResultEntity<List<RechargeEntity>>>

    @POST("/api/e-circle/category/getCategoryVideoData")
    fun getVideoList(@Body param: ParamPage?): Observable<ResultEntity<List<VideoEntity>>>

    /**
     * 获取测试数据列表
     */
    @POST("/api/e-circle/category/dataList")
    fun getDataList(@Body param:ParamCategoryPage?): Observable<ResultEntity<List<CircleClassifyEntity>>>

    /**
     * 获取测试数据资料
     */
    @POST("/api/e-circle/category/getDataVideoInfo")
    fun getDataVideoInfo(@Body param:ParamClassifyData?): Observable<ResultEntity<CircleClassifyEntity>>
    /**
     * 文章点赞
     */
    @POST("/api/e-circle/category/likeCategoryData")
    fun likeCategoryData(@Body param:ParamCategory?): Observable<ResultEntity<String>>
    /**
     * 查找二级分类文章
     */
    @POST("/api/e-circle/category/articles")
    fun getCategoryArticles(@Body param: ParamCategoryPage?): Observable<ResultEntity<List<CircleClassifyEntity>>>


    /**
     * 查找二级分类视频
     */
    @POST("/api/e-circle/category/videos")
    fun getCategoryVideos(@Body param: ParamCategoryPage?): Observable<ResultEntity<List<CircleClassifyEntity>>>


    /**
     * 文章回复
     */
    @POST("/api/e-circle/category/doReply")
    fun categoryDoReply(@Body param:ParamCommentReplyEntity): Observable<ResultEntity<String>>


    /**
     * 删除评论
     */
    @POST("/api/e-circle/category/delComment")
    fun categoryDelComment(@Body param:ParamCommentReplyEntity): Observable<ResultEntity<String>>


    /**
     * 评论列表
     */
    @POST("/api/e-circle/category/comments")
    fun categoryComments(@Body param:ParamCategoryPage?): Observable<ResultEntity<List<CircleCommentEntity>>>

    /**
     * 评论回复
     */
    @POST("/api/e-circle/category/getReplies")
    fun categoryCommentReplies(@Body param:ParamPageCommentEntity?): Observable<ResultEntity<List<CircleCommentEntity>>>

    /**
     * 回复删除
     */
    @POST("/api/e-circle/category/delReply")
    fun categoryDelReply(@Body param:ParamReplyEntity?): Observable<ResultEntity<String>>

    /**
     * 文章评论
     */
    @POST("/api/e-circle/category/doComment")
    fun clDoComment(@Body param:ParamCategory?): Observable<ResultEntity<String>>

    /**
     * 根据ID查询二级分类
     */
    @POST("/api/e-circle/category/dataInfo")
    fun clDataInfo(@Body param: ParamCategory?): Observable<ResultEntity<CircleClassifyEntity>>

    /**
     * 大拿
     */
    @POST("/api/e-circle/group/talkTalkGoods")
    fun talkTalkGoods(@Body param:ParamCircle): Observable<ResultEntity<List<UserInfoEntity>>>
    /**
     * 动态点赞用户
     */
    @POST("/api/e-circle/friendsCircle/dyGoods")
    fun dyGoods(@Body param:ParamCircle?): Observable<ResultEntity<List<UserInfoEntity>>>
    /**
     * 文章点赞用户
     */
    @POST("api/e-circle/news/likeNews")
    fun newLikeNews(@Body param: ParamArticleComment): Observable<ResultEntity<String>>
    /**
     * 评论文章回复评论
     */
    @POST("api/e-circle/news/doReply")
    fun newsDoReply(@Body param: ParamArticleComment): Observable<ResultEntity<String>>
    /**
     * 删除评论
     */
    @POST("api/e-circle/news/delComment")
    fun newsDelComment(@Body param: ParamArticleComment): Observable<ResultEntity<String>>
    /**
     * 删除回复
     */
    @POST("api/e-circle/news/delReply")
    fun newDelReply(@Body param: ParamArticleComment): Observable<ResultEntity<String>>
    /**
     * 文章评论
     */
    @POST("api/e-circle/news/doComment")
    fun newDoComment(@Body paramArticle: ParamArticleComment?): Observable<ResultEntity<String>>
    /**
     * 文章详情
     */
    @POST("api/e-circle/news/newsInfo")
    fun getNewsContentDetail(@Body paramArticle: ParamArticleComment?): Observable<ResultEntity<ArticleDetailEntity>>
    /**
     * 获取兴趣标签
     */
    @POST("/api/e-circle/group/tags")
    fun getInterestTags(@Body param:ParamCircle?): Observable<ResultEntity<List<CircleInterestLabel>>>

    /**
     * 获取文章评论
     */
    @POST("api/e-circle/news/comments")
    fun getNewsComments(@Body paramArticle: ParamArticleComment?): Observable<ResultEntity<List<ArticleCommentEntity>>>

    /**
     * 获取首页分类
     */
    @POST("/api/e-circle/homePage/categories")
    fun getHomePageCategories(@Body param: ParamUserInfo?): Observable<ResultEntity<List<CategoryEntity>>>

    /**
     * 获取首页子分类
     */
    @POST("/api/e-circle/homePage/subCategories")
    fun getSubCategories(@Body param: ParamCategories?): Observable<ResultEntity<List<CategoryEntity>>>

    /**
     * 获取功能标签
     */
    @POST("/api/e-circle/homePage/funcTabs")
    fun funcTabs(@Body param: ParamFuncId?): Observable<ResultEntity<List<FuncTabEntity>>>

    /**
     * 头条文章
     */
    @POST("/api/e-circle/news/hotNews")
    fun getHotNews(@Body param: ParamPageArticle?): Observable<ResultEntity<List<ArticleEntity>>>

    /**
     * 获取推荐数据列表
     */
    @POST("/api/e-circle/news/discoverChoice")
    fun discoverChoice(@Body param: ParamPage?): Observable<ResultEntity<List<ArticleEntity>>>

    /**
     * 回复评论
     */
    @POST("api/e-circle/news/comment/replies")
    fun getNewsReplies(@Body param: ParamArticleComment?): Observable<ResultEntity<List<ArticleCommentEntity>>>

    /**
     * 评论点赞
     */
    @POST("api/e-circle/news/likeComment")
    fun newsLikeComment(@Body param: ParamArticleComment?): Observable<ResultEntity<String>>

    /**
     * 根据后台分类获取文章
     */
    @POST("/api/e-circle/news/classNews")
    fun getClassNews(@Body param: ParamPageArticle?): Observable<ResultEntity<List<ArticleEntity>>>

    /**
     * 置顶
     */
    @POST("/api/e-circle/news/upTop")
    fun articleTop(@Body param: ParamNews?): Observable<ResultEntity<String>>

    /**
     * 取消置顶
     */
    @POST("/api/e-circle/news/unTop")
    fun articleUnTop(@Body param: ParamNews?): Observable<ResultEntity<String>>

    /**
     * 推荐
     */
    @POST("/api/e-circle/news/upHot")
    fun articleHot(@Body param: ParamNews?): Observable<ResultEntity<String>>

    /**
     * 取消推荐
     */
    @POST("/api/e-circle/news/unHot")
    fun articleUnHot(@Body param: ParamNews?): Observable<ResultEntity<String>>

    /**
     * 删除
     */
    @POST("/api/e-circle/news/delNews")
    fun articleDel(@Body param: ParamNews?): Observable<ResultEntity<String>>

    @FormUrlEncoded
    @POST("zjye_news_api/get_video/")
    fun get_video(@Field("page_number") page:String): Observable<ResultEntity<List<VideoModel>>>

    @FormUrlEncoded
    @POST("/api/e-circle/news/hotNews")
    fun get_search_news(@Field("page_number") page_number:String?,@Field("keyword") keyword:String?,@Field("search_type") searchType:String?): Observable<ResultEntity<List<ArticleEntity>>>

    /**
     * Form-encoded POST whose user_type is required by its Kotlin type. news_id and similar_id may
     * be null, and Retrofit then omits them from the body instead of sending an empty value. For
     * example, user_type "1" with news_id "42" and a null similar_id sends user_type=1&news_id=42.
     * The path has no leading slash, so it is appended to the base URL's path, unlike the
     * /api/e-circle/news endpoints, which resolve from the host root. The reply is decoded as
     * ResultEntity<String>.
     */
    @FormUrlEncoded
    @POST("zjye_news_api/is_check/")
    fun articleIsCheck(@Field("user_type") user_type:String,@Field("news_id") news_id:String?,@Field("similar_id") similar_id:String?): Observable<ResultEntity<String>>

    /**
     * Form-encoded POST built like articleIsCheck: user_type is always present, and a null news_id
     * or second_class is dropped from the form body. For example, user_type "1", news_id "42" and
     * second_class "7" are sent as user_type=1&news_id=42&second_class=7. The trailing slash in
     * the path is kept as written, and the missing leading slash means the path sits under the
     * base URL's path. The result arrives as ResultEntity<String>.
     */
    @FormUrlEncoded
    @POST("zjye_news_api/change_second_class/")
    fun articleAddRecommend(@Field("user_type") user_type:String, @Field("news_id") news_id:String?, @Field("second_class") second_class:String?): Observable<ResultEntity<String>>

    /**
     * 点赞答案
     */
    @POST("/api/e-circle/category/answer/likeAnswer")
    fun categoryLikeAnswer(@Body param: ParamQAEntity): Observable<ResultEntity<String>>

    /**
     * 获取答案列表
     */
    @POST("/api/e-circle/category/answers")
    fun categoryAnswers(@Body param: ParamPageEntity): Observable<ResultEntity<List<QAAnswerEntity>>>

    /**
     * 回答评论
     */
    @POST("/api/e-circle/category/answer/doComment")
    fun categoryDoComment(@Body param: ParamQAEntity): Observable<ResultEntity<String>>

    /**
     *获取评论列表
     */
    @POST("/api/e-circle/category/answer/comments")
    fun categoryAnswerComments(@Body param: ParamPageEntity): Observable<ResultEntity<List<CircleCommentEntity>>>

    /**
     * 删除答案评论
     */
    @POST("/api/e-circle/category/answer/delComment")
    fun categoryAnswerDelComment(@Body param: ParamCommentReplyEntity): Observable<ResultEntity<String>>

    /**
     * 获取回答内容
     */
    @POST("/api/e-circle/category/answerInfo")
    fun categoryAnswerInfo(@Body param: ParamQAEntity): Observable<ResultEntity<QAEntity>>

    /**
     * 浏览记录
     */
    @POST("/api/e-circle/news/browseRecords")
    fun getBrowseRecords(@Body param: ParamPage?): Observable<ResultEntity<List<CollectEntity>>>

    /**
     * 查询俱乐部信息
     */
    @POST("/api/e-circle/club/queryClubs")
    fun queryClubActivity(@Body param: ParamPage?): Observable<ResultEntity<List<ClubActivityEntity>>>
    /**
     * /club/activityDetails
     * 俱乐部视频详情接口
     */
    @POST("/api/e-circle/club/activityDetails")
    fun clubDetail(@Body param: ParamInterest): Observable<ResultEntity<ClubActivityEntity>>

    /**
     *  /club/beInterest
     * 俱乐部感兴趣
     */
    @POST("/api/e-circle/club/beInterest")
    fun beInterest(@Body param: ParamInterest): Observable<ResultEntity<String?>>

    /**
     *  /club/queryNewClubs
     * 查询俱乐部信息
     */
    @POST("/api/e-circle/club/queryNewClubs")
    fun queryNewClubs(@Body param: ParamBase): Observable<ResultEntity<ClubBean>>
    /**
     *
     * /category/queryVideoThirdClass
     */
    @POST("/api/e-circle/category/queryVideoThirdClass")
    fun queryVideoThirdClass(@Body param: ParamClassifyVideoEntity): Observable<ResultEntity<PageCategoryVideoBean>>

    /**
     *  /club/topicDetailComments
     * 话题详情评论列表
     */
    @POST("/api/e-circle/club/topicDetailComments")
    fun topicDetailComments(@Body param: ParamClubTopicPage): Observable<ResultEntity<List<CircleCommentEntity>>>

    /**
     *  每日任务
     * /share/hasShare
     */
    @POST("/api/e-circle/share/hasShare")
    fun hasShare(@Body param: ParamDailyShare): Observable<ResultEntity<HasShareEntity>>

    /**
     *  每日任务
     * /share/dailyShare
     */
    @POST(" /api/e-circle/share/dailyShare")
    fun dailyShareAnalysis(@Body param: ParamDailyShare): Observable<ResultEntity<String>>

    /**
     *  每日任务
     * /share/shareMaterial
     */
    @POST("/api/e-circle/share/shareMaterial")
    fun shareMaterial(@Body param: ParamDailyShare): Observable<ResultEntity<DailyShareEntity>>

    /**
     * 系统授权
     * /api/e-circle/auth/user/sysAuth
     */
    @POST("/api/e-circle/auth/user/sysAuth")
    fun sysAuth(@Body param: ParamSysAuth): Observable<ResultEntity<UserLoginBean>>

    /**
     * 选择身份
     */
    @POST("/api/e-circle/auth/user/choose/identity")
    fun chooseIdentity(@Body param: ParamIdentifyEntity): Observable<ResultEntity<String>>

    /**
     * 热门推荐
     */
    @POST("/api/e-circle/category/hotRecommendAndGame")
    fun hotRecommend(@Body param: ParamIdentifyEntity): Observable<ResultEntity<WikiBean>>

    /**
     * 外部数据屏蔽或举报
     */
    @POST("/api/e-circle/category/ExternalData/shieldOrReport")
    fun grabShieldOrReport(@Body param: ParamShieldOrReport): Observable<ResultEntity<String>>

    /**
     * 是否真实用户
     */
    @POST("/api/e-circle/opt/hasRealUser")
    fun hasRealUser(@Body param: ParamResDel): Observable<ResultEntity<HasRealUser>>

    /**
     * 屏蔽或举报
     */
    @POST("/api/e-circle/opt/shieldOrReport")
    fun optShieldOrReport(@Body param: ParamShieldOrReport): Observable<ResultEntity<String>>

    /**
     *描述:俱乐部group获取
     */
    @POST("/api/e-circle/club/groupInfo")
    fun clubGroupInfo(@Body param: ParamClubGroup): Observable<ResultEntity<ClubGroup?>>

    /**
     *描述:俱乐部topicInfo
     */
    @POST("/api/e-circle/club/topicDetails")
    fun clubTopicDetails(@Body param: ParamClubTopic): Observable<ResultEntity<ClubTopic>>

    /**
     * /club/groupDynamics
     */
    @POST("/api/e-circle/club/groupDynamics")
    fun clubDynamics(@Body param: ParamClubPage): Observable<ResultEntity<List<ClubDynamicEntity>>>

    /**
     * /club/allGroupDynamics  (获取全部专题动态)
     */
    @POST("/api/e-circle/club/allGroupDynamics")
    fun allGroupDynamics(@Body param: ParamPage): Observable<ResultEntity<List<ClubDynamicEntity>>>

    @POST("/api/e-circle/club/publishDynamic")
    fun clubPublishDynamic(@Body param: ParmaClubPublish): Observable<ResultEntity<String>>

    /**
     * Deletes a club topic. It takes the same ParamClubTopic type that clubTopicDetails uses to
     * read a topic, so an object built for the detail call can be reused to delete that topic. The
     * result is decoded as ResultEntity<String>, and the path resolves from the host root because
     * it starts with a slash.
     */
    @POST("/api/e-circle/club/deleteTopic")
    fun deleteTopic(@Body param: ParamClubTopic): Observable<ResultEntity<String>>

    /**
     * Deletes a comment on a club topic using a ParamDelComment body, which is a separate type
     * from the ParamCommentReplyEntity used by the other delete-comment endpoints in this
     * interface. The body must be non-null, and the reply is decoded as ResultEntity<String>.
     */
    @POST("/api/e-circle/club/deleteTopicComment")
    fun deleteTopicComment(@Body param: ParamDelComment): Observable<ResultEntity<String>>

    /**
     * Sends a like for a club topic to the likeTopic path, using its own ParamClubTopicLike body
     * type rather than ParamClubTopic. The body must be non-null, and the reply comes back as
     * ResultEntity<String>.
     */
    @POST("/api/e-circle/club/likeTopic")
    fun clubLike(@Body param: ParamClubTopicLike): Observable<ResultEntity<String>>

    @POST("/api/e-circle/club/doComments")
    fun clubDoComment(@Body param: ParamComment?): Observable<ResultEntity<String>>

    /**
     *描述:系统通知
     */
    @POST("/api/e-circle/msg/sysNotices")
    fun getSysNotices(@Body param: ParamCircle): Observable<ResultEntity<List<ChatSysNotificationEntity>>>

    /**
     *描述:一级分类详情
     */
    @POST("/api/e-circle/category/firstClassDetails")
    fun getOneLevelList(@Body param: ParamClassifyOneLevelEntity): Observable<ResultEntity<CategoryListBean>>

    /**
     *描述:获取apk下载地址
     */
    @POST("/api/e-circle/opt/getZNJFApkUrl")
    fun getZNJFApkUrl(@Body param: ParamUserInfo?): Observable<ResultEntity<ApkUrlEntity>>

    /**
     *描述:产品分类信息
     */
    @POST("/api/e-circle/opt/getProductCategoryInfo")
    fun getProductCategoryInfo(@Body param: ParamUserInfo?): Observable<ResultEntity<ProductCategoryInfo>>

    /**
     *描述:产品分类应用列表
     */
    @POST("/api/e-circle/opt/getProductCategoryInfoApp")
    fun getProductCategoryInfoApp(@Body param: ParamUserInfo?): Observable<ResultEntity<MutableList<APPEntity>>>

    /**
     *描述:分享回调
     */
    @POST("/api/e-circle/opt/callBack")
    fun shareCallBack(@Body param: ParamShareEntity?): Observable<ResultEntity<String>>


    /**
     *描述:获取线上apk版本
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/app/latest/version")
    fun getAppVersion(@Body param: ParamVersion?): Observable<ResultEntity<VersionEntity>>

    /**
     *描述:文章推荐接口,包括文章详情相似文章推荐
     */
    @POST("/api/e-circle/news/newRecommend")
    fun newRecommend(@Body param: ParamRelateRecommend): Observable<ResultEntity<List<ArticleRecommendEntity>?>>

    /**
     *描述:上传文件
     */
    @POST("/api/e-circle/opt/uploadFile")
    fun uploadFile(@Body param: RequestBody?): Observable<ResultEntity<UploadImgEntity?>?>

    /**
     *描述:搜索接口
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/news/search")
    fun newsSearch(@Body param: ParamNewSearch?): Observable<ResultEntity<List<ArticleEntity>?>>

    /**
     *描述:账号销毁
     */
    @POST("/api/e-circle/auth/user/destroy")
    fun userDestroy(@Body param: ParamUser?): Observable<ResultEntity<String>>

    /**
     *描述:消息红点
     */
    @POST("api/e-circle/msg/points")
    fun msgPoints(@Body param: ParamUserInfo?): Observable<ResultEntity<MsgRedDotEntity?>?>

    /**
     *描述:是否历史销毁用户
     */
    @POST("/api/e-circle/auth/user/hasDestroy")
    fun hasDestroy(@Body param: ParamMobile?): Observable<ResultEntity<Boolean>>

    /**
     *描述:身份认证信息
     */
    @POST("/api/e-circle/auth/user/auditInfo")
    fun getAuditInfo(@Body param: ParamUserInfo): Observable<ResultEntity<AuthInfoEntity>>

    /**
     *描述:身份认证审核
     */
    @POST("/api/e-circle/auth/user/identityAudit")
    fun identityAudit(@Body param: IdentifyEntity): Observable<ResultEntity<String>>

    /**
     *描述:忘记登录密码
     */
    @POST("/api/e-circle/auth/user/retrieve/password")
    fun forgetPassword(@Body param: ParamLogin): Observable<ResultEntity<String>>

    /**
     *描述:修改密码
     */
    @POST("api/e-circle/auth/user/modify/password")
    fun modifyPassword(@Body param: ParamLogin): Observable<ResultEntity<String>>

    /**
     *描述:系统公告
     */
    @POST("/api/e-circle/opt/sysAnnouncement")
    fun sysAnnouncement(@Body param: ParamBase): Observable<ResultEntity<MsgAnnouncement?>?>

    /**
     *描述:设置登录密码
     */
    @POST("/api/e-circle/auth/user/setting/password")
    fun settingPassword(@Body param: ParamLogin): Observable<ResultEntity<String>>

    /**
     *描述:修改基本信息
     */
    @POST("/api/e-circle/auth/user/setting/baseInfo")
    fun settingBasInfo(@Body param: ParamBaseInfo): Observable<ResultEntity<String>>

    /**
     *描述:新版获取二级分类信息
     */
    @POST("/api/e-circle/homePage/allSubCategories")
    fun allSubCategories(@Body param: ParamClassifyEntity?): Observable<ResultEntity<List<CategoryEntity>>>


    /**
     * 删除 发现的资料
     */
    @POST("/api/e-circle/opt/operationAuditResource")
    fun delCircleResource(@Body param: ParamResDel?):Observable<ResultEntity<String>>

    /**
     *描述:消息接收
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/community/circle/msg/receive")
    fun msgReceive(@Body param: ChatRobotEntity?): Observable<ResultEntity<String>>

    /**
     *描述:用户好友关系信息检查
     */
    @POST("/api/e-circle/friends/hasHisShip")
    fun hasHisShip(@Body param: ParamFriendShip): Observable<ResultEntity<Boolean?>?>

    /**
     *描述:首页搜索
     */
    @POST("/api/e-circle/news/homeSearch")
    fun homeSearch(@Body param: ParamHomeSearch): Observable<ResultEntity<List<SearchResourceEntity>>>

    /**
     *描述:热点资讯
     */
    @POST("/api/e-circle/hotspot/hotspotCommonNews")
    fun hotspotCommonNews(@Body param: ParamPage): Observable<ResultEntity<NewHotSpotBean>>


    /**
     * 热点关键词
     */
    @POST("/api/e-circle/hotspot/keyWords")
    fun hotspotKeyWords(@Body param: ParamUserInfo): Observable<ResultEntity<List<HotSpotKeyWordEntity>>>

    /**
     * 点赞热点资料
     */
    @POST("/api/e-circle/hotspot/likeArticle")
    fun hotspotLikeArticle(@Body param: ParamHotSpotLikeEntity): Observable<ResultEntity<String>>

    /**
     * 热点话题列表
     */
    @POST("/api/e-circle/hotspot/topics")
    fun hotspotTopics(@Body param: ParamPageEntity?): Observable<ResultEntity<List<HotSpotTopicEntity>>>

    /**
     * 话题下的文章列表
     */
    @POST("/api/e-circle/hotspot/topicArticles")
    fun topicArticles(@Body param: ParamTopicPageEntity?): Observable<ResultEntity<List<HotSpotTopicListEntity>>>

    /**
     * 获取热点话题评论列表
     */
    @POST("/api/e-circle/hotspot/topicComments")
    fun topicComments(@Body param: ParamTopicPageEntity?): Observable<ResultEntity<List<HotSpotCommentEntity>>>

    /**
     *描述:删除文章的评论
     */
    @POST("/api/e-circle/hotspot/article/delComment")
    fun hotspotDelComment(@Body param: ParamCommentReplyEntity?): Observable<ResultEntity<String?>?>

    /**
     *描述:获取热点话题详情
     */
    @POST("/api/e-circle/hotspot/topicInfo")
    fun topicInfo(@Body param: ParamTopicEntity): Observable<ResultEntity<HotSpotTopicEntity>>
    /**
     * 获取帖子详细资料
     */
    @POST("/api/e-circle/hotspot/articleInfo")
    fun articleInfo(@Body param: ParamCategory?): Observable<ResultEntity<HotSpotTopicListEntity>>
    /**
     * 评论热点文章
     */
    @POST("/api/e-circle/hotspot/article/doComment")
    fun hotspotArticleDoComment(@Body param: ParamCategory): Observable<ResultEntity<String>>
    /**
     * 获取热点文章评论列表
     */
    @POST("/api/e-circle/hotspot/articleComments")
    fun hotspotArticleComments(@Body param: ParamCategoryPage?): Observable<ResultEntity<List<CircleCommentEntity>>>
    /**
     *删除帖子
     */
    @POST("/api/e-circle/hotspot/delArticle")
    fun delArticle(@Body param: ParamArticle): Observable<ResultEntity<String>>

    /**
     *删除话题评论
     */
    @POST("/api/e-circle/hotspot/topic/delComment")
    fun hotspotTopicDelComment(@Body param: ParamCommentReplyEntity): Observable<ResultEntity<String>>

    /**
     * 发现提交PK
     */
    @POST("/api/e-circle/group/publishPK")
    fun publishPK(@Body param: ParamPkPublishEntity?):Observable<ResultEntity<String>>
    /**
     * 消息置为已读
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/group/readMyGroupMsg")
    fun readMyGroupMsg(@Body param: ParamCircle): Observable<ResultEntity<String>>

    /**
     * 我的圈子消息
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/group/myGroupMsg")
    fun myCircleGroupMsg(@Body param: ParamCircle): Observable<ResultEntity<CircleMsgEntity>>

    /**
     * 群发现置顶
     */
    @POST("/api/e-circle/group/upDiscovery")
    fun upFindDiscovery(@Body param: ParamUpFind): Observable<ResultEntity<String>>

    /**
     * 删除动态
     */
    @POST("api/e-circle/group/dynamic/del")
    fun delGroupDynamic(@Body param: ParamDynamicDel): Observable<ResultEntity<String>>

    /**
     * 动态置顶
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/group/dynamic/top")
    fun topGroupDynamic(@Body param: ParamCircle): Observable<ResultEntity<String>>

    /**
     * 动态加精
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/group/dynamic/choice")
    fun choiceGroupDynamic(@Body param: ParamCircle): Observable<ResultEntity<String>>

    /**
     * 圈子成员
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/group/users")
    fun groupCircleUsers(@Body param: ParamUserInfo): Observable<ResultEntity<List<PeopleEntity>>>

    /**
     * 最新动态
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/group/newestDynamics")
    fun newestDynamics(@Body param: ParamCircle): Observable<ResultEntity<List<CircleDynamicEntity>>>
    /**
     * 圈子查询记录
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/browse/recentMyGroups")
    fun getRecentMyGroups(@Body param:ParamCircle): Observable<ResultEntity<List<CircleGroupEntity>>>

    /***
     * 圈子浏览记录
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/browse/groupClick")
    fun browseGroupClick(@Body param:ParamCircle): Observable<ResultEntity<String>>

    /**
     * 群动态列表
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/group/dynamics")
    fun get_group_dynamic(@Body param:ParamCircle): Observable<ResultEntity<List<CircleDynamicEntity>>>

    /**
     *描述:热门动态
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/group/hotDynamics")
    fun getCircleHotDynamics(@Body param:ParamCircle): Observable<ResultEntity<List<CircleDynamicEntity>>>

    /**
     *描述:我的圈子动态
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/group/myGroupDynamics")
    fun getCircleMyGroupDynamics(@Body param: ParamCircle): Observable<ResultEntity<List<CircleDynamicEntity>>>

    /**
     *描述:数据图表
     */
    @POST("/api/e-circle/data/dataCharts")
    fun getDataCharts(@Body param: ParamDataChart): Observable<ResultEntity<List<ChartDataEntity>>>

    /**
     *描述:获取好友信息列表
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/friends/myFriends")
    fun myFriends(@Body param:ParamFriend): Observable<ResultEntity<List<FriendsEntity>>>

    /**
     *描述:点赞和评论消息
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/msg/likeAndComment")
    fun getCommentRealyCommented(@Body param:ParamCircle): Observable<ResultEntity<List<MsgCommentEntity>>>

    /**
     *描述:获取申请加入列表
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/friends/request/addFriend/list")
    fun requestAddFriendList(@Body param:ParamFriend): Observable<ResultEntity<List<FriendsEntity>>>

    /**
     *描述:新好友标识
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/friends/hasNewFriend")
    fun hasNewFriend(@Body param:ParamFriendCountEntity): Observable<ResultEntity<String>>

    /**
     *描述:修改好友备注
     */
    @POST("/api/e-circle/friends/modify/remark")
    fun modifyRemark(@Body param:ParamModifyRemark): Observable<ResultEntity<String>>

    /**
     *描述:查询群聊
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/friends/myGroupChatInfos")
    fun myGroupChatInfoList(@Body param:ParamCircle): Observable<ResultEntity<List<GroupChatEntity>>>

    /**
     *描述:搜索好友
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/friends/search")
    fun searchFriend(@Body param:ParamFriend): Observable<ResultEntity<SearchFriendsEntity>>

    /**
     *描述:模糊搜索好友
     */
    @POST("/api/e-circle/friends/fuzzySearch")
    fun fuzzySearchFriend(@Body param: ParamSearchFriend?): Observable<ResultEntity<List<FriendsEntity>>>

    /**
     *描述:模糊搜索群聊
     */
    @POST("api/e-circle/friends/fuzzyMyGroupChats")
    fun fuzzyMyGroupChats(@Body param: ParamSearchFriend?): Observable<ResultEntity<List<SearchChatEntity>>>

    /**
     *描述:申请添加好友
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/friends/request/addFriend")
    fun requestAddFriend(@Body param: ParamRequestAddFriend?): Observable<ResultEntity<String>>

    /**
     *描述:添加好友
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/friends/addFriend")
    fun addFriend(@Body param: ParamFriend): Observable<ResultEntity<String>>

    /**
     *描述:修改好友备注
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/friends/modify/friendRemark")
    fun modifyFriendRemark(@Body param: ParamFriend): Observable<ResultEntity<String>>

    /**
     *描述:是否好友关系
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/friends/hasShip")
    fun friendHasShip(@Body param: ParamFriend): Observable<ResultEntity<String>>

    /**
     *描述:推荐好友列表
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/friends/recommend")
    fun recommendFriends(@Body param: ParamFriend): Observable<ResultEntity<List<FriendsEntity>>>

    /**
     *描述:删除好友
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/friends/delFriend")
    fun delFriend(@Body param: ParamFriend): Observable<ResultEntity<String>>

    /**
     *描述:发送邀请
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/friends/inviteGroupChat")
    fun inviteGroupChat(@Body param: ParamGroupChat): Observable<ResultEntity<String>>

    /**
     *描述:通讯录过滤
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/friends/addressBook/filter")
    fun friendsFilter(@Body param: ParamFriendFilter): Observable<ResultEntity<List<FriendsEntity>>>

    /**
     *描述:物资屏蔽或举报
     */
    @POST("/api/e-circle/havMat/shieldOrReport")
    fun shieldOrReport(@Body param: ParamShieldOrReport?): Observable<ResultEntity<String?>?>

    /**
     *描述:消息分析
     */
    @POST("/api/e-circle/msg/analysis")
    fun msgAnalysis(@Body param: ParamMsgAnalysis?): Observable<ResultEntity<String?>?>

    /**
     *描述:点赞物资
     */
    @POST("/api/e-circle/havMat/likeMats")
    fun likeMats(@Body param: ParamHavMat?): Observable<ResultEntity<String?>?>


    /**
     *描述:查看物资列表
     */
    @POST("/api/e-circle/havMat/havMats")
    fun havMatList(@Body param: ParamPageEntity?): Observable<ResultEntity<List<HavMatEntity>>>

    /**
     *描述:查看我发表的物资
     */
    @POST("/api/e-circle/havMat/myHavMats")
    fun myHavMats(@Body param: ParamPageEntity?): Observable<ResultEntity<List<HavMatEntity>>>

    /**
     *描述:物资详情
     */
    @POST("/api/e-circle/havMat/havMatInfo")
    fun havMatInfo(@Body param: ParamHavMat?): Observable<ResultEntity<HavMatEntity>>

    /**
     *描述:发布物资
     */
    @POST("/api/e-circle/havMat/publishHavMat")
    fun publishHavMat(@Body param: ParamHavMatPublish?): Observable<ResultEntity<String>>

    /**
     *描述:查看物资评论列表
     */
    @POST("/api/e-circle/havMat/comments")
    fun hasMatComments(@Body param: ParamPageEntity?): Observable<ResultEntity<List<CircleCommentEntity>>>
    /**
     *描述:物资发布评论
     */
    @POST("/api/e-circle/havMat/doComment")
    fun havMatDoComment(@Body param: ParamHavMat?): Observable<ResultEntity<String?>?>

    /**
     *描述:物资评论删除
     */
    @POST("/api/e-circle/havMat/delComment")
    fun havMatDelComment(@Body param: ParamCommentReplyEntity?): Observable<ResultEntity<String?>?>

    /**
     *描述:物资删除
     */
    @POST("/api/e-circle/havMat/delHavMat")
    fun delHavMat(@Body param: ParamHavMat?): Observable<ResultEntity<String?>?>

    /**
     *描述:物资审核
     */
    @POST("/api/e-circle/opt/auditHavMat")
    fun auditHavMat(@Body param: ParamHavMatAuditEntity?): Observable<ResultEntity<String?>?>

    /**
     *描述:广场动态
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/friendsCircle/plaza")
    fun friendCircleCommunity(@Body param: ParamFriendCircle?): Observable<ResultEntity<List<FriendDynamicEntity>>>

    /**
     *描述:他的动态
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/friendsCircle/himSelf")
    fun getHimSelfCircle(@Body param: ParamFriendCircle): Observable<ResultEntity<List<FriendDynamicEntity>>>

    /**
     *描述:我的动态
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/friendsCircle/mySelf")
    fun mySelfFriendCircle(@Body param: ParamFriendCircle): Observable<ResultEntity<List<FriendDynamicEntity>>>

    /**
     *描述:添加好友动态
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/friendsCircle/publishDynamic")
    fun publishFriendDynamic(@Body param: ParamFriendCircleDynamic): Observable<ResultEntity<String>>

    /**
     *描述:删除好友圈动态
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/friendsCircle/delDynamic")
    fun delFriendCircleDynamic(@Body param: ParamFriendComment): Observable<ResultEntity<String>>

    /**
     *描述:好友聊圈
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/friendsCircle/myFriends")
    fun myFriendsCircle(@Body param: ParamFriendCircle?): Observable<ResultEntity<List<FriendDynamicEntity>>>

    /**
     *描述:好友圈赞我的
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/friendsCircle/likeMe")
    fun getUserGoodList(@Body param: ParamCircle): Observable<ResultEntity<List<GoodEntity>>>

    /**
     *描述:获取圈子分类
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/group/categories")
    fun groupCategories(@Body param: ParamCircle?): Observable<ResultEntity<List<CircleCategoryEntity>>>


    /**
     *描述:好友圈动态点赞
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/friendsCircle/likeDynamic")
    fun friendDynamicLikeDynamic(@Body param: ParamFriendComment?): Observable<ResultEntity<String?>?>

    /**
     *描述:好友圈动态评论点赞
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/comment/friendsCircleDynamic/likeComment")
    fun friendDynamicLikeComment(@Body param: ParamFriendComment?): Observable<ResultEntity<String>>

    /**
     *描述:评论好友圈动态
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/comment/friendsCircleDynamic/doComment")
    fun doCommentFriendCircle(@Body param: ParamFriendComment?): Observable<ResultEntity<String?>?>

    /**
     *描述:回复好友圈动态评论
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/comment/friendsCircleDynamic/doReply")
    fun doReplyFriendCircle(@Body param: ParamFriendComment?): Observable<ResultEntity<String>>

    /**
     *描述:删除好友圈动态评论
     */
    @POST("api/e-circle/comment/friendsCircleDynamic/delComment")
    fun delFriendDynamicComment(@Body param: ParamFriendCircle?): Observable<ResultEntity<String>>

    /**
     *描述:删除好友圈动态回复
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/comment/friendsCircleDynamic/delReply")
    fun delReplyFriendCircle(@Body param: ParamFriendReplyDel): Observable<ResultEntity<String>>

    /**
     *描述:好友圈动态评论列表
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/comment/friendsCircleDynamic/comments")
    fun getFriendCircleCommentsList(@Body param: ParamFriendComment): Observable<ResultEntity<List<CircleCommentEntity>>>

    /**
     *描述:好友圈动态详情
     */
    @POST("/api/e-circle/comment/friendsCircleDynamic/info")
    fun getFriendDynamicInfo(@Body param: ParamFriendDynamic): Observable<ResultEntity<FriendDynamicEntity>>

    /**
     *描述:好友圈动态回复列表
     */
    @POST("/api/e-circle/comment/friendsCircleDynamic/replyList")
    fun getFriendReplyList(@Body param: ParamFriendComment): Observable<ResultEntity<List<CircleCommentEntity>>>

    /**
     *描述:好友圈评论回复列表
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/comment/friendsCircleDynamic/replies")
    fun getFriendsCommentReplies(@Body param: ParamFriendComment): Observable<ResultEntity<List<CircleCommentEntity>>>

    /**
     *描述:群动态评论点赞接口
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/comment/groupDynamic/likeComment")
    fun commentGood(@Body param: ParamCircleClickGood?): Observable<ResultEntity<String?>?>

    /**
     *描述:群动态被评论
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/comment/groupDynamic/beCommented")
    fun groupDynamicBeCommented(@Body param: ParamCircle): Observable<ResultEntity<List<com.seltavex.topeducation.business.chat.circle.bean.CircleCommentEntity>>>

    /**
     *描述:删除群动态回复
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/comment/groupDynamic/delReply")
    fun delReplyCircle(@Body param: ParamFriendReplyDel): Observable<ResultEntity<String?>?>

    /**
     *描述:获取群动态回复列表
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/comment/groupDynamic/replies")
    fun groupDynamicReplies(@Body param: ParamCircle): Observable<ResultEntity<List<RosterCommentEntity>>>

    /**
     *描述:回复群动态评论
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/comment/groupDynamic/doReply")
    fun circleDoReply(@Body param: ParamCircle): Observable<ResultEntity<String?>?>

    /**
     *描述:进入群聊
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/group/launchCircleChat")
    fun launchCircleChat(@Body param: ParamCircle): Observable<ResultEntity<String?>?>

    /**
     *描述:获取群私聊
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/group/mypChatUserInfos")
    fun myPChatUserInfos(@Body param: ParamCirclePrivateId): Observable<ResultEntity<List<RosterPrivateChatEntity>>>

    /**
     *描述:删除群动态评论
     */
    @POST("/api/e-circle/comment/groupDynamic/delComment")
    fun delCircleDynamicComment(@Body param: ParamCircle): Observable<ResultEntity<String?>?>

    /**
     *描述:评论群动态
     */
    @POST("api/e-circle/comment/groupDynamic/doComment")
    fun getCircleComment(@Body param: ParamCircle): Observable<ResultEntity<String?>?>

    /**
     *描述:获取群动态评论列表
     */
    @POST("api/e-circle/comment/groupDynamic/comments")
    fun groupDynamicComments(@Body param: ParamCircle): Observable<ResultEntity<List<CircleCommentEntity>>>

    /**
     *描述:修改圈子简介
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/group/modify/groupSummary")
    fun modifyGroupSummary(@Body param: ParamCircleModify): Observable<ResultEntity<String>>

    /**
     *描述:加入群
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/group/joinGroup")
    fun joinGroup(@Body param: ParamCircle): Observable<ResultEntity<String>>

    /**
     *描述:发起聊天
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/friends/launchGroupChat")
    fun launchGroupChat(@Body param: ParamGroupChat): Observable<ResultEntity<String?>?>

    /**
     *描述:群聊踢人
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/groupChat/kickOut")
    fun kickOutGroupChat(@Body param: ParamGroupChat): Observable<ResultEntity<String?>?>

    /**
     *描述:获取群聊信息
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/friends/groupChatInfo")
    fun groupChatInfo(@Body param: ParamGroupChat): Observable<ResultEntity<GroupChatEntity>>

    /**
     *描述:修改群聊名字
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/groupChat/modify/groupChatName")
    fun modifyGroupChatName(@Body param: ParamGroupChat): Observable<ResultEntity<String>>

    /**
     *描述:修改群聊昵称
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/groupChat/modify/groupChatNickName")
    fun modifyGroupChatNickName(@Body param: ParamGroupChat): Observable<ResultEntity<String?>?>


    /**
     *描述:获取群聊成员列表
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/friends/groupChatUsers")
    fun groupChatUsers(@Body param: ParamGroupChat): Observable<ResultEntity<List<FriendsEntity>>>

    /**
     *描述:退出群聊
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/groupChat/dropOut")
    fun exitGroupChat(@Body param: ParamGroupChat): Observable<ResultEntity<String?>?>

    /**
     *描述:修改群聊公告
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/groupChat/modify/announcement")
    fun modifyGroupAnnouncement(@Body param: ParamGroupChat): Observable<ResultEntity<String?>?>

    /**
     *描述:资料搜索
     */
    @POST("/api/e-circle/group/resSearch")
    fun resSearch(@Body param: ParamResListEntity): Observable<ResultEntity<List<CircleSearchEntity>>>

    /**
     *描述:我的栏目
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/column/myColumns")
    fun myColumns(@Body param: ParamColumnLabel): Observable<ResultEntity<List<ColumnLabel>>>

    /**
     *描述:更多栏目
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/column/moreColumn")
    fun moreColumn(@Body param: ParamColumnLabel): Observable<ResultEntity<List<ColumnLabel>>>

    /**
     *描述:自定义栏目
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/column/customColumn")
    fun customColumn(@Body param: ParamColumnLabel): Observable<ResultEntity<List<ColumnLabel>>>

    /**
     *描述:删除栏目
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/column/delColumn")
    fun delColumn(@Body param: ParamColumnLabel): Observable<ResultEntity<String>>

    /**
     *描述:栏目排序
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/e-circle/column/sortColumn")
    fun sortColumn(@Body param: List<Int>?): Observable<ResultEntity<String>>
}
