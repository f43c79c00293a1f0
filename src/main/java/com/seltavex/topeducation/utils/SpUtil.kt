/*
 * Typed reads and writes on the app's main preferences file, fetched through App.getContext() on
 * each call. Every write uses apply(), so a following read sees the new value at once while the
 * disk save happens in the background.
 */
package com.seltavex.topeducation.utils

import android.content.Context
import android.content.SharedPreferences
import com.seltavex.topeducation.app.App

/**
 * The user's preferences (token, user id, profile...), wiped at logout by [clearSp].
 */
object SpUtil {
    private val sp: SharedPreferences
        get() = App.getContext().getSharedPreferences("topeducation_sp", Context.MODE_PRIVATE)

    @JvmStatic
    fun getString(key: String?, defValue: String): String = sp.getString(key, defValue) ?: defValue

    @JvmStatic
    fun putString(key: String, value: String?) {
        sp.edit().putString(key, value).apply()
    }

    @JvmStatic
    fun getBoolean(key: String, defValue: Boolean): Boolean = sp.getBoolean(key, defValue)

    @JvmStatic
    fun getInteger(key: String, defValue: Int): Int = sp.getInt(key, defValue)

    @JvmStatic
    fun putInteger(key: String, value: Int) {
        sp.edit().putInt(key, value).apply()
    }

    @JvmStatic
    fun clearSp() {
        // Empties only this file; SpUpdateUtil's file is untouched.
        sp.edit().clear().apply()
    }
}
