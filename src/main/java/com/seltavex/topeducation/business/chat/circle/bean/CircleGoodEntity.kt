/*
 * Serializable record of uid, bizId, content, createTime, likeMeDesc, roseName and roseUrl
 * strings, plus an image list, all starting empty.
 */
package com.seltavex.topeducation.business.chat.circle.bean

import java.io.Serializable

class CircleGoodEntity : Serializable {
    var uid: String = ""
    var bizId: String = ""
    var content: String = ""
    var createTime: String = ""
    var images: List<String> = ArrayList()
    var likeMeDesc: String = ""
    var roseName: String = ""
    var roseUrl: String = ""
}
