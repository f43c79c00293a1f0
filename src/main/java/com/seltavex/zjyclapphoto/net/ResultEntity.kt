package com.seltavex.zjyclapphoto.net

import java.io.Serializable

/**
 * The server's envelope: code 0 is success, result the payload.
 */
class ResultEntity<T> : Serializable {
    var code: Int = 0
    var message: String? = null
    var result: T? = null
    var res_code: Int = 0
    var data: T? = null
}
