package com.seltavex.topeducation.widget

import android.app.Dialog
import android.content.Context
import android.view.View

/**
 * Dialog whose content is the given view (used for the waiting dialog).
 */
class CustomDialog(context: Context?, view: View, themeResId: Int) : Dialog(context!!, themeResId) {
    init {
        setContentView(view)
    }
}
