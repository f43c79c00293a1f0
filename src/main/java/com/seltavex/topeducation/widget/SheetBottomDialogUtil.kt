/*
 * Singleton offering showDialog, which takes a Context and has an empty body.
 */
package com.seltavex.topeducation.widget

import android.content.Context

object SheetBottomDialogUtil {

    fun showDialog(activity: Context) {
    }

}
