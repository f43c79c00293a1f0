/*
 * Wraps Glide for the app's common image shapes: plain, circular, rounded, circular with a white
 * border, and circular from base64 data. Each method first calls usable, so a null context or
 * view, or an activity that is finishing or destroyed, ends the call with no request. The !! that
 * follow rely on that check. Where a placeholder is set it also serves as the error image, except
 * in the base64 path.
 */
package com.seltavex.topeducation.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.Base64
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.seltavex.topeducation.R
import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation

/**
 * Image loading through Glide; a finished activity or a missing view loads nothing.
 */
object GlideManager {

    private fun usable(context: Context?, imageView: ImageView?): Boolean {
        if (context == null || imageView == null) return false
        // Glide.with throws for a destroyed activity, so such a context has to be filtered out
        // before any request is made.
        if (context is Activity && (context.isFinishing || context.isDestroyed)) return false
        return true
    }

    @JvmStatic
    @JvmOverloads
    fun loadImageByUrl(context: Context?, url: String?, imageView: ImageView?, placeholder: Int = R.mipmap.icon_loading_default_bg) {
        if (!usable(context, imageView)) return
        Glide.with(context!!).load(url)
            .apply(RequestOptions().placeholder(placeholder).error(placeholder))
            .into(imageView!!)
    }

    @JvmStatic
    @JvmOverloads
    fun loadCircleImage(context: Context?, url: String?, imageView: ImageView?, placeholder: Int = R.mipmap.icon_user_default) {
        if (!usable(context, imageView)) return
        Glide.with(context!!).load(url)
            .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder))
            .into(imageView!!)
    }

    /** [radius] in dp. */
    @JvmStatic
    @JvmOverloads
    fun loadRadiusImage(context: Context?, url: String?, imageView: ImageView?, radius: Int, placeholder: Int = R.mipmap.icon_loading_default_bg) {
        if (!usable(context, imageView)) return
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped image. The
        // dp radius becomes px and is kept at least 1, because RoundedCorners needs a positive
        // radius; radius 0 gives 1 px.
        Glide.with(context!!).load(url)
            .transform(CenterCrop(), RoundedCorners(maxOf(1, DensityUtil.dip2px(radius.toFloat()))))
            .apply(RequestOptions().placeholder(placeholder).error(placeholder))
            .into(imageView!!)
    }

    /** A circle image from base64 data (a "data:image/...;base64," prefix is allowed). */
    @JvmStatic
    fun loadCircleBase64Image(context: Context?, base64: String?, imageView: ImageView?) {
        if (!usable(context, imageView)) return
        val bytes = try {
            // Everything up to and including "base64," is dropped. substringAfter keeps the whole
            // string when that marker is absent, and malformed data leaves bytes null.
            Base64.decode(base64?.substringAfter("base64,") ?: "", Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            null
        }
        Glide.with(context!!).load(bytes)
            .apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.icon_user_default))
            .into(imageView!!)
    }

    @JvmStatic
    fun loadCircleImageWidthBorder(context: Context?, url: String?, imageView: ImageView?, placeholder: Int) {
        if (!usable(context, imageView)) return
        // The border is 2 dp wide and white, drawn around the circular crop.
        Glide.with(context!!).load(url)
            .transform(CropCircleWithBorderTransformation(DensityUtil.dip2px(2f), Color.WHITE))
            .apply(RequestOptions().placeholder(placeholder).error(placeholder))
            .into(imageView!!)
    }
}
