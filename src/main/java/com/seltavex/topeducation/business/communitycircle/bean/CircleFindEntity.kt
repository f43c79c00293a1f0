/*
 * Serializable multi-type feed entry. itemType is a stored, settable value, so whoever builds the
 * list decides each row's layout. It also carries resource file data, counts, vote options in
 * pkOptions, purchase flags, the owning circle and mutable audio playback state.
 */
package com.seltavex.topeducation.business.communitycircle.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import java.io.Serializable

class CircleFindEntity : MultiItemEntity, Serializable {
    override var itemType: Int = 0
    var bizId: String = ""
    var uid: String = ""
    var groupId: String = ""
    var title: String = ""
    var content: String = ""
    var createTime: String = ""
    var resName: String = ""
    var extName: String = ""
    var fileImg: String = ""
    var cdnUrl: String = ""
    var clickCnt: String = ""
    var goodCnt: String = ""
    var memberCnt: Int = 0
    var expired: Int = 0
    var option: String = ""
    var duration: Long = 0L
    var audioCurrentDuration: Long = 0L
    var isAudioPlaying: Boolean = false
    var isHasVote: Boolean = false
    var isHasBuy: Boolean = false
    var isHasPay: Boolean = false
    var groupInfo: CircleGroupEntity = CircleGroupEntity()
    var pkOptions: List<CirclePkOperationEntity> = ArrayList()
}
