/*
 * Serializable resource search hit: file name, extension, cover, circle name, resource type, and
 * buy and pay flags.
 */
package com.seltavex.topeducation.business.communitycircle.bean

import java.io.Serializable

class CircleSearchEntity : Serializable {
    var id: String = ""
    var uid: String = ""
    var resName: String = ""
    var extName: String = ""
    var fileImg: String = ""
    var groupName: String = ""
    var resType: Int = 0
    var isHasBuy: Boolean = false
    var isHasPay: Boolean = false
}
