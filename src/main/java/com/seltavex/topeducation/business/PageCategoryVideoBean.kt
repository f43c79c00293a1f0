/*
 * Serializable wrapper around a list of CircleClassifyEntity that is null until set.
 */
package com.seltavex.topeducation.business

import com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity
import java.io.Serializable

class PageCategoryVideoBean : Serializable {
    var data: List<CircleClassifyEntity>? = null
}
