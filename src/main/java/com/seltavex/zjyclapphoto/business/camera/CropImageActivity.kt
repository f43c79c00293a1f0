/*
 * Shows a picture from a file path for cropping and hands back the cropped result. initData reads
 * the extras set by start. It decodes the file downsampled, using a bounds-only pass and then a
 * real decode, rotates it by its stored orientation and gives it to iv_crop. Submitting crops the
 * image and saves the bitmap through FileCacheUtil. In single-photo mode it then opens
 * PhotoEditHandleActivity with that one path; otherwise it posts event 11111002 carrying pos and
 * the saved path. Either way it then closes, and a first-run guide overlay stays up until
 * dismissed, which records a preference flag.
 */
package com.seltavex.zjyclapphoto.business.camera

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.activity.BaseEmptyActivity
import com.seltavex.zjyclapphoto.entity.EventImageEntity
import com.seltavex.zjyclapphoto.entity.MessageEvent
import com.seltavex.zjyclapphoto.utils.BitmapUtil
import com.seltavex.zjyclapphoto.utils.DensityUtil
import com.seltavex.zjyclapphoto.utils.FileCacheUtil
import com.seltavex.zjyclapphoto.utils.SpUpdateUtil

import kotlinx.android.synthetic.main.pp_activity_crop_image.*

import org.greenrobot.eventbus.EventBus

/**
 *  @Description: 裁剪图片
 */
class CropImageActivity : BaseEmptyActivity() {
    /**
     * Filled from intent extras in initData; type is only passed on to PhotoEditHandleActivity,
     * and pos only travels inside the posted event.
     */
    var type: Int = 0
    var path: String? = ""
    var isSinglePhoto: Boolean = false
    var pos: Int = 0

    override fun provideContentViewId(): Int {
        return R.layout.pp_activity_crop_image
    }

    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        path = intent.getStringExtra("path")
        type = intent.getIntExtra("type", 0)
        pos = intent.getIntExtra("pos", 0)
        isSinglePhoto = intent.getBooleanExtra("isSinglePhoto", false)
        val rl_nav: RelativeLayout = findViewById<RelativeLayout>(R.id.rl_nav)
        val params = rl_nav.layoutParams as RelativeLayout.LayoutParams
        // Pushes the navigation bar down by the height of the status bar.
        params.topMargin = DensityUtil.getStatusBarHeight()
        tv_submit.setOnClickListener {
            // Submit does nothing until a bitmap has been set on the crop view, and also does
            // nothing when cropping returns null.
            if (iv_crop.bitmap != null) {
                val bitmap = iv_crop.crop()
                if (bitmap != null) {
                    var url = FileCacheUtil.saveBitmap(bitmap)
                    if (isSinglePhoto) {
                        val list = arrayListOf<String>()
                        list.add(url)
                        PhotoEditHandleActivity.start(this, list, type)
                    } else {
                        val entity = EventImageEntity()
                        entity.pos = pos
                        entity.path = url
                        EventBus.getDefault().post(MessageEvent(11111002, entity))
                    }
                    finish()
                }
            }
        }
        tv_cancel.setOnClickListener {
            finish()
        }
        iv_undo.setOnClickListener {

        }

        val opts = BitmapFactory.Options()
        opts.inJustDecodeBounds = true
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight, which
        // calculateSampleSize reads before the second, real decode.
        BitmapFactory.decodeFile(path, opts)
        opts.inJustDecodeBounds = false
        opts.inSampleSize = calculateSampleSize(opts!!)
        var bitmap = BitmapFactory.decodeFile(path, opts)

        val degree = BitmapUtil.getBitmapDegree(path)
        if (degree != 0){
            bitmap = BitmapUtil.rotateBitmap(bitmap,degree)
        }
        iv_crop.setAutoScanEnable(false)
        iv_crop.setImageToCrop(bitmap)

        if (!SpUpdateUtil.getBoolean("new_guide_clap_camera_crop", false)) {
            rl_guide.visibility = View.VISIBLE
            // The empty listener makes the overlay consume taps, so they do not reach the views
            // below it while the guide is shown.
            rl_guide.setOnClickListener {  }
            iv_know.setOnClickListener {
                rl_guide.visibility = View.GONE
                SpUpdateUtil.putBoolean("new_guide_clap_camera_crop",true)
            }
            Glide.with(this).load(R.mipmap.pp_icon_clap_crop).into(iv_gif)
        }
    }


    /**
     * Picks a downsampling factor from the decoded bounds. Images within 1500 on both sides keep
     * 1. Otherwise, a taller-than-wide image divides its height by 1500 and any other divides its
     * width by 1000. For example, 3000 high by 4000 wide gives 4000 / 1000 = 4, while 4000 high by
     * 3000 wide gives 4000 / 1500 = 2.
     */
    private fun calculateSampleSize(options: BitmapFactory.Options): Int {
        var maxNum = options.outHeight
        var minNum = options.outWidth
        var maxSize = 1500// 图片最大尺寸
        var minSize = 1000 // 图片最小尺寸
        val sampleSize: Int
        if (maxNum <= maxSize && minNum <= maxSize) {
            sampleSize = 1
        } else if (maxNum > minNum) {
            sampleSize = maxNum / maxSize
        } else {
            sampleSize = minNum / minSize
        }
        return if (sampleSize >= 1) sampleSize else 1// 计算缩放值
    }

    override fun init() {
    }

    // 跳转传值
    companion object {
        @JvmStatic
        fun start(context: Context, path: String?, pos: Int = 0, isSinglePhoto: Boolean = false, type: Int = 0) {
            val intent = Intent(context, CropImageActivity::class.java)
                    .putExtra("path", path)
                    .putExtra("pos", pos)
                    .putExtra("isSinglePhoto", isSinglePhoto)
                    .putExtra("type", type)
            context.startActivity(intent)
        }
    }
}
