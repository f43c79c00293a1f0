/*
 * Serializable short form with id, activityName and coverImage only, all empty by default.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class ClubActivityEntity2 : Serializable {
    var id: String = ""
    var activityName: String = ""
    var coverImage: String = ""
}
