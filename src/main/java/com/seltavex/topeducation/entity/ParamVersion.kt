/*
 * Serializable version-check request whose three strings start empty.
 */
package com.seltavex.topeducation.entity

import java.io.Serializable

class ParamVersion : Serializable {
    var appCode: String = ""
    var device: String = ""
    var platform: String = ""
}
