/*
 * Shows a full-screen loading cover over H5GameActivity while the game page loads. Six caption
 * images pop in one after another in an endless cycle, driven by animation-end callbacks and the
 * flag step counter. A progress bar follows EventBus events posted by the game page's bridge, and
 * event 2201 fills the bar and closes the cover. The back button opens either NewGameActivity or
 * MainActivity, depending on the isBackGamePage extra. The EventBus registration made in initView
 * is undone in onDestroy, where the running animation is also stopped.
 */
package com.seltavex.topeducation.business.common

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import com.seltavex.topeducation.MainActivity
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseEmptyActivity
import com.seltavex.topeducation.business.classify.NewGameActivity
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.widget.MessageEvent

import kotlinx.android.synthetic.main.h5_activity_splash.*

import me.jessyan.autosize.internal.CancelAdapt

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 仿游戏app
 */
class H5SplashActivity : BaseEmptyActivity(), CancelAdapt {

    companion object {
        @JvmStatic
        fun start(context: Context, isBackGamePage: Boolean = false) {
            val intent = Intent(context, H5SplashActivity::class.java)
                .putExtra("isBackGamePage", isBackGamePage)
            context.startActivity(intent)
        }
    }

    /**
     * Index 0 to 5 of the next caption to animate; chooseAnimator reads it and stores the
     * following index, wrapping 5 back to 0.
     */
    private var flag: Int = 0
    private var isBackGamePage = false
    /**
     * The latest AnimatorSet, kept so onDestroy can stop the chain.
     */
    private var mAnimatorSet: AnimatorSet? = null

    var mDialog: AlertDialog? = null

    override fun initData() {
        isBackGamePage = intent.getBooleanExtra("isBackGamePage", false)
        // Closes at once only when the stored first-entry flag is true and the bar already shows
        // 100; otherwise the cover stays and the caption cycle starts.
        if (SpUtil.getBoolean("is_first_enter_app", false)) {
            if (loading_seek.progress == 100) finish()
        }
        chooseAnimator(flag)
        // Starts the chosen screen; the handler itself does not finish this activity.
        iv_back.setOnClickListener {
            if(isBackGamePage){
                NewGameActivity.start(this)
            }else{
                MainActivity.start(this)
            }
        }
    }

    override fun initView() {
        window.setBackgroundDrawable(null)
        // Registered here and unregistered in onDestroy, which ties the subscription to the
        // activity's lifetime so onMessageEvent stops after destruction.
        EventBus.getDefault().register(this)
        hideLoading()
    }

    override fun init() {
        //设置沉浸式效果
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            val option = View.SYSTEM_UI_FLAG_FULLSCREEN
            window.decorView.systemUiVisibility = option
            window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = CommonUtil.getColor(R.color.transparent)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            changeStatusBarTextColor(false)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * MAIN thread mode delivers events on the UI thread, which loading_seek needs because
     * changeSeekProgress posts from the JavaScript bridge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        when (messageEvent.what) {
            2201 -> {
                loading_seek.progress = 100
                finish()
            }
            2202 -> {
                // Expects the message to be the decimal text that changeSeekProgress writes, so
                // "40" sets the bar to 40; a 2202 event with a null message would throw.
                loading_seek.progress = messageEvent.message!!.toInt()
            }
        }
    }

    /**
     * Step 0 also hides captions two to six, so each new round starts with only the first showing;
     * two and three become INVISIBLE and keep their space, while four to six become GONE. For
     * example, flag 5 shows caption six and sets flag to 0, so the next animation end hides two
     * through six and replays caption one.
     */
    private fun chooseAnimator(flag: Int) {
        when (flag) {
            0 -> {
                startAnimator(iv_text_one)
                iv_text_two.visibility = View.INVISIBLE
                iv_text_three.visibility = View.INVISIBLE
                iv_text_four.visibility = View.GONE
                iv_text_five.visibility = View.GONE
                iv_text_six.visibility = View.GONE
                iv_text_one.visibility = View.VISIBLE
                this@H5SplashActivity.flag = 1
            }
            1 -> {
                startAnimator(iv_text_two)
                iv_text_two.visibility = View.VISIBLE
                this@H5SplashActivity.flag = 2
            }
            2 -> {
                startAnimator(iv_text_three)
                iv_text_three.visibility = View.VISIBLE
                this@H5SplashActivity.flag = 3
            }
            3 -> {
                startAnimator(iv_text_four)
                iv_text_four.visibility = View.VISIBLE
                this@H5SplashActivity.flag = 4
            }
            4 -> {
                startAnimator(iv_text_five)
                iv_text_five.visibility = View.VISIBLE
                this@H5SplashActivity.flag = 5
            }
            5 -> {
                startAnimator(iv_text_six)
                iv_text_six.visibility = View.VISIBLE
                this@H5SplashActivity.flag = 0
            }
        }
    }

    /**
     * Scales the image from 0 to full size on both axes while fading it in, all three together
     * over 500 ms. ObjectAnimator turns "ScaleX" into the setScaleX setter.
     */
    private fun startAnimator(imageView: ImageView) {
        val animatorX = ObjectAnimator.ofFloat(imageView, "ScaleX", 0F, 1F)
        val animatorY = ObjectAnimator.ofFloat(imageView, "ScaleY", 0F, 1F)
        val animatorAlpha = ObjectAnimator.ofFloat(imageView, "alpha", 0F, 1F)
        var animatorSet = AnimatorSet()
        mAnimatorSet = animatorSet
        animatorSet.play(animatorAlpha).with(animatorX).with(animatorY)
        animatorSet.duration = 500
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                // Each finished animation starts the next step, so the caption cycle repeats until
                // the activity is destroyed.
                chooseAnimator(flag)
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {

            }

        })
        animatorSet.start()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Listeners are removed before cancel because cancelling fires onAnimationEnd, which would
        // otherwise call chooseAnimator and start a new set on the destroyed activity.
        mAnimatorSet?.removeAllListeners()
        mAnimatorSet?.cancel()
        mAnimatorSet = null
        EventBus.getDefault().unregister(this)

    }

    override fun provideContentViewId(): Int = R.layout.h5_activity_splash

    override fun cancelAdapt(): Boolean = false
}
