/*
 * Fills a column of name, info, image and text views from a local file on the main thread. For a
 * URL, it first downloads on one background thread, then hands the cached file to loadFile through
 * the main-thread handler. Other extensions show only name, type and size. onDestroy stops the
 * worker and drops queued UI posts.
 */
package com.seltavex.topeducation.widget

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.util.concurrent.Executors

/**
 * Preview of a document (office file, PDF, text or image) inside the screen. There is no office
 * renderer on this platform, so it shows the file's name, type and size, the picture of an image
 * file, or the first lines of a text file. A URL is first downloaded into the cache.
 */
class OfficePreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface FileProgressListener {
        fun loadComplete()
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * A single thread runs downloads one after another, in the order they were requested.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val container = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
    }
    private val tvName = TextView(context).apply { setTextColor(Color.BLACK); textSize = 16f }
    private val tvInfo = TextView(context).apply { setTextColor(Color.GRAY); textSize = 13f }
    private val ivImage = ImageView(context).apply { adjustViewBounds = true }
    private val tvContent = TextView(context).apply { setTextColor(Color.DKGRAY); textSize = 13f }

    init {
        setBackgroundColor(Color.WHITE)
        container.addView(tvName)
        container.addView(tvInfo)
        container.addView(ivImage)
        container.addView(tvContent)
        addView(container, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun loadFile(path: String?, listener: FileProgressListener?) {
        val file = if (path.isNullOrEmpty()) null else File(path)
        ivImage.setImageDrawable(null)
        tvContent.text = ""
        // An empty or missing path still ends with loadComplete, so a waiting caller is released.
        if (file == null || !file.exists()) {
            tvName.text = path ?: ""
            tvInfo.text = "文件不存在"
            listener?.loadComplete()
            return
        }
        tvName.text = file.name
        val ext = file.extension.lowercase()
        tvInfo.text = "${ext.uppercase()}  ${formatSize(file.length())}"
        when (ext) {
            "png", "jpg", "jpeg", "gif", "bmp", "webp" -> ivImage.setImageBitmap(BitmapFactory.decodeFile(file.path))
            "txt", "csv", "log", "md", "json", "xml" -> tvContent.text = file.bufferedReader().use {
                // Reads one block of at most 4000 characters, so a long file shows only its start.
                val buf = CharArray(4000)
                val n = it.read(buf)
                if (n > 0) String(buf, 0, n) else ""
            }
        }
        listener?.loadComplete()
    }

    /**
     * Downloads [url] into the cache (named after [id] and the URL's extension) and shows it.
     */
    fun loadUrl(url: String, id: String) {
        // E.g. .../doc/a.pdf?x=1 gives a.pdf?x=1, then pdf?x=1, then pdf. A last segment without a
        // dot gives an empty extension.
        val ext = url.substringAfterLast('/').substringAfterLast('.', "").substringBefore('?')
        // The same id maps to the same cache file, and an existing file skips the network.
        val target = File(context.cacheDir, if (ext.isEmpty()) id else "$id.$ext")
        tvName.text = url.substringAfterLast('/')
        tvInfo.text = "加载中…"
        executor.execute {
            try {
                if (!target.exists()) {
                    OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                        val body = response.body()
                        // A non-2xx status or a missing body goes to the catch like a network
                        // error.
                        if (!response.isSuccessful || body == null) throw IllegalStateException("HTTP ${response.code()}")
                        target.outputStream().use { out -> body.byteStream().copyTo(out) }
                    }
                }
                // loadFile touches views, so it runs on the main thread; no listener is passed.
                mainHandler.post { loadFile(target.path, null) }
            } catch (e: Exception) {
                // Removes a partly written file so the next call downloads again instead of
                // reusing a broken cache.
                target.delete()
                mainHandler.post { tvInfo.text = "文件加载失败" }
            }
        }
    }

    fun onDestroy() {
        executor.shutdownNow()
        mainHandler.removeCallbacksAndMessages(null)
    }

    private fun formatSize(size: Long): String = when {
        // E.g. 1536 bytes gives 1.5K and 1048576 gives 1.0M; anything under 1024 prints as whole
        // bytes.
        size >= 1024 * 1024 -> String.format("%.1fM", size / 1024f / 1024f)
        size >= 1024 -> String.format("%.1fK", size / 1024f)
        else -> "${size}B"
    }
}
