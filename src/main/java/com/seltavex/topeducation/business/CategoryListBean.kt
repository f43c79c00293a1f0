/*
 * Pairs the category list with the per-category video column lists.
 */
package com.seltavex.topeducation.business

class CategoryListBean {
    /**
     * 	各分类下的栏目列表
     */
    var categoryVideoColumnVOS: List<VideoEntityBean>? = null

    /**
     * 分类列表
     */
    var categoryListVO: List<CategoryEntity>? = null
}
