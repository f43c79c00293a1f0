/*
 * Serializable wrapper for one nullable mobile string, initially empty.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class ParamMobile : Serializable {
    var mobile: String? = ""
}
