/*
 * Serializable bill record that keeps amount and createTime as strings; plusCut and status start
 * at 0.
 */
package com.seltavex.topeducation.business.me.bean

import java.io.Serializable

class RechargeEntity : Serializable {
    var amount: String = ""
    var createTime: String = ""
    var avatarUrl: String = ""
    var nickName: String = ""
    var billName: String = ""
    var billDesc: String = ""
    var plusCut: Int = 0
    var status: Int = 0
}
