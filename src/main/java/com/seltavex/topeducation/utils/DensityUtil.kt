package com.seltavex.topeducation.utils

import android.app.Activity
import android.util.DisplayMetrics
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

    /** The full height of the activity's display, system bars included. */
    @JvmStatic
    fun getHeight(activity: Activity): Int {
        val metrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getRealMetrics(metrics)
        return metrics.heightPixels
    }
}
