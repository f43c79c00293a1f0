/*
 * Renders an article body as a vertical stack of native views: text blocks, images and embedded
 * video players. analysisData splits the content on <img> and <video> markers, adds text through
 * analysisPTag, and at each marker takes the next entry from the entity's separate image and video
 * lists, tracked by the count and videoCount cursors. Players are configured with GSYVideoPlayer,
 * and each one that prepares becomes the tracked player and gets a new OrientationUtils, which the
 * fullscreen button and the quit-fullscreen callback then use. getGsyVideoPlayer pauses the
 * tracked player once it nears the top or bottom of the screen.
 */
package com.seltavex.topeducation.widget

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.seltavex.topeducation.R
import com.seltavex.topeducation.business.article.bean.ArticleDetailEntity
import com.seltavex.topeducation.business.article.bean.ArticleVideoEntity
import com.seltavex.topeducation.business.article.bean.LabelIndexEntity
import com.seltavex.topeducation.business.common.PicturePreViewActivity
import com.seltavex.topeducation.business.video.adapter.ZJYCoverVideo
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.common.ListUtil

import java.util.regex.Pattern

class ZJYLinearLayout : LinearLayout {
    /**
     * Index of the next URL to take from the image list; it also becomes each image's tag, so a
     * tap opens the preview at that image.
     */
    var count = 0
    /**
     * Index of the next entry of mListVideo to embed; it is reset together with count at the start
     * of analysisData.
     */
    var videoCount = 0
    /**
     * Player whose onPrepared fired most recently; it is the only player getGsyVideoPlayer checks.
     */
    private var mGsyVideoPlayer: ZJYCoverVideo? = null
    /**
     * Copy of the entity's video list, cleared on every analysisData call; addVideo reads it by
     * videoCount.
     */
    var mListVideo = mutableListOf<ArticleVideoEntity>()
    protected var isPlay = false
    protected var isFull = false

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Pauses the tracked player while it plays if its top edge is less than 50dp from the screen
     * top or more than screen height minus 100dp. For example, at density 3 on a 1920px-high
     * screen, 50dp is 150px, so it pauses when y < 150 or y > 1620.
     */
    fun getGsyVideoPlayer() {
        mGsyVideoPlayer?.let { player ->
            if (player.isInPlayingState) {
                val location = IntArray(2)
                // location[1] receives the player's top y in screen pixels, which is the value
                // compared below.
                player.getLocationOnScreen(location)
                if (location[1] < DensityUtil.dip2px(
                        50f
                    ) || location[1] > DensityUtil.getHeight(
                        context
                    ) - DensityUtil.dip2px(
                        50f
                    ) - DensityUtil.dip2px(50f)
                ) {
                    player.onVideoPause()
                }
            }
        }
    }

    /**
     * 解析数据
     */
    fun analysisData(entity: ArticleDetailEntity?) {
        // Clearing the views and both cursors first makes a repeated call rebuild the content
        // instead of appending to it.
        removeAllViews()
        count = 0
        videoCount = 0
        // Image URLs come from a comma-separated field and are consumed in order by addImageView;
        // a null entity or field gives null and no images.
        val imgs = entity?.newsImg?.split(",")
        var contentData = replaceBlank(entity?.content)
        // Only a single leading <p> is removed here; later <p> markers are split out by
        // analysisPTag.
        if (contentData.startsWith("<p>")) {
            contentData = contentData.substring(3, contentData.length)
        }
        mListVideo.clear()
        if (ListUtil.isNotEmpty(entity?.videoList)) {
            mListVideo.addAll(entity!!.videoList)
        }
        // Empty or null content adds nothing, not even images, even when newsImg has URLs.
        if (!TextUtils.isEmpty(contentData)) {
            orientation = VERTICAL
            // Each <img>-separated segment is rendered and then followed by the next image, so
            // segments and images interleave; e.g. "A<img>B" with two URLs yields text A, image 0,
            // text B, image 1.
            contentData.split("<img>").forEach {
                if (!TextUtils.isEmpty(it)) {
                    if (it.contains("<video>")) {
                        // Inside a segment, a video goes between consecutive <video> pieces but
                        // not after the last one; e.g. "X<video><video>Y" splits into X, "", Y and
                        // yields X, video 0, video 1, Y.
                        it.split("<video>").forEachIndexed { index, s ->
                            if (!TextUtils.isEmpty(s)) {
                                analysisPTag(s)
                                if (index != it.split("<video>").size - 1) {
                                    addVideo()
                                }
                            } else if (index != it.split("<video>").size - 1) {
                                addVideo()
                            }
                        }
                    } else {
                        analysisPTag(it)
                    }
                    addImageView(imgs)
                } else {
                    // An empty segment, as from a leading <img> or two adjacent ones, still
                    // consumes the next image.
                    addImageView(imgs)
                }
            }
        }
    }

    /**
     * 解析strong标签
     */
    private fun analysisStrongTag(string: String): SpannableString {
        val labelIndexList = mutableListOf<LabelIndexEntity>()
        val string1 = string.replace("</strong>", "<strong>")
        val string2 = string1.replace("<strong>", "")
        var startIndex = 0
        var index = 0
        while (index >= 0) {
            val tagIndex = string1.indexOf("<strong>", startIndex, false)
            index = string1.indexOf("<strong>", startIndex + 1, false)
            val labelIndexEntity = LabelIndexEntity()
            labelIndexEntity.startIndex = tagIndex
            labelIndexEntity.endIndex = index
            if (index > 0 && tagIndex != index && index - tagIndex > 8) {
                labelIndexList.add(labelIndexEntity)
            }
            startIndex += 2
        }
        LogUtils.e("=====>>", labelIndexList.toString())
        val valueString = SpannableString(string2)
        if (!TextUtils.isEmpty(string2)) {
            try {
                labelIndexList.forEachIndexed { index, labelIndexEntity ->
                    val endTag = if (index > 0) {
                        labelIndexList[index - 1].endIndex
                    } else
                        0
                    valueString.setSpan(
                        AbsoluteSizeSpan(17, true),
                        labelIndexEntity.startIndex - 8 * index - endTag,
                        labelIndexEntity.endIndex - 8 * (index + 1) - endTag,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    valueString.setSpan(
                        StyleSpan(Typeface.BOLD),
                        labelIndexEntity.startIndex - 8 * index - endTag,
                        labelIndexEntity.endIndex - 8 * (index + 1) - endTag,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return valueString
    }

    /**
     * Each non-empty <p> piece becomes its own TextView, and Html.fromHtml renders the inline tags
     * left in it, replacing the raw text that addTextView set.
     */
    private fun analysisPTag(string: String) {
        string.split("<p>").forEachIndexed { _, s ->
            if (!TextUtils.isEmpty(s)) {
                addTextView(s).text = Html.fromHtml(s)
            }
        }
    }

    /**
     * Adds a 17sp black_33 TextView with a 20dp top margin and returns it so the caller can
     * replace its text.
     */
    private fun addTextView(text: String): TextView {
        val textView = TextView(context)
        textView.text = text
        textView.textSize = 17f
        textView.setLineSpacing(3.0f, 1.4f)
        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = DensityUtil.dip2px(20f)
        textView.layoutParams = layoutParams
        textView.setTextColor(CommonUtil.getColor(R.color.black_33))
        addView(textView)
        return textView
    }

    private fun addImageView(imgs: List<String>?) {
        // Does nothing when the list is null or count has reached its size, so surplus <img>
        // markers show nothing.
        if (imgs?.size ?: 0 > count) {
            val imageView = ImageView(context)
            Glide.with(this).load(imgs?.get(count)).into(imageView)
            val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            layoutParams.topMargin = DensityUtil.dip2px(20f)
            imageView.layoutParams = layoutParams
            // The tag keeps this image's index, because count moves on before any click can
            // happen.
            imageView.tag = count
            imageView.adjustViewBounds = true
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            addView(imageView)
            imageView.setOnClickListener {
                val listImg = mutableListOf<String>()
                // imgs is non-null here because the size check passed; the preview gets a copy of
                // the whole list plus this image's index.
                listImg.addAll(imgs!!)
                PicturePreViewActivity.start(context, listImg, imageView.tag as Int)
            }
            count++
        }
    }

    private fun addVideo() {
        // <video> markers beyond the size of mListVideo are ignored.
        if (mListVideo.size > videoCount) {
            val gsyVideoPlayer = ZJYCoverVideo(context)
            // Height is the layout's width scaled to 16:9; e.g. a width of 1080px gives 607px.
            val layoutParams =
                LayoutParams(LayoutParams.MATCH_PARENT, (width * 1.0 / 16 * 9).toInt())
            gsyVideoPlayer?.layoutParams = layoutParams
            // Setting the margin after assignment still takes effect because the player holds this
            // same params object.
            layoutParams.topMargin = DensityUtil.dip2px(20f)
            gsyVideoPlayer.setHiddenTopView(true)
            GSYVideoOptionBuilder()
                .setIsTouchWiget(false)
                .setUrl(mListVideo[videoCount].url)
                .setVideoTitle("")
                .setCacheWithPlay(true)
                .setRotateViewAuto(false)
                .setAutoFullWithSize(false)
                .setLockLand(false)
                .setPlayTag("RecyclerView2List")
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setPlayPosition(videoCount)
                .setVideoAllCallBack(object : GSYSampleCallBack() {
                    // Each prepare makes this player the tracked one and rebuilds orientationUtils
                    // for it, so fullscreen and rotation act on the most recently prepared video.
                    override fun onPrepared(url: String?, vararg objects: Any?) {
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

                    override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
                        super.onQuitFullscreen(url, *objects)
                        // Forwards to the layout's own onQuitFullscreen so orientationUtils
                        // returns the screen to portrait.
                        this@ZJYLinearLayout.onQuitFullscreen()
                    }

                    override fun onEnterFullscreen(url: String?, vararg objects: Any?) {
                        super.onEnterFullscreen(url, *objects)
                    }
                }).build(gsyVideoPlayer)
            gsyVideoPlayer.titleTextView.visibility = View.GONE
            gsyVideoPlayer.backButton.visibility = View.GONE
            gsyVideoPlayer.hiddenTopContainer()
            // The fullscreen button is forced visible and routed to resolveFullBtn instead of the
            // player's default handling.
            gsyVideoPlayer.fullscreenButton.visibility = View.VISIBLE
            gsyVideoPlayer.fullscreenButton.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    resolveFullBtn(gsyVideoPlayer)
                }
            })
            // The cover uses the same videoCount index as the URL, so it has to be read before the
            // increment below.
            gsyVideoPlayer.loadCoverImage(
                mListVideo[videoCount].cover_img.toString(),
                R.mipmap.icon_loading_default_bg
            )
            addView(gsyVideoPlayer)
            videoCount++
        }
    }


    /**
     * Returns an empty string for null or empty input; otherwise the pattern deletes every
     * whitespace character, and its empty matches replace nothing.
     */
    fun replaceBlank(str: String?): String {
        if (TextUtils.isEmpty(str)) return ""
        val dest: String? = if (str != null) {
            val pattern = Pattern.compile("\\s*|\t|\n")
            val matcher = pattern.matcher(str)
            matcher.replaceAll("")
        } else {
            ""
        }
        return dest!!
    }


    /**
     * 是否需要支持自动旋转，默认支持
     */
    val listNeedAutoLand: Boolean
        get() = true
    /**
     * Created only by initOrientationUtils from onPrepared, so it stays null until a video has
     * prepared, and the null checks below skip rotation until then.
     */
    protected var orientationUtils: OrientationUtils? = null

    //视频点击全屏，手动横屏
    private fun resolveFull() {
        // listNeedAutoLand is always true, so only the null check decides whether rotation
        // happens.
        if (listNeedAutoLand && orientationUtils != null) {
            orientationUtils!!.resolveByClick()
        }
    }

    //视频点击全屏，手动横屏
    private fun resolveFullBtn(standardGSYVideoPlayer: StandardGSYVideoPlayer) {
        if (listNeedAutoLand && orientationUtils != null) {
            resolveFull()
        }
        // Fullscreen starts even while orientationUtils is still null; in that case only the
        // rotation is skipped.
        standardGSYVideoPlayer.startWindowFullscreen(context, false, true)
    }

    //退出视频全屏，手动竖屏
    private  fun onQuitFullscreen() {
        // Before any video has prepared there is no OrientationUtils and nothing to rotate back.
        if (orientationUtils != null) {
            orientationUtils!!.backToProtVideo()
        }
    }

    private fun initOrientationUtils(
        standardGSYVideoPlayer: StandardGSYVideoPlayer,
        isFull: Boolean
    ) {
        // Requires this view's context to be an Activity; any other context makes the cast throw.
        orientationUtils = OrientationUtils(context as Activity, standardGSYVideoPlayer)
        //初始化不打开外部的旋转
        orientationUtils!!.isEnable = false
        // The isFull argument is false at the only call site, so this marks the player as starting
        // in portrait.
        orientationUtils!!.setIsLand(if (isFull) 1 else 0)
    }



}
