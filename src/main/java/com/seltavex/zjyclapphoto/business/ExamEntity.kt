package com.seltavex.zjyclapphoto.business

import java.io.Serializable

/**
 * score and readingCnt are held as strings, while the comment and like counts are Ints.
 */
class ExamEntity:Serializable {
    var subjectId:Int = 0 //科目id

    var ueType:Int = 0

    var hasGood:Boolean = false //是否已点赞

    var hot:Boolean = false

    var commentCnt:Int = 0   //评论数量

    var goodCnt:Int = 0  //点赞数量

    var examId:String = ""  //测评id

    val uid:String = ""    //用户id

    val avatarUrl:String = ""  //用户头像

    var nickName:String = ""   //用户昵称

    var content:String = ""   //内容

    var score:String = ""  //成绩

    var subjectName:String = ""   //科目名称

    var examTime:String = ""    //时间

    var createTime:String = ""  //创建时间

    var readingCnt:String = ""

    var gradeName:String = ""
    /**
     * Null when there are no images, so check it before iterating.
     */
    var cdnUrls: List<ImageEntity>? = null    //图片集合
}
