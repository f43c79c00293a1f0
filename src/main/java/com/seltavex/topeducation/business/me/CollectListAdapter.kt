/*
 * Binds a list of collected items in two layouts chosen by item type: articles with a title,
 * source, relative release time and zero, one or a grid of images, and videos shown in an inline
 * player with cover, title, publisher and time. Video rows are set up through a GSY option builder
 * whose callbacks write adapter-wide state. onPrepared sets isPlay and creates the single
 * OrientationUtils shared by every row, which the fullscreen button and the quit-fullscreen
 * callback then use. Until some video has prepared, that object is null, so both fullscreen paths
 * skip their rotation step.
 */
package com.seltavex.topeducation.business.me

import android.app.Activity
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.seltavex.topeducation.R
import com.seltavex.topeducation.business.article.ImageListAdapter
import com.seltavex.topeducation.business.classify.entity.CollectEntity
import com.seltavex.topeducation.business.video.adapter.ZJYCoverVideo
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.common.ViewUtil

class CollectListAdapter : BaseMultiItemQuickAdapter<CollectEntity, BaseViewHolder>() {
    /**
     * Set to true once any row's video has prepared; nothing in this class resets it.
     */
    protected var isPlay: Boolean = false
    protected var isFull: Boolean = false
    /**
     * Null until initOrientationUtils runs, then replaced on each later run, so it refers to the
     * most recently prepared player.
     */
    protected var orientationUtils: OrientationUtils? = null


    /**
     * An item's type must be one of these two keys, since only they are mapped to a layout here.
     */
    init {
        // 1: article item, 2: video item
        addItemType(1, R.layout.list_collect_article_item)
        addItemType(2, R.layout.list_collect_video_item)
    }

    override fun convert(holder: BaseViewHolder, item: CollectEntity, payloads: List<Any>) {

        super.convert(holder, item, payloads)
        when (holder.itemViewType) {
        }
    }

    override  fun  convert(holder: BaseViewHolder, item: CollectEntity){
        when (holder.itemViewType) {
            1 ->{
                // Hides the divider on the last row only: with 5 items, the row at position 4 has
                // no line.
                ViewUtil.setVisibility(holder.getView(R.id.vl_collect_line), holder.layoutPosition != itemCount - 1)
                var stringList: List<String>? = null
                // 图片区域
                if (!TextUtils.isEmpty(item.imagesStr)) {
                    // The string holds comma-separated image URLs, so "a,b,c" gives three entries
                    // and a trailing comma gives an empty last entry.
                    stringList = item.imagesStr?.split(",")
                }


                // This view receives the formatted release time from DateUtil.
                holder.setText(
                    R.id.tv_publish_comment_num, DateUtil.getNewsTimeRange(item.releaseTime).toString()
                )
                // Both publisher views get the same text; the branches below decide which one
                // stays visible.
                holder.setText(R.id.tv_publisher, CommonUtil.replaceBlank(item.articleSource))
                holder.setText(R.id.tv_publisher_2, CommonUtil.replaceBlank(item.articleSource))

                // 图片布局
                var rv_big_img = holder.getView<RecyclerView>(R.id.rv_me_article)
                // The inner grid must not scroll on its own inside the outer list.
                rv_big_img.setNestedScrollingEnabled(false)

                // With no image or one image the grid is hidden; a single non-empty URL fills the
                // large image and moves the source to tv_publisher_2, otherwise tv_publisher is
                // used.
                if (stringList == null || stringList.size <= 1) {
                    rv_big_img.visibility = View.GONE
                    if (stringList != null && stringList.isNotEmpty() && !TextUtils.isEmpty(
                            stringList[0]
                        )
                    ) {
                        holder.getView<ImageView>(R.id.iv_big_img).visibility = View.VISIBLE
                        Glide.with(context).load(stringList[0])
                            .into(holder.getView<ImageView>(R.id.iv_big_img))
                        holder.setVisible(R.id.tv_publisher_2, true)
                        holder.setGone(R.id.tv_publisher, true)
                    } else {
                        holder.getView<ImageView>(R.id.iv_big_img).visibility = View.GONE
                        holder.setGone(R.id.tv_publisher_2, true)
                        holder.setVisible(R.id.tv_publisher, true)
                    }
                } else {
                    // Two or more images: the large image is hidden and the source goes back to
                    // tv_publisher.
                    holder.getView<ImageView>(R.id.iv_big_img).visibility = View.GONE
                    holder.setGone(R.id.tv_publisher_2, true)
                    holder.setVisible(R.id.tv_publisher, true)
                    rv_big_img.setVisibility(View.VISIBLE)
                    // Two images get 2 columns; three or more get 3, so 4 images lay out as rows
                    // of 3 and 1.
                    if (stringList.size == 2) {
                        rv_big_img.setLayoutManager(GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false))
                    } else {
                        rv_big_img.setLayoutManager(GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false))
                    }
                    // A new adapter is built on every bind; the holder keeps no earlier one.
                    val myImageListAdapter = ImageListAdapter()
                    myImageListAdapter.setNewInstance(stringList as ArrayList<String>)

                    rv_big_img.setAdapter(myImageListAdapter)
                    // The inner RecyclerView takes the touches, so a tap on the images would not
                    // reach the row; forwarding ACTION_UP as a click on itemView runs the row's
                    // click handling, and returning false leaves the grid's own handling intact.
                    rv_big_img.setOnTouchListener(object : View.OnTouchListener {
                        override fun onTouch(v: View?, event: MotionEvent): Boolean {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                holder.itemView.performClick()
                            }
                            return false
                        }
                    })
                }
                // Among the first 3 positions with is_top 0, a blanks-removed source shorter than
                // 6 characters forces tv_publisher visible; elsewhere the limit is 10. A
                // 7-character source keeps the image branch's choice in row 1 but switches to
                // tv_publisher in row 5.
                if (item.is_top == 0 && holder.layoutPosition < 3) {
                    holder.setVisible(R.id.tv_top, true)
                    if (!TextUtils.isEmpty(item.articleSource)
                        && CommonUtil.replaceBlank(item.articleSource).length < 6) {
                        holder.setGone(R.id.tv_publisher_2, true)
                        holder.setVisible(R.id.tv_publisher, true)
                    }
                } else {
                    holder.setGone(R.id.tv_top, true)
                    if (!TextUtils.isEmpty(item.articleSource)
                        && CommonUtil.replaceBlank(item.articleSource).length < 10) {
                        holder.setGone(R.id.tv_publisher_2, true)
                        holder.setVisible(R.id.tv_publisher, true)
                    }
                }


                // A null title is shown as the text "null".
                holder.getView<TextView>(R.id.tv_title).setText(item.title.toString())
            }


            2 ->{
                ViewUtil.setVisibility(holder.getView(R.id.vl_collect_line), holder.layoutPosition != itemCount - 1)

                val videoPlayer: ZJYCoverVideo = holder.getView(R.id.list_cover_video)
                holder.setText(R.id.tv_collect_title, item.title)
                holder.setText(R.id.tv_collect_time, DateUtil.getNewsTimeRange(item.releaseTime))
                holder.setText(R.id.tv_collect_publisher, item.nickName)
                // Same is_top test as article rows, but with no position limit.
                ViewUtil.setVisibility(holder.getView(R.id.tv_collect_top), item.is_top == 0)

                val gsyVideoOption: GSYVideoOptionBuilder
                gsyVideoOption = GSYVideoOptionBuilder()
                // The play tag and this row's position identify which row the player belongs to
                // when the list scrolls.
                gsyVideoOption.setIsTouchWiget(false)
                    .setUrl(item.videoUrl.toString())
                    .setVideoTitle(item.title)
                    .setCacheWithPlay(true)
                    .setRotateViewAuto(true)
                    .setLockLand(false)
                    .setPlayTag("RecyclerView2List")
                    .setShowFullAnimation(true)
                    .setNeedLockFull(true)
                    .setPlayPosition(holder.layoutPosition).setVideoAllCallBack(object : GSYSampleCallBack() {
                        override fun onPrepared(url: String, vararg objects: Any?) {
                            super.onPrepared(url, *objects)
                            isPlay = true
                            //开始播放了才能旋转和全屏
                            if (listNeedAutoLand) {
                                // Rotation and fullscreen only work after playback starts, so the
                                // shared OrientationUtils is bound to this row's player here.
                                initOrientationUtils(videoPlayer, false)
                            }
                        }


                        override fun onComplete(url: String?, vararg objects: Any?) {
                            super.onComplete(url, *objects)
                        }

                        override fun onQuitFullscreen(url: String, vararg objects: Any?) {
                            super.onQuitFullscreen(url, *objects)
                            // Hands back to the adapter so it can return the screen to portrait.
                            this@CollectListAdapter.onQuitFullscreen()
                        }

                        override fun onEnterFullscreen(url: String, vararg objects: Any?) {
                            super.onEnterFullscreen(url, *objects)

                        }
                    }).build(videoPlayer)

                // Title, back button and top bar are hidden while the player sits inside the list.
                videoPlayer.titleTextView.setVisibility(View.GONE)
                videoPlayer.backButton.setVisibility(View.GONE)
                videoPlayer.hiddenTopContainer()

                videoPlayer.fullscreenButton.setVisibility(View.VISIBLE)

                // The fullscreen button is routed through resolveFullBtn so the rotation step runs
                // before the window goes fullscreen.
                videoPlayer.fullscreenButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        resolveFullBtn(videoPlayer)
                    }
                })

                // The placeholder shows until the cover URL loads.
                videoPlayer.loadCoverImage(
                    item.videoImg,
                    R.mipmap.icon_loading_default_bg
                )
            }
        }
    }

    /**
     * Does nothing until some video has prepared and created orientationUtils.
     */
    protected fun onQuitFullscreen() {
        if (orientationUtils != null) {
            orientationUtils!!.backToProtVideo()
        }
    }

    /**
     * The adapter's context must be an Activity or this cast throws. Sensor-driven rotation is
     * turned off, and isLand is 1 when full is true and 0 otherwise.
     */
    fun initOrientationUtils(videoPlayer: StandardGSYVideoPlayer?, full: Boolean) {
        orientationUtils = OrientationUtils(context as Activity, videoPlayer)
        orientationUtils!!.isEnable = false
        orientationUtils!!.isLand = if (full) 1 else 0
    }

    private fun resolveFull() {
        if (listNeedAutoLand && orientationUtils != null) {
            orientationUtils!!.resolveByClick()
        }
    }

    /**
     * Rotates first when an OrientationUtils exists, then always opens the window fullscreen, so
     * fullscreen still works before any video has prepared, only without rotating.
     */
    protected fun resolveFullBtn(videoPlayer: StandardGSYVideoPlayer) {
        if (listNeedAutoLand && orientationUtils != null) {
            resolveFull()
        }
        videoPlayer.startWindowFullscreen(context, false, true)
    }

    /**
     * Always true, so in every check that uses it only the null test on orientationUtils decides.
     */
    val listNeedAutoLand: Boolean
        get() = true
}
