/*
 * A LinearLayout that inflates the bottom comment layout into itself from both constructors.
 */
package com.seltavex.topeducation.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.seltavex.topeducation.R

class ZJYBottomCommentView :LinearLayout{

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?,attrs: AttributeSet?) : super(context,attrs) {
        init()
    }

    fun init(){
        // The layout is inflated with attachToRoot false and then added, so its XML root keeps the
        // layout params generated for this parent.
        addView(LayoutInflater.from(context).inflate(R.layout.layout_widget_bottom_comment_view,this,false))
    }
}
