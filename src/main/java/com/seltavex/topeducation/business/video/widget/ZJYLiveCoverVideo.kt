/*
 * Extends the GSY standard player with a cover image wrapped in a RelativeLayout as its thumb
 * view. It forwards each state the player sets to one optional listener. loadCoverImage fills the
 * cover through Glide, using the given resource as placeholder and error image. setStateAndUi
 * calls the base class first, so the listener sees each state after the player's own UI has
 * changed.
 */
package com.seltavex.topeducation.business.video.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * Full-page video player of the short-video feed. Its cover sits in a RelativeLayout (callers
 * give it RelativeLayout params), and each play-state change is reported to the listener.
 */
class ZJYLiveCoverVideo : StandardGSYVideoPlayer {
    @JvmField
    var mCoverImage: ImageView = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
    private var playStatusListener: ((Int) -> Unit)? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        val coverLayout = RelativeLayout(context)
        coverLayout.addView(
            mCoverImage,
            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        )
        setThumbImageView(coverLayout)
    }

    fun loadCoverImage(url: String?, res: Int) {
        Glide.with(context.applicationContext).load(url).placeholder(res).error(res).into(mCoverImage)
    }

    fun setListenerPlayStatus(listener: (Int) -> Unit) {
        playStatusListener = listener
    }

    override fun setStateAndUi(state: Int) {
        super.setStateAndUi(state)
        // Only one listener is kept; setting another replaces it, and with none set the state goes
        // unreported.
        playStatusListener?.invoke(state)
    }
}
