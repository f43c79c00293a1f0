package com.seltavex.topeducation.utils

import android.text.TextUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtil {
    private const val FULL = "yyyy-MM-dd HH:mm:ss"
    private var lastClickTime = 0L

    /** Time in millis from a timestamp string (seconds or millis) or a "yyyy-MM-dd HH:mm:ss" date. */
    private fun toMillis(time: String?): Long? {
        if (TextUtils.isEmpty(time)) return null
        val t = time!!.trim()
        t.toLongOrNull()?.let { return if (t.length <= 10) it * 1000 else it }
        for (pattern in arrayOf(FULL, "yyyy-MM-dd HH:mm", "yyyy-MM-dd")) {
            try {
                return SimpleDateFormat(pattern, Locale.getDefault()).parse(t)?.time
            } catch (e: Exception) {
            }
        }
        return null
    }

    /** "刚刚", "5分钟前", "3小时前", "2天前", then the date itself. */
    @JvmStatic
    fun getTimeRange(time: String?): String {
        val millis = toMillis(time) ?: return time ?: ""
        val diff = System.currentTimeMillis() - millis
        val minute = 60 * 1000L
        val hour = 60 * minute
        val day = 24 * hour
        return when {
            diff < minute -> "刚刚"
            diff < hour -> "${diff / minute}分钟前"
            diff < day -> "${diff / hour}小时前"
            diff < 7 * day -> "${diff / day}天前"
            else -> SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(millis))
        }
    }

    @JvmStatic
    fun getNewsTimeRange(time: String?): String = getTimeRange(time)

    @JvmStatic
    fun getClubTimeRange(time: String?): String = getTimeRange(time)

    /** False for a second tap within one second of the last accepted one. */
    @JvmStatic
    fun isClickEnable(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < 1000) return false
        lastClickTime = now
        return true
    }

    /** Millis as a date in [format] ("yyyy-MM-dd HH:mm" when empty). */
    @JvmStatic
    fun timeStamp2Date(time: Long, format: String?): String {
        val pattern = if (TextUtils.isEmpty(format)) "yyyy-MM-dd HH:mm" else format
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
    }

    @JvmStatic
    fun timeStamp2Date(time: String?, format: String?): String =
        toMillis(time)?.let { timeStamp2Date(it, format) } ?: ""

    /** A date string in [format] as millis, 0 when it can't be read. */
    @JvmStatic
    fun date2TimeStamp(date: String?, format: String): Long {
        return try {
            SimpleDateFormat(format, Locale.getDefault()).parse(date ?: "")?.time ?: 0L
        } catch (e: Exception) {
            0L
        }
    }

    /** Millis as "mm:ss", or "h:mm:ss" from one hour on. */
    @JvmStatic
    fun stringForTime(timeMs: Int): String = stringForTime(timeMs.toLong())

    @JvmStatic
    fun stringForTime(timeMs: Long): String {
        val total = timeMs / 1000
        val seconds = total % 60
        val minutes = total / 60 % 60
        val hours = total / 3600
        return if (hours > 0) String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds)
        else String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
    }

    /** "yyyy-MM-dd" of a date string. */
    @JvmStatic
    fun formatYearMonthDay(time: String?): String {
        val millis = toMillis(time) ?: return time ?: ""
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(millis))
    }

    /** The date one month after [date], as "yyyy.MM.dd". */
    @JvmStatic
    fun getMonthAfter(date: Date): String {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.MONTH, 1)
        return SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(calendar.time)
    }
}
