package com.seltavex.topeducation.net

import java.io.Serializable

/**
 * The server's envelope: code 0 (or res_code 100 for the services that use it) is success.
 */
class ResultEntity<T> : Serializable {
    var code: Int = 0
    var message: String? = null
    var result: T? = null
    var res_code: Int = 0
    var data: T? = null
}
