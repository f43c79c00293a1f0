package com.seltavex.topeducation.net

import java.io.Serializable

/**
 * The server's envelope: code 0 (or res_code 100 for the services that use it) is success.
 * [T] is covariant, so a ResultEntity<List<X>> also serves where ResultEntity<List<X>?> is wanted.
 */
class ResultEntity<out T> : Serializable {
    var code: Int = 0
    var message: String? = null
    var result: @UnsafeVariance T? = null
    var res_code: Int = 0

    @get:JvmName("data")
    @set:JvmName("data")
    var data: @UnsafeVariance T? = null

    /** [data], for callers that read it the Java way. */
    fun getData(): T? = data
}
