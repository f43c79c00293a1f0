package com.seltavex.zjyclapphoto.utils

import android.graphics.Bitmap
import com.seltavex.zjyclapphoto.business.CCApp
import java.io.File
import java.io.FileOutputStream

object FileCacheUtil {
    /** Writes the bitmap as a JPEG into the cache folder and gives back its path. */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap?): String {
        if (bitmap == null) return ""
        val dir = File(CCApp.getContext()!!.cacheDir, "zjy_cache")
        dir.mkdirs()
        val file = File(dir, "img_" + System.currentTimeMillis() + "_" + System.nanoTime() % 1000 + ".jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return file.absolutePath
    }
}
