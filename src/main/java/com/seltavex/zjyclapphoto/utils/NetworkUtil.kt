package com.seltavex.zjyclapphoto.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtil {
    /** 1 wifi, 0 mobile (or other), -1 not connected. */
    @JvmStatic
    fun getNetWorkState(context: Context?): Int {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return -1
        val info = cm.activeNetworkInfo
        if (info == null || !info.isConnected) return -1
        return if (info.type == ConnectivityManager.TYPE_WIFI) 1 else 0
    }
}
