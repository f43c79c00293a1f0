package com.seltavex.topeducation.business.friendcircle.bean

import java.io.Serializable

class ParamFriendCircleDynamic : Serializable {
    var uid: String? = ""
    var content: String? = ""
    var images: String? = ""
    var fileIds: String? = ""
}
