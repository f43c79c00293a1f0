package com.seltavex.topeducation.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.provider.MediaStore
import android.view.View
import com.seltavex.topeducation.app.App
import java.io.File
import java.io.FileOutputStream

object BitmapUtil {
    /** The view as it is drawn now (it must be laid out). */
    @JvmStatic
    fun createBitmap(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(maxOf(1, view.width), maxOf(1, view.height), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        return bitmap
    }

    /** The view measured and laid out at its wanted size, then drawn. */
    @JvmStatic
    fun convertViewToBitmap(view: View): Bitmap {
        val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        if (view.width == 0 || view.height == 0) {
            view.measure(spec, spec)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        return createBitmap(view)
    }

    /** Writes the bitmap as a JPEG in the app's picture folder and returns its path. */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap?): String {
        val dir = File(App.getContext().getExternalFilesDir(null) ?: App.getContext().filesDir, "picture")
        dir.mkdirs()
        val file = File(dir, "img_" + System.currentTimeMillis() + ".jpg")
        FileOutputStream(file).use { bitmap?.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file.absolutePath
    }

    /** Adds the image file to the phone's gallery. */
    @JvmStatic
    fun saveGalley(context: Context, file: File) {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return
        context.contentResolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } }
    }
}
