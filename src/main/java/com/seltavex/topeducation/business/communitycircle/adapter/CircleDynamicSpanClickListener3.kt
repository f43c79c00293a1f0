/*
 * Stateless singleton span click listener; tapping the span runs an empty handler.
 */
package com.seltavex.topeducation.business.communitycircle.adapter

import android.view.View
import com.seltavex.topeducation.widget.MyClickableSpan

internal object CircleDynamicSpanClickListener3 : MyClickableSpan.OnClickListener{
    override fun onClick(view: View) {

    }
}
