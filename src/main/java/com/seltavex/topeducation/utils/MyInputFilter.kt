/*
 * Input filter that drops every typed or pasted character other than letters, digits and CJK
 * ideographs from U+4E00 to U+9FA5.
 */
package com.seltavex.topeducation.utils

import android.text.InputFilter
import android.text.Spanned

/** Lets through letters, digits and Chinese characters only (no special characters). */
class MyInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = StringBuilder()
        for (i in start until end) {
            val c = source[i]
            if (Character.isLetterOrDigit(c) || c in '\u4e00'..'\u9fa5') kept.append(c)
        }
        // Null keeps the source as typed. Otherwise the filtered text replaces it, so "ab#1"
        // becomes "ab1".
        return if (kept.length == end - start) null else kept
    }
}
