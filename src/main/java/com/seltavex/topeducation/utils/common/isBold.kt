package com.seltavex.topeducation.utils.common

import android.widget.TextView

/** Draws the text in bold. */
fun TextView.isBold() {
    paint.isFakeBoldText = true
    invalidate()
}
