/*
 * Serializable wrapper for a single integer funcId, which starts at zero.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class ParamFuncId : Serializable {
    var funcId = 0
}
