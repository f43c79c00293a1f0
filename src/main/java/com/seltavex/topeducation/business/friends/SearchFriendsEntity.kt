/*
 * Serializable search result record carrying only its id.
 */
package com.seltavex.topeducation.business.friends

import java.io.Serializable

class SearchFriendsEntity : Serializable {
    var id: String = ""
}
