package com.seltavex.topeducation.utils

import android.content.Context
import com.blankj.utilcode.util.LogUtils

/**
 * Usage events (event id and an optional value); no analytics service is reachable here, so
 * they go to the log.
 */
object BuryPointUtil {
    @JvmStatic
    @JvmOverloads
    fun bury(context: Context, eventId: String, value: String? = null) {
        LogUtils.d("bury", context.javaClass.simpleName, eventId, value)
    }
}
