/*
 * Serializable avatarUrl and nickName, nullable but starting as empty strings.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class H5CeCeUserInfo : Serializable {
    var avatarUrl: String? = ""
    var nickName: String? = ""
}
