/*
 * Binds a mixed feed of circle posts into a RecyclerView, choosing one of six row layouts from
 * each item's type: article, video, file, audio, vote, and a type 6 layout that gets no binding.
 * The full convert fills a row from scratch. The payload convert redraws only the group header,
 * the vote view and the audio time and progress, so audio or join-state changes can be pushed
 * without rebinding videos or images. Audio thumb taps and vote choices leave through one
 * OnItemClickAudioListener. Join-button and avatar taps go through the base adapter's child-click
 * mechanism. Video rows share the global GSY player manager, which keeps list playback muted and
 * unmutes only while a player is full screen.
 */
package com.seltavex.topeducation.business.communitycircle.fragment.adaper

import android.os.Build
import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.seltavex.topeducation.R
import com.seltavex.topeducation.business.communitycircle.bean.CircleFindEntity
import com.seltavex.topeducation.business.video.adapter.ZJYCoverVideo
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.widget.PkView
import com.seltavex.topeducation.widget.ZJYInterceptView
import com.seltavex.topeducation.widget.ZJYSeekBar

/**
 * Starts with null data, so the list is empty until the caller supplies items.
 */
class CircleFindDynamicAdapter : BaseMultiItemQuickAdapter<CircleFindEntity, BaseViewHolder>(null) {

    /**
     * Read once when the adapter is built, so isNeedPay always compares post owners against the
     * user id current at that moment.
     */
    private var userId = ""

    init {
        userId = UserRoleCheckUtil.getUserId()
        // Taps on the join icon and the group avatar are reported to the base adapter's item-child
        // click listener, not to OnItemClickAudioListener.
        addChildClickViewIds(R.id.iv_common_join)
        addChildClickViewIds(R.id.iv_photo)
        // These numbers must match the itemType values carried by CircleFindEntity; the same
        // numbers drive both convert overloads and getItemViewType.
        addItemType(1, R.layout.item_circle_article_recycler)
        addItemType(2, R.layout.item_circle_video_recycler)
        addItemType(3, R.layout.item_circle_file_recycler)
        addItemType(4, R.layout.item_circle_audio_recycler)
        addItemType(5, R.layout.item_circle_vote_recycler)
        addItemType(6, R.layout.item_circle_game_recycler)
    }

    /**
     * Full bind for a newly shown or recycled row; each branch sets every view its layout needs
     * from the item alone.
     */
    override fun convert(holder: BaseViewHolder, item: CircleFindEntity) {
        when (holder.itemViewType) {
            2 -> {
                // 视频
                holder.setText(R.id.tv_video_title, item.resName)
                val gsyVideoPlayer = holder.getView<ZJYCoverVideo>(R.id.iv_video)
                // The play tag and the row's layout position let the shared GSY manager tell which
                // row owns the current playback. A recycled holder gets a fresh builder on each
                // bind, so it never keeps the previous row's URL.
                GSYVideoOptionBuilder()
                    .setIsTouchWiget(false)
                    .setUrl(item.cdnUrl)
                    .setVideoTitle(item.title)
                    .setCacheWithPlay(true)
                    .setRotateViewAuto(true)
                    .setLockLand(false)
                    .setPlayTag("RecyclerView2List")
                    .setShowFullAnimation(true)
                    .setNeedLockFull(true)
                    .setPlayPosition(holder.layoutPosition)
                    .setVideoAllCallBack(object : GSYSampleCallBack() {
                        // A player that starts inside the list is muted, unless it is already full
                        // screen.
                        override fun onPrepared(url: String, vararg objects: Any) {
                            super.onPrepared(url, *objects)
                            if (!gsyVideoPlayer.isIfCurrentIsFullscreen) {
                                GSYVideoManager.instance()
                                    .isNeedMute = true
                            }
                        }

                        override fun onComplete(url: String?, vararg objects: Any) {
                            super.onComplete(url, *objects)
                        }

                        // Back in the list, sound is muted again, matching the rule set in
                        // onPrepared.
                        override fun onQuitFullscreen(url: String, vararg objects: Any) {
                            super.onQuitFullscreen(url, *objects)
                            GSYVideoManager.instance()
                                .isNeedMute = true
                        }

                        // Sound is on only in full screen. The title is set on currentPlayer, the
                        // full-screen copy, because the list player's own title view is hidden
                        // below.
                        override fun onEnterFullscreen(url: String, vararg objects: Any) {
                            super.onEnterFullscreen(url, *objects)
                            GSYVideoManager.instance()
                                .isNeedMute = false
                            gsyVideoPlayer.currentPlayer.titleTextView
                                .text = item.title.toString()
                        }
                    })
                    .build(gsyVideoPlayer)
                gsyVideoPlayer.titleTextView
                    .visibility = View.GONE //隐藏顶部标题

                gsyVideoPlayer.backButton
                    .visibility = View.GONE //隐藏返回标志

                gsyVideoPlayer.hiddenTopContainer()
                gsyVideoPlayer.fullscreenButton
                    .visibility = View.GONE //隐藏全屏

                // The listener stays attached even though the button is hidden, so a click on it
                // opens full screen through resolveFullBtn.
                gsyVideoPlayer.fullscreenButton
                    .setOnClickListener {
                        resolveFullBtn(gsyVideoPlayer)
                    }

                //增加封面
                gsyVideoPlayer.loadCoverImage(
                    item.fileImg,
                    R.mipmap.icon_video_cover
                )
                // Counters are shown as number plus label; for example clickCnt 12 and goodCnt 3
                // give "12阅读" and "3点赞".
                holder.setText(R.id.tv_read_num, item.clickCnt.toString() + "阅读")
                holder.setText(R.id.tv_goods_num, item.goodCnt.toString() + "点赞")
                // The group header is filled only when groupInfo exists. Once the user has joined,
                // the join icon and its word are hidden; otherwise both are shown.
                if (null != item.groupInfo) {
                    holder.setText(R.id.tv_common_groupName, item.groupInfo.groupName.toString())
                    GlideManager.loadCircleImage(
                        context,
                        item.groupInfo.groupAvatar,
                        holder.getView(R.id.iv_photo)
                    )
                    if (item.groupInfo.isHasJoin) {
                        holder.setVisible(R.id.iv_common_join, false)
                        holder.setVisible(R.id.tv_common_join_word, false)
                    } else {
                        holder.setVisible(R.id.iv_common_join, true)
                        holder.setVisible(R.id.tv_common_join_word, true)
                    }
                }

                // 拦截处理
                val interceptView = holder.getView<ZJYInterceptView>(R.id.interceptView)
                // The overlay blocks touches on the player whenever isNeedPay says the viewer must
                // pay first.
                interceptView.setIntercept(isNeedPay(item))
            }
            3 -> {
                //文件
                GlideManager.loadImageByUrl(
                    context,
                    item.fileImg,
                    holder.getView(R.id.iv_file)
                )
                holder.setText(R.id.tv_file_title, item.resName)
                // The checks are exact and case-sensitive, so "DOCX" or "xls" fall through to the
                // final else and show the PDF icon.
                if (item.extName.equals("docx") || item.extName.equals("doc")) {
                    holder.setImageResource(R.id.iv_file_type, R.mipmap.circle_icon_style_word)
                } else if (item.extName.equals("pdf")) {
                    holder.setImageResource(R.id.iv_file_type, R.mipmap.circle_file_style_pdf)
                } else if (item.extName.equals("ppt") || item.extName.equals("pptx")) {
                    holder.setImageResource(R.id.iv_file_type, R.mipmap.circle_icon_style_ppt)
                } else if (item.extName.equals("txt")) {
                    holder.setImageResource(R.id.iv_file_type, R.mipmap.circle_icon_style_txt)
                } else if (item.extName.equals("xlsx")) {
                    holder.setImageResource(R.id.iv_file_type, R.mipmap.circle_icon_style_excel)
                } else {
                    holder.setImageResource(R.id.iv_file_type, R.mipmap.circle_file_style_pdf)
                }
                holder.setText(R.id.tv_read_num, item.clickCnt.toString() + "阅读")
                holder.setText(R.id.tv_goods_num, item.goodCnt.toString() + "点赞")
                if (null != item.groupInfo) {
                    holder.setText(R.id.tv_common_groupName, item.groupInfo.groupName.toString())
                    GlideManager.loadCircleImage(
                        context,
                        item.groupInfo.groupAvatar,
                        holder.getView(R.id.iv_photo)
                    )
                    if (item.groupInfo.isHasJoin) {
                        holder.setVisible(R.id.iv_common_join, false)
                        holder.setVisible(R.id.tv_common_join_word, false)
                    } else {
                        holder.setVisible(R.id.iv_common_join, true)
                        holder.setVisible(R.id.tv_common_join_word, true)
                    }
                }
            }
            4 -> {
                //音频
                holder.setText(R.id.tv_audio_title, item.resName)
                holder.setText(R.id.tv_read_num, item.clickCnt.toString() + "阅读")
                holder.setText(R.id.tv_goods_num, item.goodCnt.toString() + "点赞")
                if (null != item.groupInfo) {
                    holder.setText(R.id.tv_common_groupName, item.groupInfo.groupName.toString())
                    GlideManager.loadCircleImage(
                        context,
                        item.groupInfo.groupAvatar,
                        holder.getView(R.id.iv_photo)
                    )
                    if (item.groupInfo.isHasJoin) {
                        holder.setVisible(R.id.iv_common_join, false)
                        holder.setVisible(R.id.tv_common_join_word, false)
                    } else {
                        holder.setVisible(R.id.iv_common_join, true)
                        holder.setVisible(R.id.tv_common_join_word, true)
                    }
                }
                val audioSeekBar = holder.getView<ZJYSeekBar>(R.id.resSeekBar)
                // The seek bar only reports the tap with the row's current position; starting or
                // pausing audio and updating the item's playing state is left to the listener.
                audioSeekBar.setOnClickThumbListener(object : ZJYSeekBar.OnClickThumbListener {
                    override fun onClickThumb() {
                        LogUtils.e("====================onClickThumb")
                        if (onItemClickListener != null) {
                            onItemClickListener?.onItemClickAudio(holder.layoutPosition)
                        }
                    }
                })
                holder.setText(R.id.tv_current, DateUtil.stringForTime(item.audioCurrentDuration))
                holder.setText(R.id.tv_total, DateUtil.stringForTime(item.duration))
                // Progress is a whole percentage of the track; for example 30000 played of 120000
                // total gives 25. A zero duration skips the division, so the bar keeps whatever
                // value it already had.
                if (item.duration > 0) {
                    audioSeekBar.progress = (item.audioCurrentDuration * 1.0 / item.duration * 100).toInt()
                }
                // The thumb image shows the action a tap will take: a pause icon while playing, a
                // play icon otherwise.
                if (item.isAudioPlaying) {
                    audioSeekBar.thumb = CommonUtil.getDrawable(R.mipmap.icon_circle_audio_pause_thumb)
                } else {
                    audioSeekBar.thumb = CommonUtil.getDrawable(R.mipmap.icon_circle_audio_play_thumb)
                }
                // Zero thumb offset and zero padding let the thumb sit flush with the bar's ends.
                // The padding is reset only on JELLY_BEAN and later.
                audioSeekBar.thumbOffset = 0
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    audioSeekBar.setPadding(0, 0, 0, 0)
                }
            }
            // The vote view draws its own options from the item; a chosen option is passed out
            // with the row's position so the caller can submit it.
            5 ->                 //投票
                holder.getView<PkView>(R.id.pkView)
                    .apply {
                        setData(item)
                        setOperationClickListener(object : PkView.OperationClickListener {
                            override fun option(option: String) {
                                if (onItemClickListener != null) {
                                    onItemClickListener?.onItemPkClick(
                                        option,
                                        holder.layoutPosition
                                    )
                                }
                            }
                        })
                    }
            // Rows of this type only inflate their layout; no item data is bound.
            6 -> {
            }
            1 -> {
                holder.setText(R.id.tv_article_title, item.title.toString())
                holder.setText(R.id.tv_desc, item.content.toString())
                // Images get rounded corners of 3 dp, converted to pixels for the current screen
                // density.
                GlideManager.loadRadiusImage(
                    context,
                    item.fileImg,
                    holder.getView(R.id.iv_img),
                    DensityUtil.dip2px(3f)
                )
                holder.setText(R.id.tv_read_num, item.clickCnt.toString() + "阅读")
                holder.setText(R.id.tv_goods_num, item.goodCnt.toString() + "点赞")
                if (null != item.groupInfo) {
                    holder.setText(R.id.tv_common_groupName, item.groupInfo.groupName.toString())
                    GlideManager.loadCircleImage(
                        context,
                        item.groupInfo.groupAvatar,
                        holder.getView(R.id.iv_photo)
                    )
                    if (item.groupInfo.isHasJoin) {
                        holder.setVisible(R.id.iv_common_join, false)
                        holder.setVisible(R.id.tv_common_join_word, false)
                    } else {
                        holder.setVisible(R.id.iv_common_join, true)
                        holder.setVisible(R.id.tv_common_join_word, true)
                    }
                }
            }
        }
    }

    /**
     * Payment is required only when the item is marked as paid, has not been bought, and the
     * viewer is neither an operator nor the post's owner. For example, a paid post by another user
     * that has not been bought returns true, so the video overlay intercepts touches.
     */
    private fun isNeedPay(item: CircleFindEntity): Boolean {
        if (!item.isHasPay || item.isHasBuy || UserRoleCheckUtil.isOperators() || UserRoleCheckUtil.isMineSelf(userId, item.uid)) {
            return false
        }
        return true
    }

    /**
     * Called with a payload list when a row is refreshed in place. super runs first, then the
     * group header for every type except 5, then the body of vote and audio rows only.
     */
    override fun convert(
        holder: BaseViewHolder,
        item: CircleFindEntity,
        payloads: List<Any>
    ) {
        super.convert(holder, item, payloads)
        if (holder.itemViewType != 5 && null != item.groupInfo) {
            holder.setText(R.id.tv_common_groupName, item.groupInfo.groupName.toString())
            GlideManager.loadCircleImage(
                context,
                item.groupInfo.groupAvatar,
                holder.getView(R.id.iv_photo)
            )
            if (item.groupInfo.isHasJoin) {
                holder.setVisible(R.id.iv_common_join, false)
                holder.setVisible(R.id.tv_common_join_word, false)
            } else {
                holder.setVisible(R.id.iv_common_join, true)
                holder.setVisible(R.id.tv_common_join_word, true)
            }
        }
        // Video, file and article rows keep their existing body on a payload refresh; only vote
        // data and audio time, progress and thumb are redrawn here, using the same rules as the
        // full bind.
        when (holder.itemViewType) {
            5 -> holder.getView<PkView>(R.id.pkView)
                .setData(item)
            4 -> {
                holder.setText(R.id.tv_current, DateUtil.stringForTime(item.audioCurrentDuration))
                holder.setText(R.id.tv_total, DateUtil.stringForTime(item.duration))
                val audioSeekBar = holder.getView<ZJYSeekBar>(R.id.resSeekBar)
                if (item.duration > 0) {
                    audioSeekBar.progress =
                        (item.audioCurrentDuration * 1.0 / item.duration * 100).toInt()
                }
                if (item.isAudioPlaying) {
                    audioSeekBar.thumb = CommonUtil.getDrawable(R.mipmap.icon_circle_audio_pause_thumb)
                } else {
                    audioSeekBar.thumb = CommonUtil.getDrawable(R.mipmap.icon_circle_audio_play_thumb)
                }
                audioSeekBar.thumbOffset = 0
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    audioSeekBar.setPadding(0, 0, 0, 0)
                }
            }
        }
    }

    /**
     * A position above 0 takes its type from the item one index earlier, so position 3 uses item
     * 2. Position 0, or a missing item, falls back to the base adapter's own type.
     */
    override fun getItemViewType(position: Int): Int {
        if (data != null && position > 0) {
            val data = getItem(position - 1)
            if (data != null) {
                return data.itemType
            }
        }
        return super.getItemViewType(position)
    }

    /**
     * One listener receives both audio thumb taps and vote option choices; it stays null until one
     * of the setters below is called.
     */
    private var onItemClickListener: OnItemClickAudioListener? = null

    /**
     * Returns the listener set by either setter below, or null if none was set.
     */
    fun getOnItemClickListener_2(): OnItemClickAudioListener? {
        return onItemClickListener
    }

    /**
     * Accepts null, so a caller can clear the listener; the next audio or vote tap then does
     * nothing.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickAudioListener?) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Writes the same field as setOnItemClickListener; whichever setter runs last wins.
     */
    fun setOnItemClickAudioListener(onItemClickListener: OnItemClickAudioListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Positions passed to these callbacks are layout positions taken at the moment of the tap.
     */
    interface OnItemClickAudioListener {
        fun onItemClickAudio(position: Int)
        fun onItemPkClick(option: String, position: Int)
    }

    /**
     * 全屏幕按键处理
     */
    private fun resolveFullBtn(standardGSYVideoPlayer: StandardGSYVideoPlayer) {
        // Opens the player in the library's window-level full screen, which triggers the
        // onEnterFullscreen callback that unmutes and sets the title.
        standardGSYVideoPlayer.startWindowFullscreen(context, true, true)
    }
}
