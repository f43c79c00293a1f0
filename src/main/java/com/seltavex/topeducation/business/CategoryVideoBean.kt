/*
 * Serializable result holding column entries, typed as CategoryEntity, and classify entries;
 * either list stays null when absent.
 */
package com.seltavex.topeducation.business

import com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity
import java.io.Serializable

class CategoryVideoBean : Serializable {
    /**
     * 栏目列表
     */
    var categoryVideoColumnVOS: List<CategoryEntity>? = null


    /**
     * 	分类下的视频列表
     */
    var categoryDataVOS: List<CircleClassifyEntity>? = null

}
