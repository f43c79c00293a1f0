/*
 * Serializable image with integer height and width, zero by default, plus cdnUrl.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class ImageEntity : Serializable {
    var fileHeight: Int = 0
    var fileWidth: Int = 0
    var cdnUrl: String? = ""
}
