/*
 * Extends BaseView with two data methods taking nullable arguments, one method taking a non-null
 * HasRealUser, and five success methods that take no arguments.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.HasRealUser
import com.seltavex.topeducation.business.HavMatEntity
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity

interface HavMatDetailView : BaseView {
    fun havMatInfo(entity: HavMatEntity?)
    fun hasMatComments(list: List<CircleCommentEntity>?)
    /**
     * realUser is non-null, so implementers need no null check for it.
     */
    fun hasRealUser(realUser: HasRealUser)
    fun commentSuccess()
    fun delCommentSuccess()
    fun delSuccess()
    fun reportSuccess()
    fun auditSuccess()
}
