/*
 * Only signals that a post succeeded and carries no data.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView

interface CourseCommentView : BaseView {
    fun postSuccess()
}
