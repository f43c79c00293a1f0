/*
 * Shows a paged feed of circle posts under a header that holds a horizontal strip of recommended
 * groups, and routes taps to detail, payment or order screens. initData wires both adapters, the
 * refresh layout and the shared audio player, then asks the presenter for the first feed page and
 * the recommended groups; the presenter answers through getCircleFinds and getGroupList. page,
 * bufferTime, gradeId and subjectId together form the feed query, and every reload sets page to 1
 * before calling getData. Audio playback state lives in mAudioEntity and mAudioPlayPos and is
 * updated from the player's progress callbacks. EventBus messages trigger reloads between
 * registration in initView and unregistration in onDestroy.
 */
package com.seltavex.topeducation.business.communitycircle.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltavex.topeducation.R
import com.seltavex.topeducation.audio.AudioPlayerPlus
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.communitycircle.CommunityCircleDetailActivity
import com.seltavex.topeducation.business.communitycircle.FindCircleListActivity
import com.seltavex.topeducation.business.communitycircle.adapter.CircleRecommendAdapter
import com.seltavex.topeducation.business.communitycircle.article.CircleArticleDetailActivity
import com.seltavex.topeducation.business.communitycircle.audio.AudioDetailActivity
import com.seltavex.topeducation.business.communitycircle.bean.CircleFindEntity
import com.seltavex.topeducation.business.communitycircle.fragment.adaper.CircleFindDynamicAdapter
import com.seltavex.topeducation.business.communitycircle.order.JoinCirclePayActivity
import com.seltavex.topeducation.business.communitycircle.pk.CirclePkDetailActivity
import com.seltavex.topeducation.business.communitycircle.video.ResPlaceOrderActivity
import com.seltavex.topeducation.business.filebrower.FileBrowseActivity
import com.seltavex.topeducation.business.video.VideoPlayerDetailActivity
import com.seltavex.topeducation.persenter.CircleFindPresenter
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.CircleFindView
import com.seltavex.topeducation.widget.MessageEvent
import kotlinx.android.synthetic.main.frag_new_circle_find.*
import kotlinx.android.synthetic.main.item_new_circle_find_header_view.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FindCircleFragment : BaseFragment<CircleFindView, CircleFindPresenter>(), CircleFindView {
    /**
     * Feed page to request; 1 means a fresh load that replaces the list, higher values append to
     * it.
     */
    private var page = 1
    /**
     * Read from SpUtil in initData and sent with feed, join and vote requests; empty until then.
     */
    private var userId: String = ""
    private var mDynamicAdapter: CircleFindDynamicAdapter? = null
    private lateinit var mHeadView: View
    private var mRecommendAdapter: CircleRecommendAdapter? = null
    /**
     * Feed item whose audio is current; the player callbacks write its playing flag and durations.
     * Null until the first audio tap.
     */
    private var mAudioEntity: CircleFindEntity? = null
    /**
     * Adapter position, header included, of the current audio item, or -1 when nothing has been
     * played; tapping the same position toggles pause and resume instead of restarting.
     */
    private var mAudioPlayPos = -1
    /**
     * Number of header views on the feed adapter, matching the single header added in addHeadView;
     * added to a data index to get the adapter position, so data index 0 is adapter position 1.
     */
    private var mHeadCount = 1
    private var gradeId: String = ""
    private var subjectId: String = ""
    /**
     * Cursor sent with feed requests: empty on page 1, otherwise the createTime of the last loaded
     * item.
     */
    var bufferTime: String = ""

    companion object {
        /**
         * Packs type into the arguments bundle so it survives fragment recreation.
         */
        fun newInstance(type: String = ""): FindCircleFragment {
            val bundle = Bundle().also {
                it.putString("type", type)
            }
            return FindCircleFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun createPresenter(): CircleFindPresenter {
        return CircleFindPresenter()
    }

    override fun provideContentViewId(): Int {
        return R.layout.frag_new_circle_find
    }

    override fun initView(view: View) {
        // Paired with unregister in onDestroy; without it onMessageEvent receives no reload
        // messages.
        EventBus.getDefault().register(this)
    }

    override fun initData() {
        // Filters are loaded before the first getData so the initial request already carries the
        // saved grade and subject.
        userId = SpUtil.getString("userId", "")
        subjectId = SpUtil.getString("subjectId", "")
        gradeId = SpUtil.getString("gradeId", "")
        mDynamicAdapter = CircleFindDynamicAdapter()
        reFreshLayoutInit(refreshLayout)
        // Load more raises page before getData so getData uses the last item's createTime as
        // cursor; pull to refresh goes back to page 1 and also reloads the recommended strip.
        refreshLayout.setOnLoadMoreListener {
            page += 1
            getData()
        }
        refreshLayout.setOnRefreshListener {
            page = 1
            getData()
            getCircleRecommend()
        }
        recyclerView.run {
            layoutManager = LinearLayoutManager(activity)
            adapter = mDynamicAdapter
        }
        // Must run after the adapter is created, since the header is attached through
        // mDynamicAdapter, and after the layout exists, since the header is inflated against
        // recyclerView.
        addHeadView()
        initAudioPlayer()
        // position is used directly as a data index for getItem, while rebinding uses position +
        // mHeadCount, so this listener's position excludes the header.
        mDynamicAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = mDynamicAdapter?.getItem(position)
            when (view.id) {
                R.id.iv_photo -> {
                    CommunityCircleDetailActivity.start(activity!!, item?.groupId.toString())
                }
                R.id.iv_common_join -> {
                    item?.groupInfo?.let {
                        // An already joined group does nothing. A paid group not yet bought opens
                        // the pay screen; otherwise the join request is sent and the flag is set
                        // to true at once, before any reply, so the button updates immediately.
                        if (!it.isHasJoin) {
                            if (it.isHasPay && !it.isHasBuy) {
                                JoinCirclePayActivity.start(activity!!, it.groupId.toString())
                            } else {
                                mPresenter.joinGroup(userId, it.groupId.toString())
                                it.isHasJoin = !it.isHasJoin
                                mDynamicAdapter?.notifyItemChanged(position + mHeadCount, item)
                                // Other feed posts from the same group show the same join button,
                                // so they are marked joined as well.
                                notifyItemEqualGroupIdJoinStatus(it.groupId.toString())
                            }
                        }
                    }
                }
            }
        }
        mDynamicAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = mDynamicAdapter?.getItem(position)
            item?.let {
                // itemType picks the screen: 1 opens the article detail, 5 the PK detail; 2, 3 and
                // 4 open the video, file or audio screen only when isNeedPay allows it, and
                // otherwise the order screen with the same type number. Other values do nothing.
                when (it.itemType) {
                    1 -> {
                        CircleArticleDetailActivity.start(activity!!, it.bizId.toString())
                    }
                    2 -> {
                        if (isNeedPay(it)) {
                            VideoPlayerDetailActivity.start(
                                activity!!,
                                it.bizId.toString()
                            )
                        } else {
                            ResPlaceOrderActivity.start(
                                activity!!,
                                it.bizId.toString(),
                                type = 2
                            )
                        }
                    }
                    3 -> {
                        if (isNeedPay(it)) {
                            FileBrowseActivity.start(activity!!, it.bizId.toString())
                        } else {
                            ResPlaceOrderActivity.start(
                                activity!!,
                                it.bizId.toString(),
                                type = 3
                            )
                        }
                    }
                    4 -> {
                        if (isNeedPay(it)) {
                            AudioDetailActivity.start(activity!!, it.bizId.toString())
                        } else {
                            ResPlaceOrderActivity.start(
                                activity!!,
                                it.bizId.toString(),
                                type = 4
                            )
                        }
                    }
                    5 -> {
                        CirclePkDetailActivity.start(activity!!, it.bizId.toString())
                    }
                }
            }
        }
        mDynamicAdapter?.setOnItemClickAudioListener(object :
            CircleFindDynamicAdapter.OnItemClickAudioListener {
            override fun onItemClickAudio(pos: Int) {
                // pos from this listener is an adapter position, so the header count is subtracted
                // for getItem, while pos itself is stored and used for rebinding.
                val item = mDynamicAdapter?.getItem(pos - (mHeadCount))
                item?.let {
                    if (isNeedPay(it)) {
                        // Switching to another audio item first clears the playing flag of the
                        // previous one and rebinds its row, so the old row stops showing as
                        // playing.
                        if (mAudioPlayPos != pos && mAudioEntity != null) {
                            //说明开始播放的不是同一个
                            mAudioEntity!!.isAudioPlaying = false
                            mDynamicAdapter?.notifyItemChanged(mAudioPlayPos, mAudioEntity)
                        }
                        mAudioEntity = mDynamicAdapter?.getItem(pos - mHeadCount)
                        mAudioEntity?.run {
                            // Same row toggles the player. A new row stores its position and
                            // starts playback of cdnUrl; the playing flag is set later in
                            // onPrepared.
                            if (mAudioPlayPos == pos) {
                                if (AudioPlayerPlus.getInstance(activity).isPlaying) {
                                    AudioPlayerPlus.getInstance(activity).pause()
                                } else {
                                    AudioPlayerPlus.getInstance(activity).resume()
                                }
                            } else {
                                mAudioPlayPos = pos
                                AudioPlayerPlus.getInstance(activity)
                                    .play(this.cdnUrl)
                            }
                        }
                    } else {
                        ResPlaceOrderActivity.start(
                            activity!!,
                            it.bizId.toString(),
                            type = 4
                        )
                    }
                }

            }

            override fun onItemPkClick(option: String, pos: Int) {
                val item = mDynamicAdapter?.getItem(pos - (mHeadCount))
                // The vote is sent and the row at adapter position pos is rebound right away; the
                // item is not changed here.
                mPresenter.pkVote(
                    item?.bizId.toString(), userId, option
                )
                mDynamicAdapter?.notifyItemChanged(pos, item)
            }
        })
        getData()
        getCircleRecommend()
    }

    /**
     * True when the user may open the content without paying: already bought, not a paid item, the
     * user is an operator, or the user posted it. Example: isHasPay true and isHasBuy false on
     * another user's post gives false unless the user is an operator.
     */
    private fun isNeedPay(item: CircleFindEntity): Boolean {
        return item.isHasBuy || !item.isHasPay || UserRoleCheckUtil.isOperators() || UserRoleCheckUtil.isMineSelf(
            userId,
            item.uid
        )
    }

    private fun getCircleRecommend() {
        // Requests page 1 of the recommend list; the answer arrives in getGroupList.
        mPresenter.getGroupList(1, "recommend", "")
    }

    private fun initAudioPlayer() {
        // The player comes from getInstance; onDestroy later sets an empty listener in place of
        // this one.
        AudioPlayerPlus.getInstance(activity)
            .setOnProgressListener(object : AudioPlayerPlus.OnProgressListener {
                override fun onComplete() {
                    mAudioEntity?.run {
                        isAudioPlaying = false
                        // On completion both duration and current position are set to the full
                        // length, so the row shows a finished track.
                        duration = AudioPlayerPlus.getInstance(activity).duration.toLong()
                        audioCurrentDuration =
                            AudioPlayerPlus.getInstance(activity).duration.toLong()
                        mDynamicAdapter?.notifyItemChanged(mAudioPlayPos, mAudioEntity)
                    }
                }

                override fun onPrepared() {
                    mAudioEntity?.let {
                        it.isAudioPlaying = true
                        mDynamicAdapter?.notifyItemChanged(mAudioPlayPos, mAudioEntity)
                    }
                    // Playback is started here once the source is prepared, after the row is
                    // flagged as playing.
                    AudioPlayerPlus.getInstance(activity).start()
                }

                override fun onProgress(current: Long, total: Long) {
                    mAudioEntity?.let {
                        // The flag is read from the player on each tick so the row follows the
                        // player's actual state.
                        it.isAudioPlaying = AudioPlayerPlus.getInstance(activity).isPlaying
                        it.audioCurrentDuration = current
                        it.duration = total
                        mDynamicAdapter?.notifyItemChanged(mAudioPlayPos, mAudioEntity)
                    }
                }

                override fun onPause() {
                    mAudioEntity?.let {
                        it.isAudioPlaying = false
                        mDynamicAdapter?.notifyItemChanged(mAudioPlayPos, mAudioEntity)
                    }
                }

            })
    }

    fun getData() {
        // The cursor is taken only when more than one item is loaded; with zero or one item the
        // previous bufferTime is kept. Example: on page 2 with 20 items loaded, bufferTime becomes
        // the createTime of the item at index 19.
        if (page != 1) {
            mDynamicAdapter?.let {
                if (it.data.size > 1) {
                    bufferTime = it.getItem(it.data.size - 1).createTime
                }
            }
        } else {
            bufferTime = ""
        }
        mPresenter.getCircleFinds(page, userId, bufferTime, gradeId, subjectId)
    }

    /**
     * A new grade or subject restarts at page 1, so the feed is replaced rather than appended.
     */
    fun selectGrade(gradeId: String, subjectId: String) {
        page = 1
        this.gradeId = gradeId
        this.subjectId = subjectId
        getData()
    }

    private fun addHeadView() {
        mHeadView = LayoutInflater.from(activity)
            .inflate(R.layout.item_new_circle_find_header_view, recyclerView, false)
        // The header holds its own horizontal recyclerView for the recommended groups.
        mDynamicAdapter?.addHeaderView(mHeadView)
        mRecommendAdapter = CircleRecommendAdapter()
        mHeadView.recyclerView.run {
            layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            adapter = mRecommendAdapter
        }
        mRecommendAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = mRecommendAdapter?.getItem(position)
            item?.let {
                // localType 1 marks the entry put first in getGroupList, which opens the full
                // circle list instead of a single circle.
                if (it.localType == 1) {
                    FindCircleListActivity.start(activity!!)
                } else {
                    CommunityCircleDetailActivity.start(
                        activity!!,
                        item.groupId.toString()
                    )
                }
            }
        }
        mRecommendAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_join -> {
                    val item = mRecommendAdapter?.getItem(position)
                    //加入群组
                    item?.let {
                        // Same join rules as the feed's join button, but only this row is rebound;
                        // feed posts of the same group are not updated here.
                        if (!it.isHasJoin) {
                            if (it.isHasPay && !it.isHasBuy) {
                                JoinCirclePayActivity.start(
                                    activity!!,
                                    it.groupId.toString()
                                )
                            } else {
                                mPresenter.joinGroup(
                                    userId,
                                    it.groupId.toString()
                                )
                                it.isHasJoin = !it.isHasJoin
                                mRecommendAdapter?.notifyItemChanged(position, it)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun notifyItemEqualGroupIdJoinStatus(groupId: String) {
        // Compares the post's own groupId and sets groupInfo.isHasJoin; the data index plus
        // mHeadCount gives the adapter position to rebind.
        mDynamicAdapter?.data?.forEachIndexed { index, item ->
            item?.let {
                if (groupId == it.groupId) {
                    it.groupInfo.isHasJoin = true
                    mDynamicAdapter?.notifyItemChanged(index + mHeadCount, it)
                }
            }
        }
    }

    override fun getGroupList(list: List<CircleGroupEntity>?) {
        // A null or empty reply leaves the current strip unchanged. Otherwise an entry with
        // localType 1 is put first, so 3 groups give 4 items with the list entry at position 0.
        if (!list.isNullOrEmpty()) {
            val newList = mutableListOf<CircleGroupEntity>().apply {
                val entity = CircleGroupEntity().apply {
                    localType = 1
                }
                add(entity)
                addAll(list)
            }
            mRecommendAdapter?.setNewInstance(newList)
        }
    }

    override fun joinSuccess() {
        showToast("加入成功")
    }

    override fun getCircleFinds(list: List<CircleFindEntity>?) {
        // Both finish calls run on every reply, so whichever spinner started the request stops.
        hideLoading()
        refreshLayout.finishLoadMore()
        refreshLayout.finishRefresh()
        // The list is cast to ArrayList, so the presenter must deliver that type. Page 1 replaces
        // the data and later pages append; an empty page 1 clears the feed, while an empty later
        // page leaves it as is with page still raised.
        if (!list.isNullOrEmpty()) {
            if (page == 1) {
                mDynamicAdapter?.setNewInstance(list as ArrayList<CircleFindEntity>)
            } else {
                mDynamicAdapter?.addData(list as ArrayList<CircleFindEntity>)
            }
        } else {
            if (page == 1) {
                mDynamicAdapter?.setNewInstance(mutableListOf())
            }
        }
    }

    /**
     * Delivered on the main thread, so the adapter and refresh layout can be touched directly.
     * 3004 and 6004 reload only the feed; 3026 and 3037 also reload the recommended strip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.what) {
            3004 -> {
                page = 1
                getData()
            }
            3026 -> {
                page = 1
                getData()
                getCircleRecommend()
            }
            3037 -> {
                page = 1
                getData()
                getCircleRecommend()
            }
            6004 -> {
                page = 1
                getData()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The empty listener keeps the shared player's callbacks away from this fragment's adapter
        // and views after destruction.
        AudioPlayerPlus.getInstance(activity)
            .setOnProgressListener(object : AudioPlayerPlus.OnProgressListener {
                override fun onComplete() {}
                override fun onPrepared() {}
                override fun onProgress(current: Long, total: Long) {}
                override fun onPause() {}
            })
        // Pauses only when audio was started from this fragment and the player is still playing.
        if (mAudioPlayPos != -1 && AudioPlayerPlus.getInstance(activity).isPlaying) {
            AudioPlayerPlus.getInstance(activity).pause()
        }
    }
}
