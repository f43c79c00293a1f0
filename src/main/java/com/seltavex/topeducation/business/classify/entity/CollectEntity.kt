/*
 * Serializable record for one collected item, which a multi-type adapter lays out by type.
 */
package com.seltavex.topeducation.business.classify.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

class CollectEntity : MultiItemEntity, Serializable {
    var bizId: String = ""
    var bizType: Int = 0
    var newsId: String = ""
    var title: String = ""
    var articleSource: String = ""
    var imagesStr: String = ""
    var is_top: Int = 0
    var nickName: String = ""
    var releaseTime: String = ""
    var videoImg: String = ""
    var videoUrl: String = ""

    /**
     * The view type comes straight from bizType, so editing bizType changes which layout the row
     * uses.
     */
    override val itemType: Int
        get() = bizType
}
