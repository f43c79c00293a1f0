package com.seltavex.zjyclapphoto.utils

import com.seltavex.zjyclapphoto.app.AppConstant
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtil {
    private var lastClickTime = 0L

    /** False for a second tap within FAST_CLICK_DELAY_TIME ms of the last accepted one. */
    @JvmStatic
    fun isClickEnable(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < AppConstant.FAST_CLICK_DELAY_TIME) return false
        lastClickTime = now
        return true
    }

    @JvmStatic
    fun timeStamp2Date(time: Long, format: String): String = SimpleDateFormat(format, Locale.getDefault()).format(Date(time))

    @JvmStatic
    fun getDaysByYearMonth(year: Int, month: Int): Int {
        val c = Calendar.getInstance()
        c.clear()
        c.set(year, month - 1, 1)
        return c.getActualMaximum(Calendar.DAY_OF_MONTH)
    }
}
