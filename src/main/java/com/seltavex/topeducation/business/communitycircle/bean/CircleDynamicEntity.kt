/*
 * Serializable record for one circle post as CircleDynamicAdapter reads it: author, role, text,
 * images, counters, flags and its circle. imageList and groupInfo are non-null and start empty,
 * while linkGo may be null.
 */
package com.seltavex.topeducation.business.communitycircle.bean

import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import java.io.Serializable

class CircleDynamicEntity : Serializable {
    var id: String = ""
    var uid: String = ""
    var dyType: Int = 0
    var linkGo: CircleGroupEntity? = null
    var groupId: String = ""
    var title: String = ""
    var content: String = ""
    var createTime: String = ""
    var avatarUrl: String = ""
    var nickName: String = ""
    var roseName: String = ""
    var roseUrl: String = ""
    var imageList: MutableList<String> = ArrayList()
    var commentCnt: Int = 0
    var goodCnt: Int = 0
    var hotOrder: Int = 0
    var isHasGood: Boolean = false
    var isHasAdmin: Boolean = false
    var isHasOwner: Boolean = false
    var groupInfo: CircleGroupEntity = CircleGroupEntity()
}
