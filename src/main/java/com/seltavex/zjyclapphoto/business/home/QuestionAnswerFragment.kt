/*
 * Shows the current user's exam entries in a paged, pull-to-refresh list and opens a detail screen
 * when an entry is tapped. initData sets up the list and refresh layout, then asks the presenter
 * for page 1. The presenter's answer comes back through getQaExamPage. That method stops both
 * spinners, then replaces or appends adapter data depending on the shared page counter. Refresh
 * and the two MessageEvent codes reset page to 1, and load-more advances it. EventBus registration
 * happens in initData and is undone in onDestroy, so events arrive only between those calls.
 */
package com.seltavex.zjyclapphoto.business.home

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.fragment.BaseFragment
import com.seltavex.zjyclapphoto.business.ExamEntity
import com.seltavex.zjyclapphoto.business.home.adapter.QuestionAnswerAdapter
import com.seltavex.zjyclapphoto.business.testPapar.TestPaperDetailActivity
import com.seltavex.zjyclapphoto.entity.MessageEvent
import com.seltavex.zjyclapphoto.persenter.QuestionAnswerPresenter
import com.seltavex.zjyclapphoto.utils.CommonUtil
import com.seltavex.zjyclapphoto.utils.UserRoleCheckUtil
import com.seltavex.zjyclapphoto.view.QuestionAnswerView
import kotlinx.android.synthetic.main.pp_frag_base_common.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 问题解答
 */
class QuestionAnswerFragment : BaseFragment<QuestionAnswerView, QuestionAnswerPresenter>(), QuestionAnswerView {
    /* 用户id */
    var uid: String = ""
    /**
     * Page sent with each request; getQaExamPage reads it to choose between replacing and
     * appending, so it must be set before the request is issued.
     */
    var page = 1
    /**
     * Created in initData; getQaExamPage and the item click listener rely on initData having run
     * first.
     */
    private lateinit var mQuestionAnswerAdapter: QuestionAnswerAdapter

    override fun provideContentViewId(): Int = R.layout.pp_frag_base_common

    override fun initView(view: View) {
        hideLoading()
    }

    override fun initData() {
        EventBus.getDefault().register(this)
        uid = UserRoleCheckUtil.getUserId()
        refreshLayout.setBackgroundColor(CommonUtil.getColor(R.color.pp_grey_f6_f6_f9))
        rv.layoutManager = LinearLayoutManager(activity)
        mQuestionAnswerAdapter = QuestionAnswerAdapter()
        rv.adapter = mQuestionAnswerAdapter
        reFreshLayoutInit(refreshLayout)
        refreshLayout.setOnLoadMoreListener {
            // Incremented before requesting: with page 2 shown, load-more asks for page 3 and its
            // result is appended.
            page += 1
            mPresenter.getQaExamPage(uid, page)
        }
        refreshLayout.setOnRefreshListener {
            // Reset to 1 so the answer replaces the whole list instead of being appended.
            page = 1
            mPresenter.getQaExamPage(uid, page)
        }
        getData()
        mQuestionAnswerAdapter.setOnItemClickListener { adapter, _, position ->
            run {
                val item = adapter.getItem(position) as ExamEntity
                TestPaperDetailActivity.start(activity!!, item.examId.toString(), position)
            }

        }
    }

    private fun getData() {
        mPresenter.getQaExamPage(uid, page)
    }

    override fun createPresenter(): QuestionAnswerPresenter = QuestionAnswerPresenter()

    override fun getQaExamPage(list: List<ExamEntity>?) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        if (!list.isNullOrEmpty()) {
            // Page 1 means a fresh list; any later page extends what is already shown.
            if (page == 1) {
                mQuestionAnswerAdapter.setNewInstance(list as ArrayList<ExamEntity>)
            } else {
                mQuestionAnswerAdapter.addData(list)
            }
        } else {
            // An empty first page clears the list; an empty later page leaves the shown items
            // unchanged.
            if (page == 1)
                mQuestionAnswerAdapter.setNewInstance(arrayListOf())
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.what) {
            // 重新加载数据
            11111004, 11111006 -> {
                page = 1
                getData()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
