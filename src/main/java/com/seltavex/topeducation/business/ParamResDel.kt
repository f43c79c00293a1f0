package com.seltavex.topeducation.business

import java.io.Serializable

class ParamResDel : Serializable {
    /**
     *  "uid": "",
     *             2-问答
     *             "operateType": 1,
     *             "operateId": "",
     *             问答是否有解决办法   true-有 false-无
     *             "hasGrab": true
     */
    var uid: String? = ""
    /**
     * operateType is a plain Int that defaults to 0, which is not one of the documented values, so
     * callers must set it.
     */
    var operateType = 0
    var operateId: String? = ""
    var hasGrab = false

}
