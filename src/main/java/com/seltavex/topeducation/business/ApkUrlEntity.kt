/*
 * Serializable holder of one apkUrl string, empty by default.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class ApkUrlEntity : Serializable {
    var apkUrl: String = ""
}
