/*
 * Reads the app's version name from the package manager, giving an empty string when the lookup
 * throws or the name is null.
 */
package com.seltavex.topeducation.utils

import com.seltavex.topeducation.app.App

object ApkUtil {
    /** This app's version name, "" when unknown. */
    @JvmStatic
    fun getVersionName(): String {
        val context = App.getContext()
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
