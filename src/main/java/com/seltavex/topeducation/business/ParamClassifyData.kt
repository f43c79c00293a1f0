/*
 * Serializable parameter object carrying uid, mobileId and dataId, each nullable and initially
 * empty.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class ParamClassifyData : Serializable {
    var uid: String? = ""
    var mobileId: String? = ""
    var dataId: String? = ""
}
