/*
 * Reads and writes string and boolean values in their own preferences file, separate from
 * SpUtil's, so SpUtil.clearSp leaves them in place. Each call looks the file up through
 * App.getContext(), and writes use apply(), which updates memory at once and saves to disk in the
 * background.
 */
package com.seltavex.topeducation.utils

import android.content.Context
import android.content.SharedPreferences
import com.seltavex.topeducation.app.App

/**
 * Preferences that outlive a logout (consent, guides, device id, update prompts).
 */
object SpUpdateUtil {
    private val sp: SharedPreferences
        get() = App.getContext().getSharedPreferences("topeducation_update_sp", Context.MODE_PRIVATE)

    @JvmStatic
    fun getString(key: String, defValue: String): String = sp.getString(key, defValue) ?: defValue

    @JvmStatic
    fun putString(key: String, value: String?) {
        sp.edit().putString(key, value).apply()
    }

    @JvmStatic
    fun getBoolean(key: String, defValue: Boolean): Boolean = sp.getBoolean(key, defValue)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }
}
