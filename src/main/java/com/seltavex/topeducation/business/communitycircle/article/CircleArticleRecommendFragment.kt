/*
 * Shows a vertical list of circles' articles recommended for one article id, loaded through
 * CircleArticleListPresenter. newInstance stores the id in the arguments, and initData reads it
 * back, builds the list and requests the recommendations. The presenter then calls back
 * getArticleLists to fill the adapter and joinSuccess to confirm a join. Taps on a row open the
 * article detail, and taps on its views open the circle detail or join or pay for the circle.
 */
package com.seltavex.topeducation.business.communitycircle.article

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.communitycircle.CommunityCircleDetailActivity
import com.seltavex.topeducation.business.communitycircle.bean.CircleArticleEntity
import com.seltavex.topeducation.business.communitycircle.order.JoinCirclePayActivity
import com.seltavex.topeducation.persenter.CircleArticleListPresenter
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.CircleArticleListView

/**
 * Description : 内容推荐
 */
class CircleArticleRecommendFragment : BaseFragment<CircleArticleListView, CircleArticleListPresenter>(),
    CircleArticleListView {
    companion object {
        /**
         * The id is stored under the "articleId" key that initData reads, and it defaults to an
         * empty string.
         */
        fun newInstance(articleId: String? = ""): CircleArticleRecommendFragment {
            val fragment = CircleArticleRecommendFragment()
            val bundle = Bundle()
            bundle.putString("articleId", articleId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun provideContentViewId(): Int = R.layout.frag_base_common
    private var mArticleAdapter: CircleArticleRecommendAdapter? = null

    private var articleId: String? = ""
    private var userId :String = ""
    override fun initView(view: View) {
        hideLoading()
    }

    override fun initData() {
        // This becomes null when the fragment has no arguments, and that null is passed on to the
        // presenter as is.
        articleId = arguments?.getString("articleId")
        userId = UserRoleCheckUtil.getUserId()

        reFreshLayoutInit(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        mArticleAdapter = CircleArticleRecommendAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity,RecyclerView.VERTICAL,false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mArticleAdapter
        // The request is sent after the adapter is attached, so getArticleLists has an adapter to
        // fill when the result arrives.
        mPresenter.getArticleRecommendLists(articleId)

        mArticleAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = mArticleAdapter?.getItem(position)
            // A null item or id is turned by toString into the text "null".
            CircleArticleDetailActivity.start(activity!!, item?.id.toString())
        }

        // Only iv_photo is registered here as a child click view.
        mArticleAdapter?.addChildClickViewIds(R.id.iv_photo)
        mArticleAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = mArticleAdapter?.getItem(position)
            when (view.id) {
                //点击加入
                R.id.iv_common_join -> {
                    item?.groupInfo?.run {
                        // A circle that is already joined ignores the tap.
                        if (isHasJoin) {
                            return@setOnItemChildClickListener
                        }
                        // A paid circle that has not been bought opens the payment screen.
                        // Otherwise the join request is sent, and isHasJoin is flipped and the row
                        // redrawn before the server answers.
                        if (isHasPay && !isHasBuy) {
                            JoinCirclePayActivity.start(activity!!, groupId.toString())
                        } else {
                            mPresenter.joinGroup(userId, this.groupId.toString())
                            isHasJoin = !isHasJoin
                            mArticleAdapter?.notifyItemChanged(position, item)
                        }
                    }
                }
                //点击进入圈子详情
                R.id.iv_photo -> {
                    CommunityCircleDetailActivity.start(activity!!, item?.groupId.toString())
                }
            }
        }
    }

    override fun createPresenter(): CircleArticleListPresenter = CircleArticleListPresenter()
    override fun getArticleLists(list: List<CircleArticleEntity>?) {
        // A null list leaves the adapter's current items unchanged.
        list?.run {
            mArticleAdapter?.setNewInstance(this as ArrayList<CircleArticleEntity>?)
        }
    }



    /**
     * The joined state was already shown when the request was sent, so this only shows the toast.
     */
    override fun joinSuccess() {
      showToast("圈子加入成功")
    }
}
