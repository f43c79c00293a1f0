/*
 * Serializable pair of string codes, both empty until they are assigned.
 */
package com.seltavex.zjyclapphoto.business

import java.io.Serializable

class CantonNameEntity:Serializable {
    var regionCode:String = "" //区域code

    var cantonCode:String = "" //市级code
}
