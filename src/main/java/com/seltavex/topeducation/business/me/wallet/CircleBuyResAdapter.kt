/*
 * Renders a multi-type RecyclerView list of bought resources. init maps item types to layouts: 1
 * article, 2 video, 3 document and 4 audio, with 3 and 4 sharing a layout. convert fills each row
 * by its view type, and getItemViewType takes that type from the data item one position earlier,
 * so the list expects one leading row before the data. Video rows get a GSY player that plays
 * muted inline and with sound in fullscreen. Taps on iv_common_join and iv_photo are registered as
 * child clicks for the host to handle.
 */
package com.seltavex.topeducation.business.me.wallet

import android.view.View

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.seltavex.topeducation.R
import com.seltavex.topeducation.business.communitycircle.bean.CircleFindEntity
import com.seltavex.topeducation.business.me.bean.ResBuyEntity
import com.seltavex.topeducation.business.video.adapter.ZJYCoverVideo
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.UserRoleCheckUtil

/**
 * 圈子我购买的资源
 */
class CircleBuyResAdapter : BaseMultiItemQuickAdapter<ResBuyEntity, BaseViewHolder>(null) {

    /**
     * Read once when the adapter is built, so a later change of user is not seen. It is compared
     * with item.uid in isNeedPay.
     */
    private var userId: String? = ""

    init {
        userId = UserRoleCheckUtil.getUserId()
        // The registered ids are reported through the adapter's child click listener rather than
        // the item click listener.
        addChildClickViewIds(R.id.iv_common_join)
        addChildClickViewIds(R.id.iv_photo)
        // These type numbers must equal the ResBuyEntity.itemType values returned by
        // getItemViewType, or no layout is found for the row.
        addItemType(1, R.layout.item_buy_article_recycler)
        addItemType(2, R.layout.item_buy_video_recycler)
        addItemType(3, R.layout.item_buy_file_res_recycler)
        addItemType(4, R.layout.item_buy_file_res_recycler)

    }

    override fun convert(holder: BaseViewHolder, item: ResBuyEntity) {
        when (holder.itemViewType) {
            1 -> {
                holder.setText(R.id.tv_read_num, item.clickCnt.toString() + " 阅读")
                holder.setText(R.id.tv_goods_num, item.goodCnt.toString() + " 点赞")

                holder.setText(R.id.tv_public_title_name, item.title.toString())
                // The content text goes into the view named for the time.
                holder.setText(R.id.tv_public_time, item.content.toString())

                GlideManager.loadImageByUrl(context, item.fileImg, holder.getView(R.id.iv_file_img))
            }
            2 -> {
                holder.setText(R.id.tv_common_title, item.resName.toString())
                holder.setText(R.id.tv_common_title, item.resName)
                // ZJYCoverVideo is passed to resolveFullBtn as a StandardGSYVideoPlayer, so it is
                // a subclass of that player.
                val videoPlayer = holder.getView<ZJYCoverVideo>(R.id.lv_gallery_video)
                // The options are rebuilt on every bind because recycled rows reuse players. The
                // play tag together with the row position tells the video manager which row's
                // player is playing.
                GSYVideoOptionBuilder()
                    .setIsTouchWiget(false)
                    .setUrl(item.cdnUrl)
                    .setVideoTitle(item.resName)
                    .setCacheWithPlay(true)
                    .setRotateViewAuto(true)
                    .setLockLand(false)
                    .setPlayTag("RecyclerView2List")
                    .setShowFullAnimation(true)
                    .setNeedLockFull(true)
                    .setPlayPosition(holder.layoutPosition)
                    .setVideoAllCallBack(object : GSYSampleCallBack() {
                        override fun onPrepared(url: String, vararg objects: Any?) {
                            super.onPrepared(url, *objects)
                            //非全屏时静音播放
                            if (!videoPlayer.isIfCurrentIsFullscreen) {
                                GSYVideoManager.instance().setNeedMute(true)
                            }

                        }

                        // Leaving fullscreen mutes again, and entering fullscreen unmutes, so
                        // sound is only on while fullscreen.
                        override fun onQuitFullscreen(url: String, vararg objects: Any?) {
                            super.onQuitFullscreen(url, *objects)
                            GSYVideoManager.instance().setNeedMute(true)
                        }

                        override fun onEnterFullscreen(url: String, vararg objects: Any?) {
                            super.onEnterFullscreen(url, *objects)
                            GSYVideoManager.instance().setNeedMute(false)
                        }

                        override fun onComplete(url: String?, vararg objects: Any?) {
                            super.onComplete(url, *objects)
                            videoPlayer.getmCoverImage()
                        }
                    })
                    .build(videoPlayer)

                videoPlayer.titleTextView.visibility = View.GONE
                videoPlayer.backButton.visibility = View.GONE

                videoPlayer.hiddenTopContainer()
                videoPlayer.fullscreenButton.visibility = View.GONE
                videoPlayer.fullscreenButton.setOnClickListener {
                    resolveFullBtn(videoPlayer)
                }

                // Uses the item's fileImg as the cover, with icon_video_cover as the placeholder.
                videoPlayer.loadCoverImage(
                    item.fileImg,
                    R.mipmap.icon_video_cover
                )

                holder.setText(R.id.tv_read_num, item.clickCnt.toString() + " 阅读")
                holder.setText(R.id.tv_goods_num, item.goodCnt.toString() + " 点赞")
            }
            3 -> {
                // Matches are exact and case-sensitive, so "PDF" or "xls" falls to the else branch
                // and shows the pdf icon.
                when {
                    item.extName == "docx" || item.extName == "doc" -> {
                        //docx
                        holder.setImageResource(R.id.iv_file_type, R.mipmap.circle_icon_style_word)
                    }
                    item.extName == "pdf" -> {
                        //pdf
                        holder.setImageResource(R.id.iv_file_type, R.mipmap.circle_file_style_pdf)
                    }
                    item.extName == "ppt" || item.extName == "pptx" -> {
                        //ppt
                        holder.setImageResource(R.id.iv_file_type, R.mipmap.circle_icon_style_ppt)
                    }
                    item.extName == "txt" -> {
                        //txt
                        holder.setImageResource(R.id.iv_file_type, R.mipmap.circle_icon_style_txt)
                    }
                    item.extName == "xlsx"-> {
                        //excel
                        holder.setImageResource(R.id.iv_file_type, R.mipmap.circle_icon_style_excel)
                    }
                    else -> {
                        //pdf
                        holder.setImageResource(R.id.iv_file_type, R.mipmap.circle_file_style_pdf)
                    }
                }
                // The name is rebuilt from its parts, e.g. resName "notes" and extName "pdf" give
                // "notes.pdf".
                holder.setText(R.id.tv_file_name, item.resName+"."+item.extName)
                holder.setText(R.id.tv_file_size, CommonUtil.bytes2kb(item.fileSize))

            }
            4 -> {
                // Type 4 always shows the audio icon, whatever the extension.
                holder.setImageResource(R.id.iv_file_type, R.mipmap.icon_style_file_audio)
                holder.setText(R.id.tv_file_name, item.resName+"."+item.extName)
                holder.setText(R.id.tv_file_size, CommonUtil.bytes2kb(item.fileSize))
            }
        }
    }

    /**
     * Returns true only when the item is paid, not yet bought, the viewer is not an operator, and
     * the cached userId is not the item's uid. It takes a CircleFindEntity, not a list item.
     */
    private fun isNeedPay(item: CircleFindEntity): Boolean {
        return item.isHasPay && !item.isHasBuy && !UserRoleCheckUtil.isOperators() && !UserRoleCheckUtil.isMineSelf(userId, item.uid)
    }


    override fun getItemViewType(position: Int): Int {
        // From position 1 on, the type comes from the data item one place earlier, e.g. position 3
        // reads data index 2. Position 0, or a null item, falls back to the default type.
        return if (data != null && position > 0) {
            val entity: ResBuyEntity? = getItem(position - 1)
            entity?.itemType ?: super.getItemViewType(position)
        } else {
            super.getItemViewType(position)
        }
    }

    /**
     * 全屏幕按键处理
     */
    private fun resolveFullBtn(standardGSYVideoPlayer: StandardGSYVideoPlayer) {
        // Opens the player in window fullscreen, passing true for both the action-bar and
        // status-bar flags.
        standardGSYVideoPlayer.startWindowFullscreen(context, true, true)
    }
}
