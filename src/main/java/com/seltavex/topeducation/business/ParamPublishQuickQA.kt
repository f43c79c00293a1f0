/*
 * Serializable parameter object with uid, title and queSupp, all nullable and initially empty.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class ParamPublishQuickQA : Serializable {
    var uid: String? = ""
    var title: String? = ""
    var queSupp: String? = ""
}
