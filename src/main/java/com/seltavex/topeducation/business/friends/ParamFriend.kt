/*
 * Serializable friend parameters: user, friend, mobile and remark name, all nullable.
 */
package com.seltavex.topeducation.business.friends

import java.io.Serializable

class ParamFriend : Serializable {
    var uid: String? = ""
    var fid: String? = ""
    var mobile: String? = ""
    var remarkName: String? = ""
}
