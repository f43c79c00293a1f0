/*
 * Serializable community record with id, title, goods count and user id fields.
 */
package com.seltavex.topeducation.business.fragment.bean

import java.io.Serializable

class CommunityEntity : Serializable {
    var id: String = ""
    var title: String = ""
    var goodsNum: Int = 0
    var user_id: String = ""
}
