/*
 * Checks the permissions and either calls the listener right away or requests them through an
 * activity-result launcher registered on the activity. The launcher unregisters itself in its
 * callback. The listener runs only when the result is non-empty and every entry is granted, and a
 * denial does nothing. The group overload flattens its arrays and passes them to the string
 * overload.
 */
package com.seltavex.topeducation.utils

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ToastUtils

/**
 * Runtime permissions: the callback runs at once when every permission is held, otherwise after
 * the user grants them all; [tip] tells the user what they are for.
 */
object AndPermissionUtil {
    /**
     * Makes each registration key unique, e.g. AndPermissionUtil#0 then AndPermissionUtil#1,
     * because the registry keys launchers by name.
     */
    private var requestCount = 0

    fun interface OnPermissionGranted {
        fun onPermissionGranted()
    }

    @JvmStatic
    fun getInstance(): AndPermissionUtil = this

    fun requestPermissions(context: Context?, tip: String?, listener: OnPermissionGranted?, vararg permissions: String) {
        context ?: return
        if (permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
            listener?.onPermissionGranted()
            return
        }
        // A context that is not a ComponentActivity returns without a request and without calling
        // the listener.
        val activity = context as? ComponentActivity ?: return
        if (!tip.isNullOrEmpty()) ToastUtils.showLong(tip)
        var launcher: ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(
            "AndPermissionUtil#" + requestCount++,
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher?.unregister()
            if (result.isNotEmpty() && result.values.all { it }) listener?.onPermissionGranted()
        }
        launcher.launch(arrayOf(*permissions))
    }

    /** The same with permission groups (com.yanzhenjie.permission.Permission.Group). */
    fun requestPermissions(context: Context?, tip: String?, listener: OnPermissionGranted?, vararg groups: Array<String>) {
        requestPermissions(context, tip, listener, *groups.flatMap { it.toList() }.toTypedArray())
    }
}
