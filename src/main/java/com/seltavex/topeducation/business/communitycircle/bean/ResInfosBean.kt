/*
 * Serializable resource row for circle lists: file data, size, collection pack, price, buy and pay
 * flags, and localType, which the video tab sets to 1 for its upload tile.
 */
package com.seltavex.topeducation.business.communitycircle.bean

import java.io.Serializable

class ResInfosBean : Serializable {
    var id: String = ""
    var uid: String = ""
    var resName: String = ""
    var extName: String = ""
    var fileImg: String = ""
    var createTime: String = ""
    var fileSize: Long = 0L
    var packId: String = ""
    var packName: String = ""
    var payAmount: Int = 0
    var localType: Int = 0
    var isHasBuy: Boolean = false
    var isHasPay: Boolean = false
}
