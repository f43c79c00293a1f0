/*
 * Serializable interest tag with its name and a selection flag.
 */
package com.seltavex.topeducation.business.communitycircle.bean

import java.io.Serializable

class CircleInterestLabel : Serializable {
    var tagName: String = ""
    var isSelect: Boolean = false
}
