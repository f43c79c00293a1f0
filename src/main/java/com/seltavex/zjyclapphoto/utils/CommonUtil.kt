package com.seltavex.zjyclapphoto.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import com.seltavex.zjyclapphoto.business.CCApp
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object CommonUtil {
    @JvmStatic
    fun getColor(resId: Int): Int = ContextCompat.getColor(CCApp.getContext()!!, resId)

    @JvmStatic
    fun getDrawable(resId: Int): Drawable? = ContextCompat.getDrawable(CCApp.getContext()!!, resId)

    @JvmStatic
    fun getString(resId: Int): String = CCApp.getContext()!!.getString(resId)

    @JvmStatic
    fun hiddenInPutMethod(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun showInputMethod(view: View) {
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Compares dotted versions part by part: 1 when version1 is the higher, -1 when lower, else 0.
     */
    @JvmStatic
    fun compareVersion(version1: String?, version2: String?): Int {
        val a = (version1 ?: "").split(".")
        val b = (version2 ?: "").split(".")
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val y = b.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            if (x != y) return if (x > y) 1 else -1
        }
        return 0
    }

    /** At most one decimal, none when it is zero: 10.0 gives "10", 10.5 gives "10.5". */
    @JvmStatic
    fun formatNum(num: Double): String = DecimalFormat("0.#").format(num)

    /** The file path behind a content:// or file:// address; a plain path comes back as it is. */
    @JvmStatic
    fun getRealFilePath(context: Context, path: String?): String? {
        if (path == null) return null
        val uri = Uri.parse(path)
        return when (uri.scheme) {
            null -> path
            "file" -> uri.path
            "content" -> context.contentResolver.query(uri, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            } ?: path
            else -> path
        }
    }

    /** Today as yyyyMMdd, a key for things shown once a day. */
    @JvmStatic
    fun getYearMonthDayKey(): String = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date())
}
