package com.seltavex.zjyclapphoto.business.camera

import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.seltavex.zjyclapphoto.R
import java.io.File

/**
 * Stand-in for the paper camera: no camera can run here, so the user picks a picture file from
 * the device's picture folders instead. The picked file then goes the camera's way: crop, edit,
 * publish (extra "type" 1 = help request, else score).
 */
class CameraClapActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pp_activity_camera_clap)
        val type = intent.getIntExtra("type", 0)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val files = pictureFiles()
        if (files.isEmpty()) {
            findViewById<TextView>(R.id.tv_empty).apply {
                visibility = View.VISIBLE
                text = "没有找到图片"
            }
        }
        val list = findViewById<ListView>(R.id.lv_files)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, files.map { it.name })
        list.setOnItemClickListener { _, _, position, _ ->
            CropImageActivity.start(this, files[position].absolutePath, 0, true, type)
            finish()
        }
    }

    /** The pictures in the app's and the device's picture and camera folders, newest first. */
    private fun pictureFiles(): List<File> {
        val dirs = listOfNotNull(
            getExternalFilesDir(Environment.DIRECTORY_PICTURES),
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        )
        return dirs.flatMap { dir -> dir.walkTopDown().filter { it.isFile && it.extension.lowercase() in EXTENSIONS }.toList() }
            .distinct()
            .sortedByDescending { it.lastModified() }
    }

    companion object {
        private val EXTENSIONS = setOf("jpg", "jpeg", "png", "webp")
    }
}
