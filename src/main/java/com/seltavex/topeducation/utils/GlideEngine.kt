/*
 * Implements PictureSelector's ImageEngine on Glide as a single lazily created instance, returned
 * by createGlideEngine. Plain and long-image loads put the url straight into the view. Folder
 * covers are decoded as bitmaps at 180 px and grid cells at 200 px, both center-cropped with the
 * shared loading placeholder.
 */
package com.seltavex.topeducation.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView
import com.seltavex.topeducation.R

/**
 * PictureSelector's image loader, on Glide.
 */
class GlideEngine private constructor() : ImageEngine {

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    override fun loadImage(
        context: Context, url: String, imageView: ImageView,
        longImageView: SubsamplingScaleImageView?, callback: OnImageCompleteCallback?
    ) {
        // The callback is told to show loading before the request is started and to hide it right
        // after; longImageView is not used.
        callback?.onShowLoading()
        Glide.with(context).load(url).into(imageView)
        callback?.onHideLoading()
    }

    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop()
            .apply(RequestOptions().placeholder(R.mipmap.icon_loading_default_bg)).into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).override(200, 200).centerCrop()
            .apply(RequestOptions().placeholder(R.mipmap.icon_loading_default_bg)).into(imageView)
    }

    companion object {
        /**
         * lazy creates the instance once, thread-safely on first use, and the private constructor
         * keeps other instances from being made.
         */
        private val instance by lazy { GlideEngine() }

        @JvmStatic
        fun createGlideEngine(): GlideEngine = instance
    }
}
