/*
 * Turns a show flag into VISIBLE or GONE and applies it to a view, skipping a null view.
 */
package com.seltavex.topeducation.utils.common

import android.view.View

object ViewUtil {
    /** VISIBLE when [show], GONE otherwise. */
    @JvmStatic
    fun getVisibility(show: Boolean): Int = if (show) View.VISIBLE else View.GONE

    @JvmStatic
    fun setVisibility(view: View?, show: Boolean) {
        view?.visibility = getVisibility(show)
    }
}
