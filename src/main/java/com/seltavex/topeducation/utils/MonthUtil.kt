package com.seltavex.topeducation.utils

import java.util.Calendar

object MonthUtil {
    private val chinese = arrayOf("一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二")
    private val english = arrayOf(
        "January", "February", "March", "April", "May", "June",
        "July", "August", "September", "October", "November", "December"
    )

    /** This month in Chinese numerals, e.g. "十二". */
    @JvmStatic
    fun getChineseMonth(): String = chinese[Calendar.getInstance().get(Calendar.MONTH)]

    /** This month's English name, e.g. "December". */
    @JvmStatic
    fun getEnglishMonth(): String = english[Calendar.getInstance().get(Calendar.MONTH)]
}
