package com.seltavex.zjyclapphoto.utils

import android.content.Context
import android.content.SharedPreferences
import com.seltavex.zjyclapphoto.business.CCApp

/**
 * Flags that outlive a logout (consent, guides, update tips): a file that clearSp leaves alone.
 */
object SpUpdateUtil {
    private fun sp(): SharedPreferences =
        CCApp.getContext()!!.getSharedPreferences("cc_pai_update_sp", Context.MODE_PRIVATE)

    @JvmStatic
    fun getBoolean(key: String, defValue: Boolean): Boolean = sp().getBoolean(key, defValue)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        sp().edit().putBoolean(key, value).apply()
    }
}
