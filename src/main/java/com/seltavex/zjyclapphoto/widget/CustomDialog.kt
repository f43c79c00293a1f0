package com.seltavex.zjyclapphoto.widget

import android.app.Dialog
import android.content.Context
import android.view.View

/**
 * A dialog in the given theme showing the given view.
 */
class CustomDialog(context: Context, view: View, themeResId: Int) : Dialog(context, themeResId) {
    init {
        setContentView(view)
    }
}
