/*
 * Lets the user doodle with a crayon-textured pen over an image loaded from a file path, then
 * hands back the result. initData starts a timer that posts message 1 to myHandler every second.
 * Once drawLayout reports a nonzero width, the handler cancels the timer and calls compressed.
 * compressed decodes and rotates the image, scales it to fit drawLayout, sizes drawView to match
 * and creates the ScrawlTools painter. Submit saves the painter's bitmap and posts event 11111002
 * with pos and the saved path; undo clears drawView and rebuilds everything from the file.
 */
package com.seltavex.zjyclapphoto.business.camera

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Message
import android.widget.LinearLayout
import android.widget.RelativeLayout

import cn.jarlen.photoedit.operate.OperateUtils
import cn.jarlen.photoedit.scrawl.DrawAttribute
import cn.jarlen.photoedit.scrawl.ScrawlTools

import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.activity.BaseEmptyActivity
import com.seltavex.zjyclapphoto.entity.EventImageEntity
import com.seltavex.zjyclapphoto.entity.MessageEvent
import com.seltavex.zjyclapphoto.utils.BitmapUtil
import com.seltavex.zjyclapphoto.utils.DensityUtil
import com.seltavex.zjyclapphoto.utils.FileCacheUtil

import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.pp_activity_draw_base.*

import org.greenrobot.eventbus.EventBus

/**
 *  @Description: 底图涂鸦
 */
class DrawBaseActivity : BaseEmptyActivity() {
    var path: String? = ""
    var pos: Int = 0
    /**
     * Stays null until compressed has run, so submit does nothing before drawLayout has been
     * measured.
     */
    var casualWaterUtil: ScrawlTools? = null

    override fun provideContentViewId(): Int {
        return R.layout.pp_activity_draw_base
    }

    var timer: Timer = Timer()


    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        path = intent.getStringExtra("path")
        // Polls from 10 ms after start at one-second intervals, since compressed needs
        // drawLayout's measured width and it is zero before layout.
        timer.schedule(task, 10, 1000)
        pos = intent.getIntExtra("pos", 0)
        val rl_nav: RelativeLayout = findViewById(R.id.rl_nav)
        val params = rl_nav.layoutParams as RelativeLayout.LayoutParams
        params.topMargin = DensityUtil.getStatusBarHeight()
        tv_submit.setOnClickListener {
            val bitmap = casualWaterUtil?.bitmap
            if (bitmap != null) {
                val url = FileCacheUtil.saveBitmap(bitmap)
                val entity = EventImageEntity()
                entity.pos = pos
                entity.path = url
                EventBus.getDefault().post(MessageEvent(11111002, entity))
                finish()
            }
        }
        tv_cancel.setOnClickListener {
            finish()
        }
        iv_undo.setOnClickListener {
            // Undo discards all strokes: the view is cleared and the image is decoded again from
            // path, giving a fresh painter.
            drawView.clear()
            compressed()
        }
    }

    private fun compressed() {
        val operateTool = OperateUtils(this)

        var bitmap = BitmapFactory.decodeFile(path)
        val degree = BitmapUtil.getBitmapDegree(path)
        if (degree != 0){
            bitmap = BitmapUtil.rotateBitmap(bitmap,degree)
        }

        val bitmap1 = operateTool.compressionFiller(bitmap, drawLayout)

        val width = bitmap1.width
        val height = bitmap1.height
        // drawView is resized to exactly the scaled bitmap's width and height.
        val layoutParams = LinearLayout.LayoutParams(width, height)
        drawView.layoutParams = layoutParams
        casualWaterUtil = ScrawlTools(this, drawView, bitmap1)
        val bitemap1 = BitmapFactory.decodeResource(resources, R.mipmap.pp_crayon)
        // The ARGB colour literal is too large for Int and is typed as Long, hence toInt.
        casualWaterUtil?.creatDrawPainter(DrawAttribute.DrawStatus.PEN_WATER, bitemap1, 0xFFADB8BD.toInt())
    }

    override fun init() {
    }

    /*压缩图片*/
    val myHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                val width = drawLayout.width
                if (width != 0) {
                    // Cancelling first keeps compressed to a single run from the timer; a
                    // cancelled Timer cannot be scheduled again.
                    timer.cancel()
                    compressed()
                }
            }
        }
    }

    var task = object : TimerTask() {
        override fun run() {
            val message = Message()
            message.what = 1
            // run executes on the Timer's background thread; the message passes the work to
            // myHandler, which reads views, on the thread that created the activity.
            myHandler?.sendMessage(message)
        }
    }

    // 跳转传值
    companion object {
        @JvmStatic
        fun start(context: Context, path: String?, pos: Int = 0) {
            val intent = Intent(context, DrawBaseActivity::class.java)
                    .putExtra("path", path)
                    .putExtra("pos", pos)
            context.startActivity(intent)
        }
    }
}
