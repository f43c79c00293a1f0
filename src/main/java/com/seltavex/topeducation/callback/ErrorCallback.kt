/*
 * LoadSir state page that inflates R.layout.layout_error, the same layout TimeoutCallback uses.
 */
package com.seltavex.topeducation.callback

import com.kingja.loadsir.callback.Callback
import com.seltavex.topeducation.R

/** LoadSir page: 错误页面. */
class ErrorCallback : Callback() {
    override fun onCreateView(): Int = R.layout.layout_error
}
