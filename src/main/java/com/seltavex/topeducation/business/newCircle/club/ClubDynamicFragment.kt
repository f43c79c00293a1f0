/*
 * Shows a club feed: a list of dynamics with a header holding up to three topics, a two-column
 * interest club grid and a gardener group list. initView builds the adapters, inflates the header
 * and asks the presenter for both the dynamics and the club summary. The presenter replies through
 * havMatList, which fills the feed, and queryNewClubs, which fills the header. EventBus messages
 * delivered on the main thread reload data or patch one row in place, and the subscription lasts
 * from initView until onDestroy.
 */
package com.seltavex.topeducation.business.newCircle.club

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ObjectUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.ClubActivityEntity2
import com.seltavex.topeducation.business.ClubBean
import com.seltavex.topeducation.business.ClubDynamicEntity
import com.seltavex.topeducation.business.ClubGroup
import com.seltavex.topeducation.business.ClubTopic
import com.seltavex.topeducation.business.classify.detail.ArticleClassifyDetailActivity
import com.seltavex.topeducation.business.communitycircle.bean.CircleDynamicEntity
import com.seltavex.topeducation.business.newCircle.club.adapter.ClubDynamicAdapter
import com.seltavex.topeducation.business.newCircle.club.adapter.ClubInterestAdapter
import com.seltavex.topeducation.business.newCircle.club.adapter.GardenerGroupAdapter
import com.seltavex.topeducation.business.newCircle.club.detail.ClubDetailActivity
import com.seltavex.topeducation.business.newCircle.club.gardenergroup.ClubDynamicDetailActivity
import com.seltavex.topeducation.business.newCircle.club.gardenergroup.GardenerGroupActivity
import com.seltavex.topeducation.business.newCircle.club.mvp.presenter.ClubDynamicPresenter
import com.seltavex.topeducation.business.newCircle.club.mvp.view.ClubDynamicView
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.utils.common.ListUtil
import com.seltavex.topeducation.utils.common.isBold
import com.seltavex.topeducation.widget.MessageEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as both the MVP view for ClubDynamicPresenter and an EventBus subscriber, so the
 * presenter's callbacks and the bus events all write to the same adapters and header view.
 */
class ClubDynamicFragment : BaseFragment<ClubDynamicView, ClubDynamicPresenter>(), ClubDynamicView {
    /**
     * Read once in initView and reused for every feed request and like call, so it does not follow
     * a later change of user while this fragment lives.
     */
    private var uid = ""
    private lateinit var dynamicAdapter: ClubDynamicAdapter
    /**
     * Only ever set to 1 in this class; havMatList replaces the list when it is 1 and appends
     * otherwise.
     */
    private var page = 1
    /**
     * Must be inflated by addHeadView before queryNewClubs runs, because that callback reads
     * header views without checking and a lateinit read before then throws.
     */
    private lateinit var mHeadView: View
    private lateinit var mClubInterestAdapter: ClubInterestAdapter
    private lateinit var mGardenerGroupAdapter: GardenerGroupAdapter

    /**
     * Runs with the fragment view already created, which is why requireView() can be used here
     * instead of the passed view.
     */
    override fun initView(view: View) {
        // Paired with the unregister in onDestroy; registering twice on the same instance would
        // make EventBus throw.
        EventBus.getDefault().register(this)
        uid = UserRoleCheckUtil.getUserId()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(
                requireActivity(),
                RecyclerView.VERTICAL,
                false
            )
        // Created before addHeadView, which adds the header to this adapter.
        dynamicAdapter = ClubDynamicAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = dynamicAdapter
        dynamicAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                i: Int
            ) {
                // The item's id is turned into a string and handed to the detail screen.
                val item = dynamicAdapter.getItem(i)
                ClubDynamicDetailActivity.start(
                    requireActivity(),
                    item.id.toString()
                )
            }
        })
        dynamicAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                if (view.id == R.id.tv_goodCnt) {
                    // If the login check fails, the tap ends here and neither the local count nor
                    // the server is touched.
                    if (!UserRoleCheckUtil.authIsLogin(requireActivity())) {
                        return
                    }
                    //动态点赞
                    val dynamic = dynamicAdapter.getItem(position)
                    if (dynamic != null) {
                        // The change is applied locally before the server is asked, so the row
                        // updates at once. For example, hasGood false with goodCnt 5 becomes true
                        // with 6, and getActionType then sends 0.
                        dynamic!!.hasGood = !dynamic!!.hasGood
                        if (dynamic!!.hasGood) {
                            dynamic!!.goodCnt++
                        } else {
                            dynamic!!.goodCnt--
                        }
                        mPresenter!!.clickGoodDynamic(
                            getActionType(dynamic!!.hasGood),
                            uid, dynamic!!.id.toString()
                        )
                        // +1 skips the header view
                        dynamicAdapter.notifyItemChanged(position + 1, dynamic)
                    }
                }
            }
        })
        // The shared refresh setup runs first, then load-more is turned off, so pull-to-refresh is
        // the only gesture that fetches again.
        reFreshLayoutInit(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    // Reset before getData so the result replaces the list rather than being
                    // appended.
                    page = 1
                    getData()
                    //获取俱乐部主题集合
                    mPresenter!!.queryNewClubs()
                }
            })
        // The header must exist before the first requests go out, since their callbacks fill
        // header views.
        addHeadView()
        getData()

        //获取俱乐部主题集合
        mPresenter!!.queryNewClubs()

    }

    private fun addHeadView() {
        // Inflated against the feed RecyclerView but not attached (false), so its layout params
        // come from that parent while the adapter owns where it is placed.
        mHeadView =
            LayoutInflater.from(requireActivity()).inflate(
                R.layout.layout_club_dynamic_head_view,
                requireView().findViewById<RecyclerView>(R.id.recyclerView), false
            );
        // The header takes adapter position 0, which is why feed row updates elsewhere add one to
        // a data index.
        dynamicAdapter.addHeaderView(mHeadView);
        mGardenerGroupAdapter = GardenerGroupAdapter()
        mHeadView.findViewById<RecyclerView>(R.id.rv_circle).layoutManager =
            LinearLayoutManager(
                requireActivity(),
                RecyclerView.VERTICAL,
                false
            )
        mHeadView.findViewById<RecyclerView>(R.id.rv_circle).adapter = mGardenerGroupAdapter

        mHeadView.findViewById<TextView>(R.id.tv_club_title).isBold();
        mHeadView.findViewById<TextView>(R.id.tv_gardener_title).isBold();


        mGardenerGroupAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // The click position indexes the gardener group adapter's own data, so the cast
                // expects a ClubGroup there.
                val item: ClubGroup = adapter.getItem(position) as ClubGroup
                GardenerGroupActivity.start(
                    requireActivity(),
                    item.groupId.toString()
                )
            }
        })

        mClubInterestAdapter = ClubInterestAdapter()
        // Two columns, so interest clubs are laid out in pairs.
        mHeadView.findViewById<RecyclerView>(R.id.rv_club).layoutManager =
            GridLayoutManager(
                requireActivity(), 2,
            )
        mHeadView.findViewById<RecyclerView>(R.id.rv_club).adapter = mClubInterestAdapter

        mClubInterestAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {

                // The cast expects this adapter's data to hold ClubActivityEntity2 items, as set
                // in queryNewClubs.
                val item: ClubActivityEntity2 = adapter.getItem(position) as ClubActivityEntity2
                ClubDetailActivity.start(
                    requireActivity(),
                    item.id.toString()
                )
            }
        })

        mHeadView.findViewById<ImageView>(R.id.iv_interest_club_more)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    InterestClubActivity.start(requireActivity())
                }
            })
    }

    /**
     * Requests the current page for the stored user with an empty third argument; the answer
     * arrives in havMatList.
     */
    private fun getData() {
        mPresenter!!.clubDynamics(page, uid, "")
    }

    override fun createPresenter(): ClubDynamicPresenter? {
        return ClubDynamicPresenter()
    }

    override fun provideContentViewId(): Int {
        return R.layout.frag_base_common
    }

    override fun initData() {
    }

    /**
     * Presenter callback for the feed. Both the load-more and refresh indicators are stopped
     * first, so the spinner ends on every reply, even an empty one.
     */
    override fun havMatList(datalList: List<ClubDynamicEntity>?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        // A null or empty reply leaves the current rows in place, even on page 1.
        if (ListUtil.isNotEmpty(datalList)) {
            if (page == 1) {
                // Both branches cast the list to ArrayList, so the presenter must pass that
                // concrete type or the cast throws.
                dynamicAdapter.setNewInstance(datalList as ArrayList<ClubDynamicEntity>)
            } else {
                dynamicAdapter.addData(datalList as ArrayList<ClubDynamicEntity>)
            }
        }
    }

    /**
     * Presenter callback for the header. Loading is hidden before the null check, so a null bean
     * still clears the loading state but changes no header view.
     */
    override fun queryNewClubs(bean: ClubBean?) {
        hideLoading()
        if (bean == null) return
        //话题
        val topicList: List<ClubTopic>? = bean.topicVO
        // Hidden first, so a null topic list leaves the topic block hidden.
        mHeadView.findViewById<LinearLayout>(R.id.ll_topic).visibility = View.GONE
        if (topicList != null) {

            mHeadView.findViewById<LinearLayout>(R.id.ll_topic).visibility = View.VISIBLE
            // One topic shows slot 1 only and removes slots 2 and 3 with GONE.
            if (topicList.size == 1) {
                mHeadView.findViewById<RelativeLayout>(R.id.rl_topic_1).visibility = View.VISIBLE
                mHeadView.findViewById<LinearLayout>(R.id.ll_topic_2).visibility = View.GONE
                mHeadView.findViewById<LinearLayout>(R.id.ll_topic_3).visibility = View.GONE
                // Each count is the topic's browseCnt followed by a tab and the views label.
                mHeadView.findViewById<TextView>(R.id.tv_clickCnt_1)
                    .text = topicList!![0].browseCnt.toString() + "\t浏览量"
                mHeadView.findViewById<TextView>(R.id.tv_title_1).text =
                    topicList!![0].topic.toString()
            } else if (topicList.size == 2) {
                mHeadView.findViewById<RelativeLayout>(R.id.rl_topic_1).visibility = View.VISIBLE
                mHeadView.findViewById<LinearLayout>(R.id.ll_topic_2).visibility = View.VISIBLE
                // With two topics, slot 3 is INVISIBLE instead of GONE, so it keeps its space and
                // slots 1 and 2 keep their width in the row.
                mHeadView.findViewById<LinearLayout>(R.id.ll_topic_3).visibility = View.INVISIBLE
                //第一个
                mHeadView.findViewById<TextView>(R.id.tv_clickCnt_1)
                    .text = topicList!![0].browseCnt.toString() + "\t浏览量"
                mHeadView.findViewById<TextView>(R.id.tv_title_1).text =
                    topicList!![0].topic.toString()
                //第二个
                mHeadView.findViewById<TextView>(R.id.tv_clickCnt_2)
                    .text = topicList!![1].browseCnt.toString() + "\t浏览量"
                mHeadView.findViewById<TextView>(R.id.tv_title_2).text =
                    topicList!![1].topic.toString()

            } else if (topicList.size >= 3) {
                mHeadView.findViewById<TextView>(R.id.tv_clickCnt_1)
                    .text = topicList!![0].browseCnt.toString() + "\t浏览量"
                mHeadView.findViewById<TextView>(R.id.tv_title_1).text =
                    topicList!![0].topic.toString()
                mHeadView.findViewById<TextView>(R.id.tv_clickCnt_2)
                    .text = topicList!![1].browseCnt.toString() + "\t浏览量"
                mHeadView.findViewById<TextView>(R.id.tv_title_2).text =
                    topicList!![1].topic.toString()

                mHeadView.findViewById<TextView>(R.id.tv_clickCnt_3)
                    .text = topicList!![2].browseCnt.toString() + "\t浏览量"
                mHeadView.findViewById<TextView>(R.id.tv_title_3).text =
                    topicList!![2].topic.toString()

                mHeadView.findViewById<RelativeLayout>(R.id.rl_topic_1).visibility = View.VISIBLE
                mHeadView.findViewById<LinearLayout>(R.id.ll_topic_2).visibility = View.VISIBLE
                mHeadView.findViewById<LinearLayout>(R.id.ll_topic_3).visibility = View.VISIBLE
            } else {
                // Reached only for an empty list, which hides the whole topic block again.
                mHeadView.findViewById<LinearLayout>(R.id.ll_topic).visibility = View.GONE
            }
        }

        // The listeners capture topicList from this call and index fixed slots 0, 1 and 2, so each
        // slot opens the topic shown in it. They are set again on every call, replacing the
        // previous ones.
        mHeadView.findViewById<RelativeLayout>(R.id.rl_topic_1)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Opens the topic's classify detail with its id as a string and the two flags
                    // false and true.
                    ArticleClassifyDetailActivity.start(
                        requireActivity(),
                        topicList!![0].id.toString(), false, true
                    )
                }
            })
        mHeadView.findViewById<LinearLayout>(R.id.ll_topic_2)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    ArticleClassifyDetailActivity.start(
                        requireActivity(),
                        topicList!![1].id.toString(), false, true
                    )
                }
            })

        mHeadView.findViewById<LinearLayout>(R.id.ll_topic_3)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    ArticleClassifyDetailActivity.start(
                        requireActivity(),
                        topicList!![2].id.toString(), false, true
                    )
                }
            })

        //兴趣俱乐部
        val interestClubList: List<ClubActivityEntity2>? = bean.activityDetailsVOList
        // The list is cast to a nullable ArrayList, so null passes the cast but any other list
        // type throws.
        mClubInterestAdapter.setNewInstance(interestClubList as java.util.ArrayList<ClubActivityEntity2>?)

        //园丁小组
        val gardenerGroupList: List<ClubGroup>? = bean.clubGroups
        mGardenerGroupAdapter.setNewInstance(gardenerGroupList as java.util.ArrayList<ClubGroup>?)


    }

    /**
     * Delivered on the main thread, so adapter and header updates can run directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Codes 101 and 3059 reload both the feed and the header, 7006 and 3072 reload the feed
        // only, 3071 patches matching rows, and any other code is ignored.
        when (event.what) {
            101 -> {
                getData()
                //获取俱乐部主题集合
                mPresenter!!.queryNewClubs()
            }
            3071 -> {
                // The value is cast before the null check, so a value of another type throws here.
                val dymnc = event.value as CircleDynamicEntity
                if (dymnc != null) {

                    dynamicAdapter.data.forEachIndexed { index, clubDynamicEntity ->
                        if (ObjectUtils.equals(dymnc!!.id.toString(), clubDynamicEntity!!.id)) {
                            // goodCnt and commentCnt are unwrapped with !!, so a null count in the
                            // event throws.
                            clubDynamicEntity!!.goodCnt = dymnc!!.goodCnt!!
                            clubDynamicEntity!!.commentCnt = dymnc!!.commentCnt!!
                            clubDynamicEntity!!.hasGood = dymnc!!.isHasGood
                            // index is a data position, so one is added for the header at adapter
                            // position 0.
                            dynamicAdapter.notifyItemChanged(index + 1, clubDynamicEntity)
                        }
                    }
                }
            }
            7006 -> {
                getData()
            }
            3072 -> {
                getData()
            }
            3059 -> {
                getData()
                //获取俱乐部主题集合
                mPresenter!!.queryNewClubs()
            }
            else -> {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistered after super.onDestroy, so events can still arrive while the superclass
        // tears down.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called after the local toggle, so a newly liked dynamic sends 0 and a newly unliked one
     * sends 1.
     */
    private fun getActionType(hasGood: Boolean): Int {
        return if (!hasGood) 1 else 0
    }
}
