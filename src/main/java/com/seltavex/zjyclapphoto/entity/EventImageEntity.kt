package com.seltavex.zjyclapphoto.entity

import java.io.Serializable

/**
 * The edited file of the picture at pos, posted back to the edit screen.
 */
class EventImageEntity : Serializable {
    var path: String? = ""
    var pos: Int = 0
}
