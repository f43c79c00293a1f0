package com.seltavex.zjyclapphoto.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import java.security.MessageDigest

object GlideManager {
    @JvmStatic
    @JvmOverloads
    fun loadImageByUrl(context: Context, url: String?, imageView: ImageView, placeholder: Int = 0) {
        Glide.with(context).load(url).apply(RequestOptions().placeholder(placeholder).error(placeholder)).into(imageView)
    }

    @JvmStatic
    fun loadCircleImage(context: Context, url: String?, imageView: ImageView, placeholder: Int) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder)).into(imageView)
    }

    /** radius in dp */
    @JvmStatic
    fun loadRadiusImage(context: Context, url: String?, imageView: ImageView, radius: Int) {
        Glide.with(context).load(url).transform(CenterCrop(), RoundedCorners(DensityUtil.dip2px(radius.toFloat()))).into(imageView)
    }

    /** A circle picture inside a ring of borderWidth px in borderColor. */
    @JvmStatic
    fun loadRingCircle(context: Context, imageView: ImageView, url: String?, borderWidth: Int, borderColor: Int) {
        Glide.with(context).load(url).transform(CircleCrop(), RingTransformation(borderWidth, borderColor)).into(imageView)
    }

    private class RingTransformation(private val width: Int, private val color: Int) : BitmapTransformation() {
        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            val result = toTransform.copy(Bitmap.Config.ARGB_8888, true)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = width.toFloat()
            paint.color = color
            val r = minOf(result.width, result.height) / 2f
            Canvas(result).drawCircle(result.width / 2f, result.height / 2f, r - width / 2f, paint)
            return result
        }

        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            messageDigest.update("ring$width-$color".toByteArray())
        }

        override fun equals(other: Any?) = other is RingTransformation && other.width == width && other.color == color

        override fun hashCode() = width * 31 + color
    }
}
