package com.seltavex.topeducation.utils

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import com.seltavex.topeducation.app.App

object DensityUtil {
    @JvmStatic
    fun dip2px(dpValue: Float): Int {
        val scale = App.getContext().resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    @JvmStatic
    fun getScreenWidth(): Int = App.getContext().resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = App.getContext().resources.displayMetrics.heightPixels

    @JvmStatic
    fun getStatusBarHeight(): Int {
        val res = App.getContext().resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    /**
     * The room a page's top bar leaves for the status bar: its height where the activity draws
     * under it (MainActivity's tabs), none where the window starts below it or a title bar lies above.
     */
    @JvmStatic
    fun getStatusBarRoom(activity: android.app.Activity?): Int {
        val window = activity?.window ?: return 0
        val under = (window.decorView.systemUiVisibility and android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0 ||
                (window.attributes.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0
        return if (under) getStatusBarHeight() else 0
    }

    /** The full height of the display the context shows on, system bars included. */
    @JvmStatic
    fun getHeight(context: Context): Int {
        val metrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(metrics)
        return metrics.heightPixels
    }
}
