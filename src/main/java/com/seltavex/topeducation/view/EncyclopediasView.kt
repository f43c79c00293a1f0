/*
 * Extends BaseView with four methods an implementer must provide; three take nullable arguments,
 * and chooseSuccess takes none.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.CategoryEntity
import com.seltavex.topeducation.business.UserLoginBean
import com.seltavex.topeducation.business.WikiBean

interface EncyclopediasView : BaseView {
    fun hotRecommend(bean: WikiBean?)
    fun sysAuth(appCode: String?, userLogin: UserLoginBean?)
    fun getSubCategories(list: MutableList<CategoryEntity>?)
    fun chooseSuccess()
}
