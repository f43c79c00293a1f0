/*
 * Binds each VideoEntity to a full-page row holding a ZJYLiveCoverVideo player, the title, the
 * author name and the creation date. For every row, convert reconfigures the one shared
 * gsyVideoOptionBuilder with that item's URL and the row's position. It also attaches callbacks
 * that show or hide the iv_play overlay as playback stops and resumes, then builds the options
 * onto that row's player. Only the row at position 0 starts playing as soon as it is bound. Taps
 * on tv_live_share reach listeners through the base adapter's child-click mechanism.
 */
package com.seltavex.topeducation.business.live

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.home.entity.VideoEntity
import com.seltavex.topeducation.business.video.widget.ZJYLiveCoverVideo
import com.seltavex.topeducation.utils.DateUtil

class ViewPagerAdapter() : QuickAdapter<VideoEntity>(R.layout.layout_viewpager2_item) {
    private var loadListener: (()->Unit)? = null

    /**
     * One builder instance serves every row, so convert sets the URL, position and callbacks again
     * on each bind before calling build.
     */
    var gsyVideoOptionBuilder: GSYVideoOptionBuilder = GSYVideoOptionBuilder()

    init {
        // Registers tv_live_share so that taps on it are reported as child clicks rather than item
        // clicks.
        addChildClickViewIds(R.id.tv_live_share)
    }

    override fun convert(holder: BaseViewHolder, item: VideoEntity?) {
        super.convert(holder, item)
        item?.let {
            val gsyVideoPlayer: ZJYLiveCoverVideo = holder!!.getView(R.id.zjy_player)

                gsyVideoOptionBuilder
                    .setIsTouchWiget(false)
                    .setUrl(it.videoUrl)
                    .setVideoTitle("")
                    .setCacheWithPlay(true)
                    .setLockLand(false)
                    .setPlayTag("RecyclerView2List")
                    .setShowFullAnimation(true)
                    .setNeedLockFull(true)
                    .setRotateViewAuto(false)
                    .setRotateWithSystem(false)
                    .setLooping(true)
                    .setPlayPosition(holder.layoutPosition)
                    .setVideoAllCallBack(object : GSYSampleCallBack() {
                        // Once the source is prepared, the overlay is hidden so it does not cover
                        // the running video.
                        override fun onPrepared(url: String, vararg objects: Any?) {
                            super.onPrepared(url, *objects)
                            holder!!.getView<ImageView>(R.id.iv_play).visibility= View.GONE

                        }

                        override fun onQuitFullscreen(url: String, vararg objects: Any?) {
                            super.onQuitFullscreen(url, *objects)
                        }

                        // A user stop shows the overlay, and onClickResume below hides it again,
                        // so the overlay follows the stopped state.
                        override fun onClickStop(url: String?, vararg objects: Any?) {
                            super.onClickStop(url, *objects)

                            holder!!.getView<ImageView>(R.id.iv_play).visibility= View.VISIBLE

                        }

                        override fun onClickResume(url: String?, vararg objects: Any?) {
                            super.onClickResume(url, *objects)
                            holder!!.getView<ImageView>(R.id.iv_play).visibility= View.GONE


                        }

                        override fun onEnterFullscreen(url: String, vararg objects: Any?) {
                            super.onEnterFullscreen(url, *objects)
                        }

                        // A tap on blank player area toggles playback: if the player reports
                        // CURRENT_STATE_PLAYING, it pauses and shows the overlay; otherwise it
                        // hides the overlay and resumes.
                        override fun onClickBlank(url: String?, vararg objects: Any?) {
                            super.onClickBlank(url, *objects)
                            if (gsyVideoPlayer!!.getCurrentState() === GSYVideoPlayer.CURRENT_STATE_PLAYING) {
                                gsyVideoPlayer.onVideoPause()
                                holder!!.getView<ImageView>(R.id.iv_play).visibility= View.VISIBLE
                            }else{
                                holder!!.getView<ImageView>(R.id.iv_play).visibility= View.GONE
                                gsyVideoPlayer.onVideoResume();
                            }
                        }
                    }).build(gsyVideoPlayer)

                gsyVideoPlayer!!.getTitleTextView().setVisibility(View.GONE) //隐藏标题
                gsyVideoPlayer!!.getBackButton().setVisibility(View.GONE) //隐藏返回键
                val fullscreenButton = gsyVideoPlayer!!.getFullscreenButton()
                fullscreenButton.visibility = View.GONE //隐藏全屏键

                val startButton = gsyVideoPlayer!!.getStartButton()
                startButton.visibility = View.VISIBLE //显示开始键

                // Each bind starts with the overlay hidden, because the holder may be reused from
                // a row whose overlay was left visible.
                holder!!.getView<ImageView>(R.id.iv_play).visibility= View.GONE

                // Only the first row starts on bind; other rows are not started here.
                if (holder.getLayoutPosition() === 0) {
                    gsyVideoPlayer!!.startPlayLogic()
                }

                // The cover image is given full width and wrap-content height and is centred in
                // the player, so images of any aspect ratio sit in the middle.
                val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                params.addRule( RelativeLayout.CENTER_IN_PARENT)
                gsyVideoPlayer!!.mCoverImage.setLayoutParams(params)
                gsyVideoPlayer!!.loadCoverImage(it.videoImg, R.mipmap.icon_video_cover)

                // Only status value 2 hides the overlay; any other value leaves it as it is.
                gsyVideoPlayer.setListenerPlayStatus {
                    if (it == 2) {
                        holder.getView<ImageView>(R.id.iv_play).visibility = View.GONE

                    }
                }

                holder.getView<ImageView>(R.id.iv_play).visibility = View.GONE
                holder.setText(R.id.tv_video_content, it.title.toString())
                holder.setText(R.id.tv_name, "@"+it.nickName)

            // createTimestamp is passed to DateUtil together with a year, month, day pattern.
            holder.setText(
                R.id.tv_live_time,
                DateUtil.timeStamp2Date((it.createTimestamp), "yyyy年MM月dd日").toString()
            )

        }


    }

    fun setLoadListening(e: () -> Unit) {
        loadListener = e
    }
}
