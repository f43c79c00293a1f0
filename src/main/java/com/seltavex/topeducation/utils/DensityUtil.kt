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

    /** The full height of the display the context shows on, system bars included. */
    @JvmStatic
    fun getHeight(context: Context): Int {
        val metrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(metrics)
        return metrics.heightPixels
    }
}
