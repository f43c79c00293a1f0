package com.seltavex.zjyclapphoto.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

object BitmapUtil {
    /** The rotation the camera wrote in the file's EXIF data, in degrees. */
    @JvmStatic
    fun getBitmapDegree(path: String?): Int {
        if (path == null) return 0
        return try {
            when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: Exception) {
            0
        }
    }

    @JvmStatic
    fun rotateBitmap(bitmap: Bitmap, degree: Int): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degree.toFloat())
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /** Lowers the JPEG quality until the picture is at most 500 KB. */
    @JvmStatic
    fun compressImage(image: Bitmap?): Bitmap? {
        if (image == null) return null
        val out = ByteArrayOutputStream()
        var quality = 100
        image.compress(Bitmap.CompressFormat.JPEG, quality, out)
        while (out.size() / 1024 > 500 && quality > 10) {
            out.reset()
            quality -= 10
            image.compress(Bitmap.CompressFormat.JPEG, quality, out)
        }
        return BitmapFactory.decodeStream(ByteArrayInputStream(out.toByteArray())) ?: image
    }
}
