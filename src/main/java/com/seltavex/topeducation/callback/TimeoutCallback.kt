/*
 * LoadSir state page for timeouts that reuses the error layout, R.layout.layout_error.
 */
package com.seltavex.topeducation.callback

import com.kingja.loadsir.callback.Callback
import com.seltavex.topeducation.R

/** LoadSir page: 超时页面. */
class TimeoutCallback : Callback() {
    override fun onCreateView(): Int = R.layout.layout_error
}
