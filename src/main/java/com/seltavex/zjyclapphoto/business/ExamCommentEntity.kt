package com.seltavex.zjyclapphoto.business

import java.io.Serializable

class ExamCommentEntity:Serializable {
    var createTime:String = "" //评论时间

    var cid:String = "" //评论id

    /**
     * nickName, avatarUrl and content are read-only, so code here cannot reassign them after
     * construction.
     */
    val nickName:String = ""  //用户名

    val avatarUrl:String = ""   //用户头像

    val content:String = ""   //评论内容

    var uid:String = ""    //uid
}
