/*
 * Compound score widget that inflates a comment-score layout into itself from either constructor.
 * setData then writes one score into that layout's star view and text label.
 */
package com.seltavex.topeducation.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.seltavex.topeducation.R
import com.seltavex.topeducation.utils.CommonUtil
import kotlinx.android.synthetic.main.layout_ll_comment_score.view.*

import java.math.BigDecimal

class ZJYScoreView:LinearLayout {
    constructor(context: Context):super(context){
        init()
    }
    constructor(context: Context,attributeSet: AttributeSet):super(context,attributeSet){
        init()
    }
    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.layout_ll_comment_score,this)

    }


    /**
     * A null score leaves the star view and label as they were. Otherwise the star count goes
     * through CommonUtil.formatDouble, while the label shows the raw float's toString with a
     * suffix.
     */
    fun setData(score:Float?){
        score?.let {
            BigDecimal(score.toDouble()).setScale(1,BigDecimal.ROUND_HALF_UP)
            starView.star_num=(CommonUtil.formatDouble(score.toDouble())).toFloat()
            starView.setIntercept(true)
            tv_score.text=score.toString()+"分"
        }
    }
}
