package com.seltavex.zjyclapphoto.entity

import java.io.Serializable

/**
 * A picture in a publish grid; type 1 is the "add" cell.
 */
class LocalImageEntity : Serializable {
    var path: String? = ""
    var type: Int = 0
}
