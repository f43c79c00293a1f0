/*
 * Loads a browser image from its URL into the given ImageView through Glide and attaches a request
 * listener to the request. The listener hides the optional progress view when the request ends,
 * whether the image arrived or the load failed.
 */
package com.seltavex.zjyclapphoto.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.maning.imagebrowserlibrary.ImageEngine

/**
 * The image browser's loader, over Glide; the progress view hides once the picture is in.
 */
class GlideImageEngine : ImageEngine {
    /**
     * The request is tied to the given context through Glide.with, so Glide handles it by that
     * context's lifecycle.
     */
    override fun loadImage(context: Context, url: String, imageView: ImageView, progressView: View?) {
        Glide.with(context).load(url).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                // A failed load also hides the progress view, so it does not stay up over an image
                // that will never come. The ?. call skips this when the caller passes no progress
                // view.
                progressView?.visibility = View.GONE
                // Returning false leaves Glide's own handling in place, so the target is still
                // told of the failure.
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                progressView?.visibility = View.GONE
                // Returning false lets Glide go on and set the drawable into the ImageView itself.
                // The listener only adds the hiding of the progress view.
                return false
            }
        }).into(imageView)
    }
}
