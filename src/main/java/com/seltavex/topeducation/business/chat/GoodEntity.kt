/*
 * Serializable record of nullable text fields, with a picture list that starts empty rather than
 * null.
 */
package com.seltavex.topeducation.business.chat

import java.io.Serializable

/** A "liked your post" notice. */
class GoodEntity : Serializable {
    var avatarUrl: String? = null
    var nickName: String? = null
    var createTime: String? = null
    var content: String? = null
    var likeMeDesc: String? = null
    var images: List<String> = ArrayList()
}
