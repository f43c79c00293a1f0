/*
 * Forwards each text change to one listener, passing the watched EditText instead of the Editable,
 * and provides an InputFilter that limits input by StringUtil.calculateLength's weighting. The
 * caller registers the watcher on the EditText; the listener may be set at any time, since it is
 * read on every change.
 */
package com.seltavex.topeducation.utils

import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.widget.EditText

/** Reports each change of [editText] to its [TextChangedListener]. */
class SketchTextWatcher(private val editText: EditText?) : TextWatcher {
    private var listener: TextChangedListener? = null

    interface TextChangedListener {
        fun afterTextChanged(editText: EditText?)
    }

    fun setTextChangedListener(listener: TextChangedListener?) {
        this.listener = listener
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        listener?.afterTextChanged(editText)
    }

    /** Keeps the text within [maxLength] as [StringUtil.calculateLength] counts it. */
    class SketchLengthFilter(private val maxLength: Int) : InputFilter {
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            // Weight of the text kept around the replaced range dstart..dend.
            val kept = StringUtil.calculateLength(dest.subSequence(0, dstart)) +
                StringUtil.calculateLength(dest.subSequence(dend, dest.length))
            var room = maxLength - kept
            if (room <= 0) return ""
            var i = start
            while (i < end) {
                val w = if (source[i].code > 0x7F) 2 else 1
                if (w > room) break
                room -= w
                i++
            }
            // Null keeps all of source; otherwise the prefix that fits is returned, e.g. room 3
            // with two non-ASCII characters keeps only the first.
            return if (i == end) null else source.subSequence(start, i)
        }
    }
}
