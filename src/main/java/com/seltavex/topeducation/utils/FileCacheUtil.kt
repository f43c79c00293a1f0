package com.seltavex.topeducation.utils

import android.graphics.Bitmap

object FileCacheUtil {
    /** Writes the bitmap to a file and returns its path. */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap?): String = BitmapUtil.saveBitmap(bitmap)
}
