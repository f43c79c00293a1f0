package com.seltavex.zjyclapphoto.utils

import android.content.Context
import android.content.SharedPreferences
import com.seltavex.zjyclapphoto.business.CCApp

/**
 * The photo module's session and settings store (its own preferences file).
 */
object SpUtil {
    private fun sp(): SharedPreferences =
        CCApp.getContext()!!.getSharedPreferences("cc_pai_sp", Context.MODE_PRIVATE)

    @JvmStatic
    fun getString(key: String, defValue: String): String = sp().getString(key, defValue) ?: defValue

    @JvmStatic
    fun putString(key: String, value: String?) {
        sp().edit().putString(key, value).apply()
    }

    @JvmStatic
    fun getInteger(key: String, defValue: Int): Int = sp().getInt(key, defValue)

    @JvmStatic
    fun putInteger(key: String, value: Int) {
        sp().edit().putInt(key, value).apply()
    }

    @JvmStatic
    fun clearSp() {
        sp().edit().clear().apply()
    }
}
