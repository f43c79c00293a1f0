/*
 * Stateless helpers shared across the app: resource lookups through the application context,
 * showing and hiding the soft keyboard, turning uris and paths into file paths, text cleanup, and
 * size, count and version formatting. They also check for installed apps, read the install
 * channel, grab video thumbnails and build date keys. Several methods take nullable input and
 * return an empty string, false or null instead of throwing. getRealFilePath hands content uris to
 * getFilePathFromContentUri, and bytes2kb rounds through format2; the other methods stand alone.
 */
package com.seltavex.topeducation.utils

import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.seltavex.topeducation.app.App
import com.seltavex.topeducation.app.AppConstant
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.random.Random

object CommonUtil {

    @JvmStatic
    fun getColor(colorRes: Int): Int = ContextCompat.getColor(App.getContext(), colorRes)

    @JvmStatic
    fun getDrawable(drawableRes: Int): Drawable = ContextCompat.getDrawable(App.getContext(), drawableRes)!!

    @JvmStatic
    fun getString(stringRes: Int): String = App.getContext().getString(stringRes)

    @JvmStatic
    fun showInputMethod(editText: EditText?) {
        editText ?: return
        // Both focus flags are set before requestFocus so that a field marked unfocusable can
        // still take focus and receive the keyboard.
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hiddenInPutMethod(editText: EditText?) {
        // This only forwards to hiddenForInputMethod, which needs nothing beyond the view's window
        // token, so any View can be passed there.
        hiddenForInputMethod(editText)
    }

    @JvmStatic
    fun hiddenForInputMethod(view: View?) {
        view ?: return
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // The token comes from the view's window, so the view has to be attached for the keyboard
        // of that window to be hidden.
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** The file path behind a content:// uri (the uri itself when it has none; its own path for other schemes). */
    @JvmStatic
    fun getFilePathFromContentUri(uri: Uri?, contentResolver: ContentResolver): String {
        uri ?: return ""
        if (uri.scheme != ContentResolver.SCHEME_CONTENT) return uri.path ?: uri.toString()
        var path: String? = null
        try {
            // Only the DATA column is asked for. A provider without it gives a negative index or
            // throws, and both cases fall back to the uri string.
            contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                if (it.moveToFirst()) {
                    val index = it.getColumnIndex(MediaStore.MediaColumns.DATA)
                    if (index >= 0) path = it.getString(index)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return path ?: uri.toString()
    }

    @JvmStatic
    fun getRealFilePath(context: Context?, path: String?): String {
        // A null path gives "", while a null context returns the path unchanged.
        if (path == null || context == null) return path ?: ""
        val uri = Uri.parse(path)
        return when (uri.scheme) {
            // A bare path such as "/sdcard/a.jpg" parses with no scheme, so its path comes back as
            // is.
            null, ContentResolver.SCHEME_FILE -> uri.path ?: path
            ContentResolver.SCHEME_CONTENT -> getFilePathFromContentUri(uri, context.contentResolver)
            else -> path
        }
    }

    /** Drops whitespace, tabs and line breaks. */
    @JvmStatic
    fun replaceBlank(str: String?): String = str?.replace(Regex("\\s*|\t|\r|\n"), "") ?: ""

    /** The text of an HTML fragment: tags removed, common entities decoded. */
    @JvmStatic
    fun removeH5Label(html: String?): String {
        html ?: return ""
        // Tags are removed first, and &amp; is decoded last so that "&amp;lt;" ends as "&lt;" and
        // not "<".
        return html.replace(Regex("<[^>]*>"), "")
            .replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
            .replace("&quot;", "\"").replace("&amp;", "&")
    }

    @JvmStatic
    fun bytes2kb(bytes: Long): String {
        // Units are binary. For example, 1536 bytes is at least 1024, so 1536 / 1024 = 1.5 gives
        // "1.50KB", and 512 bytes gives "512B".
        val kb = 1024.0
        val mb = kb * 1024
        val gb = mb * 1024
        return when {
            bytes >= gb -> format2(bytes / gb) + "GB"
            bytes >= mb -> format2(bytes / mb) + "MB"
            bytes >= kb -> format2(bytes / kb) + "KB"
            else -> "${bytes}B"
        }
    }

    /**
     * BigDecimal is rounded HALF_UP to two places, and toPlainString keeps exponent notation out
     * of the text.
     */
    private fun format2(value: Double): String =
        BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString()

    /** 1 when version1 is newer than version2, -1 when older, 0 when the same ("1.2.10" > "1.2.9"). */
    @JvmStatic
    fun compareVersion(version1: String?, version2: String?): Int {
        // Missing or non-numeric parts count as 0, so "1.2" equals "1.2.0", and null equals "0".
        val v1 = (version1 ?: "").split(".")
        val v2 = (version2 ?: "").split(".")
        for (i in 0 until maxOf(v1.size, v2.size)) {
            val a = v1.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val b = v2.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            // The first differing part decides the result: "1.2.10" against "1.2.9" compares 10
            // with 9 and returns 1.
            if (a != b) return if (a > b) 1 else -1
        }
        return 0
    }

    /** A count for display: 12345 gives "1.2w", smaller counts stay as they are. */
    @JvmStatic
    fun oneDecimalPoint(num: Int): String {
        // For 12345, 1.2345 rounds to "1.2w". For 99999, 9.9999 rounds up to "10.0w".
        if (num < 10000) return num.toString()
        return BigDecimal(num / 10000.0).setScale(1, RoundingMode.HALF_UP).toPlainString() + "w"
    }

    /** A read count for display: 12345 gives "1.2万". */
    @JvmStatic
    fun readNum(num: Int): String {
        // The rounding is the same as in oneDecimalPoint; only the suffix differs.
        if (num < 10000) return num.toString()
        return BigDecimal(num / 10000.0).setScale(1, RoundingMode.HALF_UP).toPlainString() + "万"
    }

    @JvmStatic
    fun formatDouble(value: Double): Double = BigDecimal(value).setScale(1, RoundingMode.HALF_UP).toDouble()

    @JvmStatic
    fun getFileName(path: String?): String = path?.let { File(it).name } ?: ""

    @JvmStatic
    fun checkAPP(context: Context?, packageName: String): Boolean {
        context ?: return false
        return try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // only that exception is caught.
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    @JvmStatic
    fun isInstallWx(context: Context): Boolean =
        WXAPIFactory.createWXAPI(context, AppConstant.WeiXin_APP_ID, false).isWXAppInstalled

    /** The install channel from the manifest meta-data "UMENG_CHANNEL", null when there is none. */
    @JvmStatic
    fun getChannelName(context: Context): String? {
        return try {
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // metaData is null when the manifest has none, which gives null; a value of any type
            // is returned through toString.
            info.metaData?.get("UMENG_CHANNEL")?.toString()
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun getVideoThumbnail(filePath: String?): Bitmap? {
        // The retriever is released in finally whatever the outcome, and errors from release are
        // swallowed. A null or unreadable path gives null.
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(filePath)
            retriever.frameAtTime
        } catch (e: Exception) {
            null
        } finally {
            try {
                retriever.release()
            } catch (e: Exception) {
            }
        }
    }

    /** Today's date as a key, e.g. "20240131". */
    @JvmStatic
    fun getYearMonthDayKey(): String = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date())

    /** A phone number grouped 3-4-4 with blanks: "13812345678" gives "138 1234 5678". */
    @JvmStatic
    fun insertBlack(phone: String): String {
        // Spaces are stripped first so that grouped input is not spaced twice. A blank goes before
        // indexes 3 and 7, so the short "13812" gives "138 12".
        val digits = phone.replace(" ", "")
        val sb = StringBuilder()
        for (i in digits.indices) {
            if (i == 3 || i == 7) sb.append(' ')
            sb.append(digits[i])
        }
        return sb.toString()
    }

    @JvmStatic
    fun random(): Int = Random.nextInt(100, 1000)
}
