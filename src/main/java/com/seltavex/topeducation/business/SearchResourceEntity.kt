package com.seltavex.topeducation.business

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.seltavex.zjyclapphoto.business.UserInfoEntity

import java.io.Serializable

/**
 * One search hit; which fields are meaningful depends on dataType, as listed below.
 */
class SearchResourceEntity : Serializable,MultiItemEntity {
    /**
     *             ①数据类型 ： 文章(1) 视频(2)  问答(3)
     *             ②文章：id dataId title content createTime updateTime imageList
     *             ③视频：id dataId title content createTime updateTime videoImg contentTime
     *             ④问答：id dataId answer createTime clickCnt goodCnt title hasGrab uid
     */
    var dataType = 0
    var id: String? = ""
    var dataId: String? = ""
    var title: String? = ""
    var content: String? = ""
    var createTime: String? = ""
    var updateTime: String? = ""
    var imageList: List<String>? = null
    var videoImg: String? = ""
    var contentTime: String? = ""
    var clickCnt = 0
    var goodCnt = 0
    var hasGrab = false
    var uid:String? = ""
    var answer:QAAnswerEntity? = null
    /**
     * The multi-item adapter picks the layout from dataType, so 1, 2 and 3 each need a layout. The
     * default 0 matches none of the documented types.
     */
    override val itemType: Int get() {
        return dataType
    }
    /**
     * articleSource and authBasisVO are not in the listing above and default to empty and null.
     */
    var articleSource:String? = ""
    var authBasisVO:UserInfoEntity? = null
}
