/*
 * Adjusts the status bar of an activity's window: icon contrast through the light-status-bar flag,
 * and the bar's color. A null activity or window makes a call do nothing.
 */
package com.seltavex.topeducation.utils

import android.app.Activity
import android.view.View
import android.view.WindowManager

object StatusBarUtil {
    /** Dark status bar icons, for light pages. */
    @JvmStatic
    fun setLightMode(activity: Activity?) {
        val decor = activity?.window?.decorView ?: return
        // OR keeps every other system UI flag already set; setDarkMode removes just this bit.
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /** Light status bar icons, for dark pages. */
    @JvmStatic
    fun setDarkMode(activity: Activity?) {
        val decor = activity?.window?.decorView ?: return
        decor.systemUiVisibility = decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    @JvmStatic
    fun setStatusBarColor(activity: Activity?, color: Int) {
        val window = activity?.window ?: return
        // The color is drawn only with translucency cleared and system bar backgrounds enabled.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
    }
}
