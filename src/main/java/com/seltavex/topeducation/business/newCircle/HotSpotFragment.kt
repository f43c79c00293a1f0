/*
 * Shows a paged vertical list of articles under a header that holds two topic lists: a horizontal
 * card list, where a logged-in user can vote like or dislike once per topic, and a vertical
 * topic-news list. initData builds the adapters and header, wires refresh and load-more to the
 * shared page counter, then calls getData. getData asks the presenter for one page of articles and
 * for the header topics. The presenter answers through discoverChoice and hotspotCommonNews, which
 * fill the adapters, while showListError rolls the page back. A MessageEvent whose what is 101
 * restarts loading from page 1.
 */
package com.seltavex.topeducation.business.newCircle

import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.HotSpotNews
import com.seltavex.topeducation.business.NewHotSpotBean
import com.seltavex.topeducation.business.article.ArticleDetailActivity
import com.seltavex.topeducation.business.article.bean.ArticleEntity
import com.seltavex.topeducation.business.classify.detail.ArticleClassifyDetailActivity
import com.seltavex.topeducation.business.newCircle.adapter.HotSpotAdapter
import com.seltavex.topeducation.business.newCircle.hotspot.adapter.HotSpotTopicCardAdapter
import com.seltavex.topeducation.business.newCircle.hotspot.adapter.HotSpotTopicNewAdapter
import com.seltavex.topeducation.persenter.HotSpotListPresenter
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.HotSpotListView
import com.seltavex.topeducation.widget.MessageEvent
import kotlinx.android.synthetic.main.frag_hot_spot.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HotSpotFragment : BaseFragment<HotSpotListView, HotSpotListPresenter>(), HotSpotListView {

    private lateinit var mHotSpotTopicNewAdapter: HotSpotTopicNewAdapter
    private lateinit var mCardHotSpotCardAdapter: HotSpotTopicCardAdapter
    private lateinit var headView: View
    private lateinit var hotSpotAdapter: HotSpotAdapter

    /**
     * Holds the 1-based page last requested. Load-more raises it before fetching, while refresh
     * and the event reset it to 1.
     */
    var page = 1
    /**
     * Read once in initData and sent with every presenter request and vote.
     */
    var uid = ""

    override fun initView(view: View) {}

    override fun initData() {
        // EventBus throws if the same subscriber registers twice, so the check lets initData run
        // again safely.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        uid = UserRoleCheckUtil.userId
        recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        hotSpotAdapter = HotSpotAdapter()
        recyclerView.adapter = hotSpotAdapter
        hotSpotAdapter.setEmptyView(R.layout.layout_empty_comon_list)
        hotSpotAdapter.setOnItemClickListener { _, _, position ->
            activity?.apply {
                val articleEntity: ArticleEntity? = hotSpotAdapter.getItem(position) as ArticleEntity?
                ArticleDetailActivity.start(requireActivity(), articleEntity?.news_id)
            }
        }

        hotSpotAdapter.setOnItemChildClickListener { _, view, _ ->
            when (view.id) {
            }
        }


        // Must follow the creation of hotSpotAdapter, because addHeadView attaches the header to
        // it.
        addHeadView()
        (refreshLayout.layoutParams as RelativeLayout.LayoutParams).topMargin = DensityUtil.getStatusBarHeight()
        reFreshLayoutInit(refreshLayout)
        // For example, at page 2 a load-more sets page to 3 and requests page 3; if that fails,
        // showListError sets it back to 2.
        refreshLayout.setOnLoadMoreListener {
            page++;
            getData()
        }

        refreshLayout.setOnRefreshListener {
            page = 1
            getData()
        }


        getData()
    }

    private fun addHeadView() {
        headView = LayoutInflater.from(activity).inflate(R.layout.layout_headview_hotspot, null)
        hotSpotAdapter.addHeaderView(headView)
        //增加粗体
        headView.findViewById<TextView>(R.id.tv_title).paint.isFakeBoldText = true

        mCardHotSpotCardAdapter = HotSpotTopicCardAdapter()
        // Votes only count when the user is logged in and the card's hasLike is 2. A tap sends the
        // vote and sets hasLike to 1 or 0 locally without waiting for the reply, so later taps on
        // the same card are ignored.
        mCardHotSpotCardAdapter.setOnItemChildClickListener { _, view, position ->
            if (UserRoleCheckUtil.authIsLogin(requireActivity())) {
                val item = mCardHotSpotCardAdapter.getItem(position) as HotSpotNews
                if (item.hasLike == 2) {
                    if (UserRoleCheckUtil.authIsLoginToast(requireActivity())) {
                        when (view.id) {
                            R.id.rl_agree -> {
                                //喜欢
                                val animationView = mCardHotSpotCardAdapter.getViewByPosition(
                                    position,
                                    R.id.lottieAnimationView
                                ) as LottieAnimationView
                                mPresenter.hasLikeHotspotCommonNews(uid, item.id, 1)
                                item.apply {
                                    item.hasLike = 1
                                }
                                // Passes the item as payload so only this card rebinds with its
                                // new hasLike value.
                                mCardHotSpotCardAdapter.notifyItemChanged(position, item)
                                if (animationView != null) {
                                    startLottieAnimation("praise.json", animationView)
                                }
                            }

                            R.id.rl_oppose -> {
                                //不喜欢

                                val animationView = mCardHotSpotCardAdapter.getViewByPosition(
                                    position,
                                    R.id.lottieAnimationView
                                ) as LottieAnimationView
                                mPresenter.hasLikeHotspotCommonNews(uid, item.id, 0)
                                item.apply {
                                    item.hasLike = 0
                                }
                                mCardHotSpotCardAdapter.notifyItemChanged(position, item)
                                if (animationView != null) {
                                    startLottieAnimation("boost.json", animationView)
                                }
                            }
                            else -> {
                            }
                        }
                    }
                }
            }
        }


        // Opening a topic needs no login, unlike voting.
        mCardHotSpotCardAdapter.setOnItemClickListener { _, _, position ->
            val item = mCardHotSpotCardAdapter.getItem(position) as HotSpotNews
            ArticleClassifyDetailActivity.start(requireActivity(), item.id, true)
        }
        headView.findViewById<RecyclerView>(R.id.rv_topic_card).let {
            it.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            it.adapter = mCardHotSpotCardAdapter
        }


        // Topic-news rows only open the topic; they have no vote buttons.
        mHotSpotTopicNewAdapter = HotSpotTopicNewAdapter()
        mHotSpotTopicNewAdapter.setOnItemClickListener { _, _, position ->
            val item = mHotSpotTopicNewAdapter.getItem(position) as HotSpotNews
            ArticleClassifyDetailActivity.start(requireActivity(), item.id, true)
        }
        headView.findViewById<RecyclerView>(R.id.rv_topic_news).let {
            it.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            it.adapter = mHotSpotTopicNewAdapter
        }

    }

    /**
     * setAnimation with a String loads the named Lottie file from the app assets. Progress is
     * reset to 0 so a repeated vote replays from the start, and the view is doubled in size before
     * playing.
     */
    private fun startLottieAnimation(url: String, mLottieAnimationView: LottieAnimationView) {
        mLottieAnimationView.visibility = View.VISIBLE
        mLottieAnimationView.setClipToCompositionBounds(true)
        mLottieAnimationView.setAnimation(url)
        mLottieAnimationView.progress = 0F
        mLottieAnimationView.scaleX = 2F
        mLottieAnimationView.scaleY = 2F
        mLottieAnimationView.playAnimation()
    }

    /**
     * Stepping back only above 1 keeps page at 1 or more, so a failed load-more is retried with
     * the same number. Both indicators are stopped because either gesture may have caused the
     * request.
     */
    override fun showListError() {
        super.showListError()
        if (page > 1) {
            page--
        }
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }


    private fun getData() {
        if (page != 1 && hotSpotAdapter != null) {
            val size: Int = hotSpotAdapter.data.size
        }
        // Each fetch, including load-more, also reloads the header topics, so the two callbacks
        // can arrive in either order.
        mPresenter.discoverChoice(page, uid, "")
        mPresenter.hotspotCommonNews(uid)
    }

    override fun createPresenter(): HotSpotListPresenter = HotSpotListPresenter()
    override fun provideContentViewId(): Int = R.layout.frag_hot_spot

    /**
     * A null bean leaves both header lists as they were. Each non-null list replaces its adapter's
     * contents rather than appending.
     */
    override fun hotspotCommonNews(bean: NewHotSpotBean?) {
        hideLoading()
        if (bean != null) {
            mCardHotSpotCardAdapter.setNewInstance(bean.hasLikeCommonNewsVOList as ArrayList<HotSpotNews>)
            mHotSpotTopicNewAdapter.setNewInstance(bean.hotspotTopicNewsEntities as ArrayList<HotSpotNews>)
        }
    }

    /** MainActivity calls this when the daily card has finished dropping in; this tab keeps its state. */
    fun onShowScope() {}

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because the handler refetches and then touches the adapters and
     * the refresh layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        if (event.what == 101) {
            page = 1
            getData()
        }
    }

    override fun discoverChoice(list: MutableList<out ArticleEntity>?) {
        // The indicators stop before the null check, so an empty reply still ends the spinner.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // A null or empty list keeps the current rows, even when page is 1.
        if (list != null && list.isNotEmpty()) {
            // Page 1 replaces the rows, and later pages append. For example, 10 rows plus a page 2
            // of 10 gives 20 rows.
            if (page == 1) {
                hotSpotAdapter.setNewInstance(list as ArrayList<ArticleEntity>)
            } else {
                hotSpotAdapter.addData(list)
            }
        }
    }
}
