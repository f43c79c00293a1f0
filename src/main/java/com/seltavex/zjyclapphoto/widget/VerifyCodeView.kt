/*
 * Shows a code as six grey boxes with one character each. The boxes are plain TextViews laid under
 * a full-size EditText with transparent text and background, so the EditText takes the taps and
 * keystrokes while the boxes only mirror its content. After every text change the watcher refills
 * the boxes and calls the listener. It calls inputComplete when exactly CODE_LENGTH characters are
 * present, and invalidContent with the current text otherwise.
 */
package com.seltavex.zjyclapphoto.widget

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.seltavex.zjyclapphoto.utils.DensityUtil

/**
 * SMS code entry: a row of boxes, one digit each, over a hidden edit field. When all boxes are
 * filled it reports inputComplete; editContent is the code typed.
 */
class VerifyCodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface InputCompleteListener {
        fun inputComplete()

        fun invalidContent(inputContent: String?)
    }

    private val boxes = mutableListOf<TextView>()
    /**
     * This EditText holds the real input. The boxes only show copies of its characters, and
     * editContent reads from it.
     */
    private val editText = EditText(context)
    private var listener: InputCompleteListener? = null

    val editContent: String get() = editText.text.toString()

    init {
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        // One box is made for each character position, so the number of boxes always equals
        // CODE_LENGTH.
        for (i in 0 until CODE_LENGTH) {
            val box = TextView(context)
            box.gravity = Gravity.CENTER
            box.textSize = 20f
            box.setTextColor(Color.BLACK)
            box.setBackgroundColor(Color.parseColor("#EEEEEE"))
            // A width of 0 with weight 1 splits the row's width equally among the boxes. Each box
            // is 44dp high, with 4dp of margin on each side.
            val lp = LinearLayout.LayoutParams(0, DensityUtil.dip2px(44f), 1f)
            lp.marginStart = DensityUtil.dip2px(4f)
            lp.marginEnd = DensityUtil.dip2px(4f)
            row.addView(box, lp)
            boxes.add(box)
        }
        // The row is added before the EditText, so the EditText is drawn over it.
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        // The length filter stops the text at CODE_LENGTH characters, so there is never more text
        // than there are boxes.
        editText.filters = arrayOf(InputFilter.LengthFilter(CODE_LENGTH))
        editText.isCursorVisible = false
        // Transparent text, background and cursor hide the EditText. Only the boxes show the
        // digits, but the EditText still covers the whole view and takes the taps.
        editText.setTextColor(Color.TRANSPARENT)
        editText.setBackgroundColor(Color.TRANSPARENT)
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // A null Editable is treated as empty text, which clears every box.
                val text = s?.toString() ?: ""
                for (i in boxes.indices) {
                    // Example: with the text "123", boxes 0 to 2 show "1", "2" and "3", and boxes
                    // 3 to 5 are set to "". This clears digits left over after a deletion.
                    boxes[i].text = if (i < text.length) text[i].toString() else ""
                }
                // The listener is called on every change, not only at the end. A sixth digit calls
                // inputComplete. Any shorter text, including empty text after deleting everything,
                // calls invalidContent with that text.
                if (text.length == CODE_LENGTH) {
                    listener?.inputComplete()
                } else {
                    listener?.invalidContent(text)
                }
            }
        })
    }

    fun setInputCompleteListener(listener: InputCompleteListener) {
        this.listener = listener
    }

    companion object {
        const val CODE_LENGTH = 6
    }
}
