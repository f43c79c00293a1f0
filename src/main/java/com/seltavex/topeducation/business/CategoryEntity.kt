/*
 * Serializable category node that can nest: subCategories holds children of the same type, forming
 * a tree.
 */
package com.seltavex.topeducation.business

import com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity
import java.io.Serializable

/**
 * 视频类型
 */
class CategoryEntity : Serializable {
    /**
     * 	分类ID
     */
    var id: String = ""

    /**
     * 父分类ID
     */
    var parentId: String = ""

    /**
     * 分类名称
     */
    var categoryName: String = ""

    /**
     * 分类图片
     */
    var categoryIcon: String = ""

    /**
     * 关键字
     */
    var keyWord: String = ""

    /**
     * 排序权重
     */
    var categoryLevel: Int = 0

    /**
     * 状态  0:未禁用   1:禁用
     */
    var disabled: Int = 0

    /**
     * 创建时间
     */
    var createTime: String = ""

    /**
     * 类型描述
     */
    var categoryDesc: String = ""

    /**
     * 下级分类视频列表
     */
    var categoryDataVOS: List<CircleClassifyEntity>? = null

    /**
     * Per-instance selection flag, false until set; it is serialized along with the server fields.
     */
    var hasSelect = false

    /**
     * Null, not empty, when no child list has been set.
     */
    var subCategories: MutableList<CategoryEntity>? = null
}
