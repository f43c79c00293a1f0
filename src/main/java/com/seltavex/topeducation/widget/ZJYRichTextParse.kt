/*
 * Builds a vertical stack of views from a JSON rich-text document passed to setData. Each block
 * becomes a styled HTML text view, or, for atomic blocks, an image or a video player chosen
 * through the entity map. Tapping an image opens the picture preview. Video players share this
 * view's orientation state: a player's onPrepared callback sets it up, and the fullscreen button
 * and the quit-fullscreen callback then use it. So fullscreen can rotate through OrientationUtils
 * only after some video has prepared.
 */
package com.seltavex.topeducation.widget

import android.app.Activity
import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ObjectUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.seltavex.topeducation.R
import com.seltavex.topeducation.business.article.bean.ArticleVideoEntity
import com.seltavex.topeducation.business.article.bean.RichMediaData
import com.seltavex.topeducation.business.article.bean.RichTextBean
import com.seltavex.topeducation.business.article.bean.RichTextEntity
import com.seltavex.topeducation.business.common.PicturePreViewActivity
import com.seltavex.topeducation.business.video.adapter.ZJYCoverVideo
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DensityUtil

/**
 * 富文本数据解析
 */
class ZJYRichTextParse : LinearLayout {

    /**
     * value and name are plain constructor parameters, not properties, so they cannot be read
     * back. Their strings match the literal block and entity types that setData compares.
     */
    enum class RichTextType(value: Int, name: String) {
        RICH_TEXT_TYPE(0, "unstyled"),// 普通文本
        RICH_MEDIA_TYPE(1, "atomic"), // 媒体混排
    }

    enum class RichMediaType(value: Int, name: String) {
        IMAGE_TYPE(1, "IMAGE"), // 图片
        VIDEO_TEPE(2, "VIDEO"), // 视频
    }


    /**
     * Set to true when any video reports that it has prepared.
     */
    protected var isPlay = false // 视频播放标志
    protected var isFull = false

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    /**
     * Holds the most recently prepared player; each new onPrepared replaces it.
     */
    private var mGsyVideoPlayer: ZJYCoverVideo? = null
    /**
     * Created in onPrepared, so it is null until some video has prepared, and afterwards it refers
     * to the last one. The fullscreen and quit-fullscreen handling read it.
     */
    protected var orientationUtils: OrientationUtils? = null
    var mListVideo: List<ArticleVideoEntity> = mutableListOf()

    /**
     * Always true, so every orientation branch that checks it runs.
     */
    val listNeedAutoLand: Boolean
        get() = true


    fun init() {
        orientation = LinearLayout.VERTICAL
    }


    /**
     * Views are appended without clearing, so a second call adds after the existing children. A
     * null content makes Gson return null and nothing is added, while malformed JSON throws from
     * fromJson. Blocks are handled in list order, which fixes the order of the views.
     */
    fun setData(content: String?) {

        val richTextBean = Gson().fromJson(content, RichTextBean::class.java)

        val list = richTextBean?.blocks
        if (list != null) {
            for (dataItem in list) {
                if (ObjectUtils.equals(dataItem.type, "unstyled")) {
                    if (!TextUtils.isEmpty(dataItem.text)) {
                        addTextView(
                            dataItem.text
                        )
                    }
                } else if (dataItem.type == "atomic") {
                    // Only the first entity range of an atomic block is used. A null list throws
                    // here and an empty list fails on get(0). The key selects an entry in
                    // entityMap whose type picks image or video; any other type adds nothing.
                    val key = dataItem.entityRanges!!.get(0)?.key

                    val type = richTextBean?.entityMap?.get(key)?.type

                    if (type == "IMAGE") {
                        var img = richTextBean?.entityMap?.get(key)?.data?.url
                        addImageView(img, key)
                    } else if (type == "VIDEO") {
                        var video = richTextBean?.entityMap?.get(key)?.data
                        addVideo(video, key)
                    }

                }

            }

        }
    }

    private fun addTestData(
        list: MutableList<RichTextEntity>,
        key: String?,
        type: String?,
        text: String?
    ) {
        var entity = RichTextEntity()
        entity.key = key
        entity.type = type
        entity.text = text
        list.add(entity)
    }

    /**
     * The text is read as HTML, so inline tags become styled spans. Returns the view it added.
     */
    private fun addTextView(s: String?): TextView {
        // 添加文本控件
        val textView = TextView(context)
        textView.text = Html.fromHtml(s)
        textView.textSize = 17f
        textView.setLineSpacing(3f, 1.4f)
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.topMargin = DensityUtil.dip2px(20f)
        textView.layoutParams = layoutParams
        textView.setTextColor(CommonUtil.getColor(R.color.black_33))
        addView(textView)
        return textView
    }

    private fun addImageView(img: String?, index: String?) {
        // 添加图片控件

        val imageView = ImageView(context)
        Glide.with(this).load(img).into(imageView)
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.topMargin = DensityUtil.dip2px(20f)
        imageView.layoutParams = layoutParams
        // The tag is the entity key, not a list position.
        imageView.tag = index
        imageView.adjustViewBounds = true
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        addView(imageView)

        // The preview opens with only this image, at index 0.
        imageView?.setOnClickListener {
            val urls: MutableList<String> = ArrayList<String>()
            urls.add(img!!)
            PicturePreViewActivity.start(context, urls, 0)
        }
    }

    private fun addVideo(richMediaData: RichMediaData?, index: String?) {
        val url = richMediaData?.url
        LogUtils.e("====$url")


        // 添加视频控件
        val gsyVideoPlayer = ZJYCoverVideo(context)

        // Height is 9/16 of this layout's current width; for example, 1080 px wide gives 607 px.
        // Before this layout has been measured its width is 0, and so is the height.
        val layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (width * 1.0 / 16 * 9).toInt()
        )
        gsyVideoPlayer.layoutParams = layoutParams

        // Setting the margin after assigning the params still takes effect, because the player
        // holds this same params object and addView comes later.
        layoutParams.topMargin = DensityUtil.dip2px(20f)

        gsyVideoPlayer.setHiddenTopView(true)
        GSYVideoOptionBuilder()
            .setIsTouchWiget(false)
            .setUrl(url)
            .setVideoTitle("")
            .setCacheWithPlay(true)
            .setRotateViewAuto(false)
            .setAutoFullWithSize(false)
            .setLockLand(false)
            .setPlayTag("RecyclerView2List")
            .setShowFullAnimation(true)
            .setNeedLockFull(true)
            .setVideoAllCallBack(object : GSYSampleCallBack() {
                // Only here does a player become current and get its OrientationUtils, so rotation
                // support exists only for videos that have prepared.
                override fun onPrepared(url: String, vararg objects: Any?) {
                    super.onPrepared(url, *objects)
                    mGsyVideoPlayer = gsyVideoPlayer
                    isPlay = true

                    if (listNeedAutoLand) {
                        initOrientationUtils(gsyVideoPlayer, false)
                    }
                }

                override fun onStartPrepared(url: String?, vararg objects: Any?) {
                    super.onStartPrepared(url, *objects)
                }

                override fun onComplete(url: String?, vararg objects: Any?) {
                    super.onComplete(url, *objects)
                }

                // Leaving fullscreen goes to this view's onQuitFullscreen, which returns to
                // portrait through orientationUtils.
                override fun onQuitFullscreen(url: String, vararg objects: Any?) {
                    super.onQuitFullscreen(url, *objects)
                    this@ZJYRichTextParse.onQuitFullscreen()
                }

                override fun onEnterFullscreen(url: String, vararg objects: Any?) {
                    super.onEnterFullscreen(url, *objects)
                }
            }).build(gsyVideoPlayer)
        gsyVideoPlayer.titleTextView.visibility = GONE
        gsyVideoPlayer.backButton.visibility = GONE
        gsyVideoPlayer.hiddenTopContainer()
        val fullscreenButton = gsyVideoPlayer.fullscreenButton
        fullscreenButton.visibility = VISIBLE
        // Tapping fullscreen rotates through resolveFull when orientationUtils exists, then always
        // opens the window fullscreen.
        gsyVideoPlayer.fullscreenButton.setOnClickListener { //直接横屏
            resolveFullBtn(gsyVideoPlayer)
        }


        //封面
        var s: String? = null
        // The entity's link is used as the cover image, with the loading drawable as a
        // placeholder.
        gsyVideoPlayer.loadCoverImage("${richMediaData?.link ?: s}", R.mipmap.icon_loading_default_bg)

        addView(gsyVideoPlayer)


    }


    /**
     * 退出全屏
     */
    private fun onQuitFullscreen() {
        // Does nothing until a video has prepared and created orientationUtils.
        if (orientationUtils != null) {
            orientationUtils!!.backToProtVideo()
        }
    }

    private fun initOrientationUtils(standardGSYVideoPlayer: StandardGSYVideoPlayer, full: Boolean) {
        //设置旋转
        orientationUtils = OrientationUtils(context as Activity, standardGSYVideoPlayer)
        // Sensor-driven rotation is turned off, so orientation changes only through explicit calls
        // such as resolveByClick.
        orientationUtils!!.isEnable = false

        // full picks the starting landscape flag, 1 when true and 0 otherwise; the onPrepared path
        // always passes false.
        if (full) {
            orientationUtils!!.isLand = 1
        } else {
            orientationUtils!!.isLand = 0
        }
    }

    private fun resolveFull() {
        //直接横屏
        if (listNeedAutoLand) {
            if (orientationUtils != null) {
                orientationUtils!!.resolveByClick()
            }
        }
    }

    private fun resolveFullBtn(standardGSYVideoPlayer: StandardGSYVideoPlayer) {
        //直接横屏
        if (listNeedAutoLand) {
            if (orientationUtils != null) {
                resolveFull()
            }
        }
        // This runs even when orientationUtils is null, so before any video has prepared,
        // fullscreen opens without the rotation step.
        standardGSYVideoPlayer.startWindowFullscreen(context, false, true)
    }

}
