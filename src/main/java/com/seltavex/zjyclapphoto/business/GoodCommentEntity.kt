/*
 * Serializable record of a business id and type with a name, avatar and content.
 */
package com.seltavex.zjyclapphoto.business

import java.io.Serializable

class GoodCommentEntity:Serializable {
    var bizId:String = ""  //业务id

    var bizType:Int = 0 //业务类型

    var nickName:String = "" //名字

    var avatarUrl:String = ""

    var content:String = ""  //内容
}
