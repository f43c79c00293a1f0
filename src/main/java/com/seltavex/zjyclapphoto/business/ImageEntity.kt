/*
 * Serializable size and link of one image or video, which stay zero or empty until set.
 */
package com.seltavex.zjyclapphoto.business

import java.io.Serializable

class ImageEntity:Serializable {
    var fileHeight:Int = 0    //视频或者图片的高度

    var fileWidth:Int = 0  //视频或者图片的宽度

    var cdnUrl:String = "" //视频或者图片的链接地址
}
