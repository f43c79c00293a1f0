/*
 * Serializable local file entry holding a path and an Int type.
 */
package com.seltavex.topeducation.business.communitycircle.bean

import java.io.Serializable

class LocalImageEntity : Serializable {
    var path: String = ""
    var type: Int = 0
}
