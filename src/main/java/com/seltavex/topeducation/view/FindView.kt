/*
 * Extends BaseView with three methods an implementer must provide.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.ApkUrlEntity
import com.seltavex.topeducation.business.ProductCategoryInfo
import com.seltavex.topeducation.business.UserLoginBean

interface FindView : BaseView {
    /**
     * appCode is non-null here, unlike userLogin, so Kotlin callers cannot pass null for it, while
     * implementers must still handle a null userLogin.
     */
    fun sysAuth(appCode: String, userLogin: UserLoginBean?)
    fun getProductCategoryInfo(entity: ProductCategoryInfo?)
    fun getZNJFApkUrl(url: ApkUrlEntity?)
}
