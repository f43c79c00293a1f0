/*
 * Declares the Retrofit endpoints the app calls on its backend, covering account login and
 * profile, exam pages and details, comments, page tracking, region lookups, feedback, reports, and
 * file upload and download. Every call except the download posts a single body object and returns
 * an RxJava Observable of ResultEntity wrapping the typed payload. No request is sent until a
 * caller subscribes, and the thread it runs on is left to the caller's schedulers. Each path
 * begins with a slash, so Retrofit resolves it against the host of the configured base URL and
 * drops any path that base URL carries.
 */
package com.seltavex.zjyclapphoto.net

import com.seltavex.zjyclapphoto.business.CalendarEntity
import com.seltavex.zjyclapphoto.business.CantonEntity
import com.seltavex.zjyclapphoto.business.CantonNameEntity
import com.seltavex.zjyclapphoto.business.ExamAnalyzeBean
import com.seltavex.zjyclapphoto.business.ExamCommentEntity
import com.seltavex.zjyclapphoto.business.ExamEntity
import com.seltavex.zjyclapphoto.business.ExamHelpEntity
import com.seltavex.zjyclapphoto.business.GoodCommentEntity
import com.seltavex.zjyclapphoto.business.ParamAnalyzeScore
import com.seltavex.zjyclapphoto.business.ParamCalendarEntity
import com.seltavex.zjyclapphoto.business.ParamCanton
import com.seltavex.zjyclapphoto.business.ParamCantonName
import com.seltavex.zjyclapphoto.business.ParamExamClick
import com.seltavex.zjyclapphoto.business.ParamExamComment
import com.seltavex.zjyclapphoto.business.ParamExamCommentList
import com.seltavex.zjyclapphoto.business.ParamExamList
import com.seltavex.zjyclapphoto.business.ParamFeedBack
import com.seltavex.zjyclapphoto.business.ParamLogin
import com.seltavex.zjyclapphoto.business.ParamOneCode
import com.seltavex.zjyclapphoto.business.ParamPageClick
import com.seltavex.zjyclapphoto.business.ParamPageEntity
import com.seltavex.zjyclapphoto.business.ParamPublishExam
import com.seltavex.zjyclapphoto.business.ParamReport
import com.seltavex.zjyclapphoto.business.ParamReportList
import com.seltavex.zjyclapphoto.business.ParamSmsLogin
import com.seltavex.zjyclapphoto.business.ParamUser
import com.seltavex.zjyclapphoto.business.ParamVersion
import com.seltavex.zjyclapphoto.business.UploadImgEntity
import com.seltavex.zjyclapphoto.business.UserInfoEntity
import com.seltavex.zjyclapphoto.business.UserLoginBean
import com.seltavex.zjyclapphoto.entity.GradeBean
import com.seltavex.zjyclapphoto.entity.ReportEntity
import com.seltavex.zjyclapphoto.entity.StageBean
import com.seltavex.zjyclapphoto.entity.VersionEntity
import io.reactivex.Observable
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ApiService {


    /**
     *      desc   :文件上传
     */
    @POST("/api/cc-pai/opt/uploadFile")
    fun uploadFile(@Body param: RequestBody?): Observable<ResultEntity<UploadImgEntity>>

    /*****
     *      desc :App自动更新
     */
    @POST("/api/cc-pai/opt/latest/version")
    fun getAppVersion(@Body param: ParamVersion): Observable<ResultEntity<VersionEntity>>

    /*****
     *      desc :获取验证码
     */
    @POST("/api/cc-pai/auth/user/getOneCode")
    fun getOneCode(@Body param: ParamOneCode): Observable<ResultEntity<String>>

    /*****
     *      desc :登录
     */
    @POST("/api/cc-pai/auth/user/login")
    fun login(@Body param: ParamLogin): Observable<ResultEntity<String>>


    /*****
     *      desc :退出登录
     */
    @POST("/api/cc-pai/auth/user/logout")
    fun logout(@Body param: ParamUser): Observable<ResultEntity<String>>


    /*****
     *      desc :用户信息
     */
    @POST("/api/cc-pai/auth/user/getUserInfo")
    fun getUserInfo(@Body param: ParamUser): Observable<ResultEntity<UserInfoEntity>>

    /*****
     *      desc :修改用户头像
     */
    @POST("/api/cc-pai/auth/user/modify/userAvatar")
    fun modifyUserAvatar(@Body param: ParamUser): Observable<ResultEntity<String>>

    /*****
     *      desc :修改用户昵称
     */
    @POST("/api/cc-pai/auth/user/modify/nickName")
    fun modifyUserNickName(@Body param: ParamUser): Observable<ResultEntity<String>>

    /*****
     *      desc :获取用户学段年级科目
     */
    @POST("/api/cc-pai/user/exam/getUserSubjects")
    fun getUserSubjects(@Body param: ParamUser): Observable<ResultEntity<List<GradeBean>>>

    /*****
     *      desc :获取学段年级科目
     */
    @POST("/api/cc-pai/opt/gradeSubjects")
    fun gradeSubjects(@Body param: ParamUser): Observable<ResultEntity<MutableList<StageBean>>>

    /*****
     *      desc :根据用户获取考试信息
     */
    @POST("/api/cc-pai/user/exam/user/examPage")
    fun getExamList(@Body param: ParamExamList): Observable<ResultEntity<List<ExamEntity>>>

    /*****
     *      desc :根据单记录获取考试信息
     */
    @POST("/api/cc-pai/user/exam/user/oneExamPage")
    fun getUserExamList(@Body param: ParamExamList): Observable<ResultEntity<List<ExamEntity>>>

    /*****
     *      desc :删除用户考试数据
     */
    @POST("/api/cc-pai/user/exam/user/hasUserExam")
    fun delExam(@Body param: ParamExamClick): Observable<ResultEntity<String>>

    /*****
     *     desc :获取用户考试详情
     */
    @POST("/api/cc-pai/user/exam/user/examDetail")
    fun getExamDetail(@Body param: ParamExamClick): Observable<ResultEntity<ExamEntity>>

    /*****
     *     desc :获取考试日历
     */
    @POST("/api/cc-pai/user/exam/month/examCount")
    fun getExamCalendar(@Body param: ParamCalendarEntity): Observable<ResultEntity<List<CalendarEntity>>>


    /*****
     *     desc :用户提交试卷 填写评价
     */
    @POST("/api/cc-pai/user/exam/comment/userExam")
    fun doExamComment(@Body param: ParamExamComment): Observable<ResultEntity<String>>

    /*****
     *     desc :删除试卷评论
     */
    @POST("/api/cc-pai/user/exam/comment/hasComment")
    fun delExamComment(@Body param: ParamExamComment): Observable<ResultEntity<String>>

    /*****
     *      desc :评论分页
     */
    @POST("/api/cc-pai/user/exam/comment/infoPage")
    fun getCommentList(@Body param: ParamExamCommentList): Observable<ResultEntity<List<ExamCommentEntity>>>

    /***
     * 点击页面 埋点接口
     */
    @POST("/api/cc-pai/opt/pageClick")
    fun pageClick(@Body param: ParamPageClick): Observable<ResultEntity<String>>

    /***
     *      获取省市区

     */
    @POST("/api/cc-pai/opt/queryCanton")
    fun queryCanton(@Body param: ParamCanton): Observable<ResultEntity<List<CantonEntity>>>


    /***
     *      获取省名字

     */
    @POST("/api/cc-pai/opt/queryNameCanton")
    fun queryNameCanton(@Body param: ParamCantonName): Observable<ResultEntity<CantonNameEntity>>

    /**
     * 公开试卷 私密试卷 接口
     */
    @POST("/api/cc-pai/user/exam/user/qaExamPage")
    fun getQaExamPage(@Body param: ParamPageEntity): Observable<ResultEntity<List<ExamEntity>>>

    /**
     * 获取用户所用时间
     */
    @POST("/api/cc-pai/opt/useTime")
    fun userTime(@Body param: ParamPageClick): Observable<ResultEntity<String>>

    /**
     * 反馈
     */
    @POST("/api/cc-pai/user/feedback/addFeedback")
    fun feedBack(@Body param: ParamFeedBack): Observable<ResultEntity<String>>


    /**
     * 获取评论列表
     */
    @POST("/api/cc-pai/user/exam/goodsComments")
    fun goodsComments(@Body param: ParamPageEntity): Observable<ResultEntity<List<GoodCommentEntity>>>


    /**
     * 分析详情
     */
    @POST("/api/cc-pai/user/exam/analyze/examInfo")
    fun getExamAnalyzeInfo(@Body param: ParamAnalyzeScore): Observable<ResultEntity<ExamAnalyzeBean>>

    /**
     * 分析详情帮我分析
     */
    @POST("/api/cc-pai/user/exam/examHelpList")
    fun getExamHelpList(@Body param: ParamPageEntity): Observable<ResultEntity<List<ExamHelpEntity>>>


    /**
     *          点赞
     */
    @POST("/api/cc-pai/user/exam/good/exam")
    fun goodsExam(@Body param: ParamExamClick): Observable<ResultEntity<String>>

    /**
     *          屏蔽考试接口
     */
    @POST("/api/cc-pai/user/exam/shieldingExam")
    fun shieldingExam(@Body param: ParamReport): Observable<ResultEntity<String>>

    /**
     *          发布帮我分析接口
     */
    @POST("/api/cc-pai/user/exam/push/userExam")
    fun publishExam(@Body param: ParamPublishExam): Observable<ResultEntity<String>>

    /**
     *          发布问答试卷接口
     */
    @POST("/api/cc-pai/user/exam/push/pushUserQaExam")
    fun pushUserQaExam(@Body param: ParamPublishExam): Observable<ResultEntity<String>>

    /**
     * 短信验证码登录接口
     */
    @POST("/api/cc-pai/auth/user/smsCode/login")
    fun loginSmsCode(@Body param: ParamSmsLogin): Observable<ResultEntity<UserLoginBean>>

    /**
     *          举报 学科列表
     */
    @POST("/api/cc-pai/opt/getBaseByCode")
    fun getBaseByReportList(@Body param: ParamReportList): Observable<ResultEntity<List<ReportEntity>>>


    //添加@Streaming注解后，以字节流的形式返回，不会将返回值一次性的携带到内存
    @Streaming
    @GET
    fun downloadByGet(@Url url: String): Call<ResponseBody>

}
