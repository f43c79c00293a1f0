package com.seltavex.topeducation.utils

import android.widget.TextView

/**
 * 功能描述： textView加粗处理
 */
object TextViewUtil {
    /**
     * TextView文本加粗变细
     *
     * @param tv             TextView
     * @param isFakeBoldText true 加粗，false 变细
     */
    fun textFakeBold(tv: TextView, isFakeBoldText: Boolean = true) {
        // Changes only the paint's fake-bold flag. The default makes the text bold.
        val paint = tv.paint
        paint.isFakeBoldText = isFakeBoldText
    }
}
