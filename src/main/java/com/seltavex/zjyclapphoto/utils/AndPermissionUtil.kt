package com.seltavex.zjyclapphoto.utils

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.yanzhenjie.permission.AndPermission

/**
 * Runs the action once the runtime permissions are granted, asking the user when they are not.
 */
class AndPermissionUtil private constructor() {

    interface OnPermissionGranted {
        fun onPermissionGranted()
    }

    fun requestPermissions(context: Context?, listener: OnPermissionGranted, vararg permissions: String) {
        if (context == null) return
        if (permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
            listener.onPermissionGranted()
            return
        }
        AndPermission.with(context).runtime().permission(*permissions)
            .onGranted { listener.onPermissionGranted() }
            .start()
    }

    fun requestPermissions(context: Context?, listener: OnPermissionGranted, vararg groups: Array<String>) {
        requestPermissions(context, listener, *groups.flatMap { it.asList() }.toTypedArray())
    }

    companion object {
        private val instance = AndPermissionUtil()

        @JvmStatic
        fun getInstance(): AndPermissionUtil = instance
    }
}
