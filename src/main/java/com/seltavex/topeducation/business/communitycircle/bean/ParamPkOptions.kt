/*
 * One option sent when publishing a vote, made of a symbol and a value.
 */
package com.seltavex.topeducation.business.communitycircle.bean

import java.io.Serializable

class ParamPkOptions : Serializable {
    var symbol: String = ""
    var value: String = ""
}
