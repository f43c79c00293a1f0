/*
 * A full-screen card inside a NestedScrollView that the user drags upward to dismiss. Init
 * inflates the card, sizes its container and wires the share button to render the share area as a
 * bitmap and send it. Upward moves grow the rl_bg strip. On release or cancel, a strip taller than
 * a quarter of the screen hides the view with a slide-out; a shorter one collapses while
 * startDropOutAnimation bounces the card back. reset makes the strip visible again for reuse.
 */
package com.seltavex.topeducation.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.daimajia.easing.Glider
import com.daimajia.easing.Skill
import com.seltavex.topeducation.R
import com.seltavex.topeducation.dialog.ShareItemDialog
import com.seltavex.topeducation.utils.BitmapUtil
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.MonthUtil
import com.seltavex.topeducation.utils.ShareUtil

class DragView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    NestedScrollView(context, attrs, defStyleAttr) {
    /**
     * Root of the inflated card; nearly every child lookup goes through it.
     */
    var contentView: View
    /**
     * Raw screen Y of the previous touch sample, advanced on every move.
     */
    var startY: Float = 0f

    init {
        // With a null root the XML root's layout attributes are dropped, and addView supplies
        // default params instead.
        contentView = LayoutInflater.from(context).inflate(R.layout.custom_card_view, null)
        addView(contentView)
        var layoutParams = contentView.findViewById<RelativeLayout>(R.id.rl_container).layoutParams
        // The card ends up taller than the screen by exactly the status bar height.
        layoutParams.height = DensityUtil.getScreenHeight() + DensityUtil.getStatusBarHeight()
        contentView.findViewById<RelativeLayout>(R.id.rl_container).layoutParams = layoutParams

        // 设置布局的顶部的边距
        val shareLayoutParams = contentView.findViewById<TextView>(R.id.tv_share).layoutParams as RelativeLayout.LayoutParams
        // The margin is edited on the existing params object without setting it back; it still
        // applies because no layout has run yet.
        shareLayoutParams.topMargin = DensityUtil.getStatusBarHeight() + DensityUtil.dip2px(24f)

        // This cast requires rl_nav's parent to be a LinearLayout, or it throws
        // ClassCastException.
        val rlNavLayoutParams = contentView.findViewById<RelativeLayout>(R.id.rl_nav).layoutParams as LinearLayout.LayoutParams
        rlNavLayoutParams.topMargin = DensityUtil.getStatusBarHeight() + DensityUtil.dip2px(20f)

        // 设置英文月份,中文月份
        findViewById<TextView>(R.id.tv_month_english).text = MonthUtil.getEnglishMonth()
        findViewById<TextView>(R.id.tv_month).text = "你好，${MonthUtil.getChineseMonth()}月"
        contentView.findViewById<TextView>(R.id.tv_share).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // 显示分享选择的dialog
                val shareItemDialog = ShareItemDialog(context)
                // The bitmap is captured only after a share type is picked, so it shows the card
                // as it looks at that moment.
                shareItemDialog.setListening { shareType ->
                    // 获取分享的bitmap
                    val bitmap = BitmapUtil.convertViewToBitmap(findViewById<LinearLayout>(R.id.ll_share))
                    val shareContentPicture =
                        ShareUtil.getInstance(context).getShareContentPicture(bitmap)
                    ShareUtil.getInstance(context)
                        .shareByWebchat(shareContentPicture, ShareUtil.getInstance(context).getShareType(shareType))
                }

                shareItemDialog.show()
            }
        })
    }

    /**
     * Both fling hooks only delegate to NestedScrollView.
     */
    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        return super.onNestedPreFling(target, velocityX, velocityY);
    }

    /**
     * 重置
     */
    fun reset() {
        // The dismiss path hides rl_bg, so it must be made visible again before reuse.
        contentView.findViewById<RelativeLayout>(R.id.rl_bg).visibility = View.VISIBLE
        setBgHeight(0)
        // 重新设置一下布局参数
        val layoutParams = contentView.findViewById<RelativeLayout>(R.id.rl_container).layoutParams
        // Setting the same params object back triggers requestLayout so the container is measured
        // again.
        contentView.findViewById<RelativeLayout>(R.id.rl_container).layoutParams = layoutParams
    }

    /**
     * 设置内容的高度
     */
    public fun setContentHeight(height: Int) {
        // Overrides the screen-plus-status-bar height that init sets.
        var layoutParams = contentView.findViewById<RelativeLayout>(R.id.rl_container).layoutParams
        layoutParams.height = height
        contentView.findViewById<RelativeLayout>(R.id.rl_container).layoutParams = layoutParams
    }

    /**
     * 设置灰色背景布局的高度
     */
    fun setBgHeight(height: Int = 0) {
        // The default of 0 collapses the strip; the release path relies on it.
        var layoutParams = contentView.findViewById<RelativeLayout>(R.id.rl_bg).layoutParams
        layoutParams.height = height
        contentView.findViewById<RelativeLayout>(R.id.rl_bg).layoutParams = layoutParams
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    // This is the baseline for the first move's delta.
                    startY = ev.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    // This reads the height last requested in the params, not the measured height.
                    val height = contentView.findViewById<RelativeLayout>(R.id.rl_bg).layoutParams.height
                    // 偏移的距离
                    val distance = ev.rawY - startY
                    // 只能上滑
                    val sheight = (height - distance).toInt()
                    // Example: strip 100, finger moves up 30 px, distance -30, sheight 130, which
                    // is applied. Moving down past zero gives sheight 0 or less, and values at
                    // screen height or above are also ignored, so the strip keeps its size.
                    if (sheight > 0 && sheight < DensityUtil.getScreenHeight()) {
                        this.setBgHeight(sheight)
                    }
                    // Resetting startY on every move makes each distance a per-event step rather
                    // than the total since the press.
                    startY = ev.rawY
                }

                MotionEvent.ACTION_UP -> {
                    // 判断bg的高度，如果超过屏幕的四分之一，则出现另一种动画
                    var height = contentView.findViewById<RelativeLayout>(R.id.rl_bg).height
                    // Uses the measured height, with integer division: on a 2000 px screen the
                    // threshold is 500, so a strip of 600 dismisses the card.
                    if (height > DensityUtil.getScreenHeight() / 4) {// 如果超过屏幕的4分之一，则顶上去
                        // The strip is set to full height, then the strip and the whole view are
                        // hidden before the slide-out animation starts.
                        setBgHeight(DensityUtil.getScreenHeight())
                        contentView.findViewById<RelativeLayout>(R.id.rl_bg).visibility = View.GONE
                        visibility = View.GONE
                        // 顶部出去的动画
                        startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_top_out))
                    } else {
                        // A short drag collapses the strip to 0 and bounces the card back.
                        setBgHeight()
                        // 执行下弹的动画
                        startDropOutAnimation();
                    }
                }
                else -> {
                    // 判断bg的高度，如果超过屏幕的四分之一，则出现另一种动画
                    var height = contentView.findViewById<RelativeLayout>(R.id.rl_bg).height
                    // Any action that is not down, move or up, including cancel, runs the same
                    // release logic.
                    if (height > DensityUtil.getScreenHeight() / 4) {// 如果超过屏幕的4分之一，则顶上去
                        setBgHeight(DensityUtil.getScreenHeight())
                        contentView.findViewById<RelativeLayout>(R.id.rl_bg).visibility = View.GONE
                        visibility = View.GONE
                        // 顶部出去的动画
                        startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_top_out))
                    } else {
                        setBgHeight()
                        // 执行下弹的动画
                        startDropOutAnimation();
                    }
                }
            }
        }
        // The event always reaches super as well, so the scroll view keeps its own scrolling, and
        // super's result is returned.
        return super.onTouchEvent(ev)
    }

    /**
     * 展现下弹动画
     */
    public fun startDropOutAnimation() {
        // Fades the container from half to full opacity while it drops from 100 px above its
        // resting place.
        val rl_container = contentView.findViewById<RelativeLayout>(R.id.rl_container)
        val animatorSet = AnimatorSet() //组合动画

        // 透明度动画
        val alpha = ObjectAnimator.ofFloat(rl_container, "alpha", 0.5f, 1f)

        // 属性动画
        val translationY = ObjectAnimator.ofFloat(rl_container, "translationY", -100f, 0f)
        // 属性动画
        val drop = Glider.glide(Skill.BounceEaseOut, 2000f, translationY)
        // Glider gives the translation animator bounce-out easing, with 2000 passed as the
        // duration, and both animators run together.
        animatorSet.playTogether(alpha, drop)
        animatorSet.start()
    }
}
