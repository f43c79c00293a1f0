/*
 * Data class of three nullable strings, all of which start empty.
 */
package com.seltavex.zjyclapphoto.business

data class ParamVersion(
    /**应用code*/
    var appCode: String? = "",
    /**
     *  设备型号
     *
     */
    var device: String? = "",
    var platform: String? = ""
)
