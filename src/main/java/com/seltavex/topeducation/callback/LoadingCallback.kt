package com.seltavex.topeducation.callback

import android.content.Context
import android.view.View
import com.kingja.loadsir.callback.Callback
import com.seltavex.topeducation.R

/** LoadSir page: 加载中. */
class LoadingCallback : Callback() {
    override fun onCreateView(): Int = R.layout.layout_loading

    /** A tap here starts no reload. */
    override fun onReloadEvent(context: Context?, view: View?): Boolean = true
}
