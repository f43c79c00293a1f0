/*
 * Returns early when the JSON text is null or empty; for any other input nothing further happens.
 */
package com.seltavex.zjyclapphoto.utils

import android.content.Context
import android.text.TextUtils

object QSCodeParseUtil {

    fun codeParse(context: Context, json: String?) {
        if (TextUtils.isEmpty(json)) {
            return
        }
    }
}
