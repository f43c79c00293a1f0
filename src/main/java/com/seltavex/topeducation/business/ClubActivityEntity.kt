/*
 * Serializable record of names, times, place and city, counts, cover and gallery images, fee
 * fields and an optional userImg list. Strings start empty, images starts as an empty list and
 * userImg starts null.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class ClubActivityEntity : Serializable {
    var id: String = ""
    var activityName: String = ""
    var activityTime: String = ""
    var activityCnt: Int = 0
    var hasInterest: Boolean = false
    var coverImage: String = ""
    var address: String = ""
    var beginTime: String = ""
    var endTime: String = ""
    var city: String = ""
    var hasPay: Int = 0
    var payAmount: String = ""
    var images: List<ImageEntity> = ArrayList()
    var introduction: String = ""
    var userImg: List<String>? = null
}
