/*
 * Binds each CircleClassifyEntity into a video row: bold title, avatar, nickname, comment and like
 * counts with a like icon, and a ZJYCoverVideo player configured through GSYVideoOptionBuilder
 * when the item has images. The payload overload refreshes only the counts and like icon, leaving
 * the player untouched on partial updates. orientationUtils is shared by all rows: a player's
 * onPrepared creates a fresh one, which the fullscreen button and the quit-fullscreen callback
 * then use. Until some video has prepared it is null and those paths skip rotation.
 */
package com.seltavex.topeducation.business.newCircle.adapter

import android.app.Activity
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity
import com.seltavex.topeducation.business.video.adapter.ZJYCoverVideo
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.GlideManager

/**
 * 功能：圈子栏目视频tab视频列表adapter
 */
class VideoListAdapter: QuickAdapter<CircleClassifyEntity>(R.layout.item_circle_classify_video_recycler) {

    /**
     * Holds the orientation helper of the most recently prepared player only; each onPrepared
     * replaces it.
     */
    protected var orientationUtils: OrientationUtils? = null
    /**
     * 是否播放了
     */
    protected var isPlay = false

    /**
     * 是否全屏
     */
    protected var isFull = false

    init {
        // Registers the like view so taps on it reach the adapter's item-child click listener.
        addChildClickViewIds(R.id.tv_dy_item_good)
    }

    /**
     * Runs for partial updates carrying a payload; it repeats the count and like-icon binding of
     * the full convert but skips player setup, so the playing video is not rebuilt.
     */
    override fun convert(holder: BaseViewHolder, item: CircleClassifyEntity?, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        if (item != null) {
            // Zero or negative counts show placeholder words; e.g. commentCnt 12 shows "12",
            // commentCnt 0 shows "评论".
            if (item.commentCnt > 0) {
                holder.setText(R.id.tv_dy_item_comment,"${item.commentCnt}")
            } else {
                holder.setText(R.id.tv_dy_item_comment, "评论")
            }
            if (item.goodCnt > 0) {
                holder.setText(R.id.tv_dy_item_good, "${item.goodCnt}")
            } else {
                holder.setText(R.id.tv_dy_item_good, "点赞")
            }
            val tvGood = holder.getView<TextView>(R.id.tv_dy_item_good)
            // Red icon when isHasGood is true, grey otherwise, drawn left of the count at its
            // intrinsic size.
            val drawable = CommonUtil.getDrawable(getGoodDrawable(item.isHasGood))
            tvGood.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null)
        }

    }

    override fun convert(holder: BaseViewHolder, item: CircleClassifyEntity?) {
        super.convert(holder, item)
        if (item != null) {
            holder.setText(R.id.tv_dy_title, item.content.toString())
            val tvTitle = holder.getView<TextView>(R.id.tv_dy_title)
            val paint = tvTitle.paint
            paint.isFakeBoldText = true
            holder.setGone(R.id.tv_dy_info, true)
            GlideManager.loadCircleImage(context, item.avatarUrl.toString(), holder.getView(R.id.iv_photo))
            holder.setText(R.id.tv_name, "${item.nickName}")
            if (item.commentCnt > 0) {
                holder.setText(R.id.tv_dy_item_comment,"${item.commentCnt}")
            } else {
                holder.setText(R.id.tv_dy_item_comment, "评论")
            }
            if (item.goodCnt > 0) {
                holder.setText(R.id.tv_dy_item_good, "${item.goodCnt}")
            } else {
                holder.setText(R.id.tv_dy_item_good, "点赞")
            }
            val tvGood = holder.getView<TextView>(R.id.tv_dy_item_good)
            val drawable = CommonUtil.getDrawable(getGoodDrawable(item.isHasGood))
            tvGood.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null)

            // The player belongs to the recycled holder, so every bind either reconfigures it or
            // clears it in the else branch.
            val view = holder.getView<ZJYCoverVideo>(R.id.playView)
            val imageList = item.images
            // The first image's cdnUrl is the video URL. With no images, the player's URL, title
            // and callback are cleared.
            if (imageList?.isNotEmpty() == true) {
                val bulider = GSYVideoOptionBuilder()
                bulider.setIsTouchWiget(false)
                bulider.setUrl(imageList[0].cdnUrl.toString())
                        .setVideoTitle(item.content)
                        .setCacheWithPlay(true)
                        .setRotateViewAuto(true)
                        .setLockLand(false)
                        .setPlayTag("RecyclerView2List")
                        .setShowFullAnimation(true)
                        .setNeedLockFull(true)
                        .setPlayPosition(holder.layoutPosition)
                        .setVideoAllCallBack(object : GSYSampleCallBack() {
                            // Since listNeedAutoLand always returns true, every prepare builds a
                            // new portrait-mode OrientationUtils for this view.
                            override fun onPrepared(url: String, vararg objects: Any) {
                                super.onPrepared(url, *objects)
                                isPlay = true
                                if (listNeedAutoLand) {
                                    initOrientationUtils(view,false)
                                }
                            }

                            override fun onComplete(url: String?, vararg objects: Any?) {
                                super.onComplete(url, *objects)
                            }
                            override fun onQuitFullscreen(url: String, vararg objects: Any?) {
                                super.onQuitFullscreen(url, *objects)
                                onQuitFullscreen()
                            }

                            override fun onEnterFullscreen(url: String, vararg objects: Any?) {
                                super.onEnterFullscreen(url, *objects)
                            }
                        }).build(view)
                // Title, back button and top container are hidden; only the fullscreen button
                // stays, routed to resolveFullBtn.
                view.titleTextView.visibility = View.GONE
                view.backButton.visibility = View.GONE

                view.hiddenTopContainer()
                view.fullscreenButton.visibility = View.VISIBLE
                view.fullscreenButton.setOnClickListener { resolveFullBtn(view) }
                view.loadCoverImage(item.videoImg,R.mipmap.icon_loading_default_bg)
            } else {
                view.setUp("", false, item.content)
                view.setVideoAllCallBack(null)
            }
        }

    }

    /**
     * 是否需要自动旋转
     */
    val listNeedAutoLand: Boolean
        get() = true

    /**
     * Does nothing until some video has prepared and created orientationUtils.
     */
    internal fun onQuitFullscreen() {
        orientationUtils?.backToProtVideo()
    }


    /**
     * 处理旋转
     */
    internal fun initOrientationUtils(standardGSYVideoPlayer: StandardGSYVideoPlayer, full:Boolean) {
        // The adapter's context must be an Activity or this cast throws ClassCastException.
        orientationUtils = OrientationUtils(context as Activity, standardGSYVideoPlayer)
        // With sensor rotation off, rotation happens only through resolveByClick; setIsLand
        // records 1 when full is true, 0 otherwise.
        orientationUtils!!.setEnable(false)
        orientationUtils!!.setIsLand(if (full) 1 else 0)
    }

    private fun resolveFull() {
        if (listNeedAutoLand) {
            orientationUtils?.resolveByClick()
        }
    }

    /**
     * 处理全屏按钮点击
     */
    internal fun resolveFullBtn(standardGSYVideoPlayer: StandardGSYVideoPlayer) {
        // Rotation is attempted before entering fullscreen; with no prepared video it is skipped
        // but window fullscreen still starts.
        if (listNeedAutoLand && orientationUtils != null) {
            resolveFull()
        }
        standardGSYVideoPlayer.startWindowFullscreen(context, false, true)
    }

    /**
     * Returns a drawable resource id, which callers resolve through CommonUtil.getDrawable.
     */
    private fun getGoodDrawable(hasGood:Boolean): Int{
        return if (hasGood) {
            R.mipmap.icon_havmat_goods_red
        } else {
            R.mipmap.icon_dy_item_good_grey
        }
    }

}
