package com.seltavex.topeducation.callback

import android.content.Context
import android.view.View
import com.kingja.loadsir.callback.Callback
import com.seltavex.topeducation.R

/** LoadSir page: 空页面. */
class EmptyCallback : Callback() {
    override fun onCreateView(): Int = R.layout.layout_empty

    /** A tap here starts no reload. */
    override fun onReloadEvent(context: Context?, view: View?): Boolean = true
}
