package com.seltavex.topeducation.utils

object StringUtil {
    /** Length in characters where a non-ASCII character (e.g. Chinese) counts 2. */
    @JvmStatic
    fun calculateLength(text: CharSequence?): Int {
        text ?: return 0
        var length = 0
        for (c in text) length += if (c.code > 0x7F) 2 else 1
        return length
    }

    /** An 11-digit mainland mobile number starting with 1. */
    @JvmStatic
    fun isMobile(mobile: String?): Boolean = mobile != null && Regex("^1[3-9]\\d{9}$").matches(mobile.replace(" ", ""))
}
