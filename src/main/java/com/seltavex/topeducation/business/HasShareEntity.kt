/*
 * Serializable pair of boolean sharing flags, both starting false.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class HasShareEntity : Serializable {
    var hasShare = false
    var hasShareFrame = false
}
