package com.seltavex.topeducation.business.communitycircle.bean

import java.io.Serializable

class ParamOrderEntity : Serializable {
    var uid: String? = ""
    var goodsId: String? = ""
    var goodsType: Int = 0
    var orderAmount: String? = ""
    var orderNo: String? = ""
}
