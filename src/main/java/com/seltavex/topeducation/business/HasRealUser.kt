/*
 * Serializable wrapper for one integer hasRealUser flag, starting at zero.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class HasRealUser : Serializable {
    var hasRealUser = 0
}
