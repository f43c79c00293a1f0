/*
 * Serializable request parameter holding only a user id, defaulting to empty.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class ParamUser : Serializable {
    /**
     * {"uid":""}
     */
    var uid:String? = ""
}
