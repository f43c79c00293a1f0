package com.seltavex.topeducation.business.communitycircle.bean

import java.io.Serializable

class SelectMoneyEntity : Serializable {
    var money: String = ""
    var isSelect: Boolean = false
}
