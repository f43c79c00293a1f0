package com.seltavex.topeducation.utils

import android.content.Context
import java.io.File

object CacheUtil {
    /** Deletes what is in the app's internal and external cache folders. */
    @JvmStatic
    fun clearAllCache(context: Context?) {
        context ?: return
        clearDir(context.cacheDir)
        clearDir(context.externalCacheDir)
    }

    private fun clearDir(dir: File?) {
        dir?.listFiles()?.forEach { it.deleteRecursively() }
    }
}
