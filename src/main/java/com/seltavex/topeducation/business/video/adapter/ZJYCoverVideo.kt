package com.seltavex.topeducation.business.video.adapter

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * List video player with a cover picture; the top bar (back, title) can be hidden.
 */
open class ZJYCoverVideo : StandardGSYVideoPlayer {
    private val coverImage = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private var hiddenTopView = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        setThumbImageView(coverImage)
    }

    fun loadCoverImage(url: String?, res: Int) {
        Glide.with(context.applicationContext).load(url).placeholder(res).error(res).into(coverImage)
    }

    fun getmCoverImage(): ImageView = coverImage

    /** Shows a local frame (e.g. a picked video's thumbnail) as the cover. */
    fun setLocalBitmap(bitmap: Bitmap?) {
        coverImage.setImageBitmap(bitmap)
    }

    fun setHiddenTopView(hidden: Boolean) {
        hiddenTopView = hidden
        if (hidden) hiddenTopContainer()
    }

    fun hiddenTopContainer() {
        mTopContainer?.visibility = View.GONE
    }

    override fun setStateAndUi(state: Int) {
        super.setStateAndUi(state)
        if (hiddenTopView) hiddenTopContainer()
    }
}
