/*
 * Request parameters naming a user and a business item by its id and type.
 */
package com.seltavex.topeducation.business.communitycircle.bean

import java.io.Serializable

class ParamUpFind : Serializable {
    var uid: String? = ""
    var bizId: String? = ""
    var bizType: Int = 0
}
