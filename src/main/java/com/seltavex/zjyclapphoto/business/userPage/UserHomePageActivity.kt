/*
 * Shows a user's home page: a profile header, that user's uploaded papers in a paged list, and an
 * analysis card shown only on one's own page. initView registers with EventBus and reads the
 * target userId extra. It then places the nav bar below the status bar and wires load-more and the
 * app-bar collapse listener. Last, it fires the exam-list, user-info and page-click requests.
 * Results return through getExamList and getUserInfo, which use the shared page field to choose
 * between replace and append. EventBus messages either reload everything or patch like and comment
 * counts in place.
 */
package com.seltavex.zjyclapphoto.business.userPage

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.activity.BaseActivity
import com.seltavex.zjyclapphoto.business.ExamEntity
import com.seltavex.zjyclapphoto.business.UserInfoEntity
import com.seltavex.zjyclapphoto.business.scoreAnalysis.SubjectClassifyActivity
import com.seltavex.zjyclapphoto.business.testPapar.TestPaperDetailActivity
import com.seltavex.zjyclapphoto.business.userPage.adapter.ClapPhotoAdapter
import com.seltavex.zjyclapphoto.entity.MessageEvent
import com.seltavex.zjyclapphoto.persenter.UserHomePresenter
import com.seltavex.zjyclapphoto.utils.CommonUtil
import com.seltavex.zjyclapphoto.utils.DensityUtil
import com.seltavex.zjyclapphoto.utils.GlideManager
import com.seltavex.zjyclapphoto.utils.StatusBarUtil
import com.seltavex.zjyclapphoto.utils.UserRoleCheckUtil
import com.seltavex.zjyclapphoto.view.UserHomeView
import com.seltavex.zjyclapphoto.widget.AppBarStateChangeListener
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Description：个人首页
 */
class UserHomePageActivity : BaseActivity<UserHomeView, UserHomePresenter>(), UserHomeView {

    private var mClapAdapter: ClapPhotoAdapter? = null
    /**
     * Id from UserRoleCheckUtil.getUserId(); it goes into every exam-list request and the
     * self-page check.
     */
    private var uid: String = ""
    /**
     * 1 makes getExamList replace the list; any higher value appends.
     */
    private var page: Int = 1
    /**
     * Page owner's id from the "userId" extra; it may be null when start was given null.
     */
    private var mTargetId: String? = ""


    override fun initData() {

    }

    override fun provideContentViewId(): Int {
        return R.layout.pp_activity_user_home_page
    }

    override fun init() {
    }

    override fun initView() {
        // Paired with unregister in onDestroy; without that the bus would keep delivering to a
        // finished activity.
        EventBus.getDefault().register(this)
        uid = UserRoleCheckUtil.getUserId()
        mTargetId = intent.getStringExtra("userId")
        StatusBarUtil.setLightMode(this)
        (findViewById<RelativeLayout>(R.id.rl_nav).layoutParams as Toolbar.LayoutParams).topMargin = DensityUtil.getStatusBarHeight()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mClapAdapter = ClapPhotoAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mClapAdapter
        mClapAdapter?.setOnItemClickListener { _, _, position ->
            val item = mClapAdapter?.getItem(position)
            TestPaperDetailActivity.start(this, item?.examId.toString())
        }
        // Increments page before requesting, which sends the response down getExamList's append
        // branch.
        mClapAdapter!!.loadMoreModule.setOnLoadMoreListener {
            page += 1
            mPresenter.getExamList(uid, page, "", "", mTargetId)
        }
        mClapAdapter?.setEmptyView(R.layout.pp_layout_empty_me)
        findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State) {
                // Collapsed gives a white toolbar with the title shown; any other state gives a
                // transparent toolbar with the title hidden.
                if (state == State.COLLAPSED) {
                    findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(CommonUtil.getColor(R.color.pp_white))
                    findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
                } else {
                    findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(CommonUtil.getColor(R.color.pp_transparent))
                    findViewById<TextView>(R.id.tv_title).visibility = View.GONE
                }
            }

            override fun onOffsetChanged(appBarLayout: AppBarLayout?) {}
        })
        findViewById<ImageView>(R.id.iv_nav_back).setOnClickListener {
            finish()
        }
        mPresenter.getExamList(uid, page, "", "", mTargetId)
        mPresenter.getUserInfo(mTargetId)
        mPresenter.pageClick("UPLOAD", uid)
        //个人页才显示分析功能
        if (UserRoleCheckUtil.isMineSelf(uid, mTargetId)) {
            findViewById<CardView>(R.id.cardView_analyze).visibility = View.VISIBLE
        } else {
            findViewById<CardView>(R.id.cardView_analyze).visibility = View.GONE
        }

        findViewById<CardView>(R.id.cardView_analyze).setOnClickListener {
            SubjectClassifyActivity.start(this)
        }
    }


    override fun createPresenter(): UserHomePresenter {
        return UserHomePresenter()
    }

    /**
     * A null or empty result ends load-more and leaves the data untouched, even on page 1. For
     * example, an empty page 3 marks the footer finished and keeps the rows from pages 1 and 2.
     */
    override fun getExamList(list: MutableList<ExamEntity>?) {
        if (list.isNullOrEmpty()) {
            mClapAdapter?.loadMoreModule!!.loadMoreEnd(true)
            return
        }
        // Marks this load finished so the next scroll can trigger load-more again.
        mClapAdapter?.loadMoreModule!!.loadMoreComplete()
        if (page == 1) {
            mClapAdapter?.setNewInstance(list as ArrayList<ExamEntity>)
        } else {
            mClapAdapter?.addData(list)
        }
    }

    /**
     * hideLoading runs only when an entity arrives, so a null result leaves the loading state as
     * it was. The avatar is loaded only for a non-empty URL.
     */
    override fun getUserInfo(entity: UserInfoEntity?) {
        if (entity != null) {
            hideLoading()
            if (!TextUtils.isEmpty(entity.avatarUrl)) {
                GlideManager.loadRingCircle(this, findViewById(R.id.iv_photo), entity.avatarUrl, DensityUtil.dip2px(5f), CommonUtil.getColor(R.color.pp_white))
            }
            // toString on a null nickName yields the text "null"; the same name also fills the
            // title shown when collapsed.
            findViewById<TextView>(R.id.tv_name).text = entity.nickName.toString()
            findViewById<TextView>(R.id.tv_title).text = entity.nickName.toString()
            findViewById<TextView>(R.id.tv_upload_num).text = entity.examCnt.toString()

        }
    }


    companion object {
        @JvmStatic
        fun start(context: Context, userId: String?) {
            // userId is passed even when null; initView then reads back null for mTargetId.
            val intent = Intent(context, UserHomePageActivity::class.java).putExtra("userId", userId)
            context.startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy; it matches the register call in initView.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because both branches touch views or the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.what) {
            //更新用户信息
            11111004 -> {
                //更新卷子
                page = 1
                mPresenter.getExamList(uid, page, "", "", mTargetId)
                mPresenter.getUserInfo(mTargetId)
            }
            //刷新点赞评论数量
            11111005 -> {

                // The cast needs event.value to be an ExamEntity. Each row with the same examId
                // gets commentCnt, goodCnt and hasGood copied over. That index is then notified
                // with the entity as payload. For example, a match at index 2 notifies only row 2.
                val entity = event.value as ExamEntity
                mClapAdapter?.data?.forEachIndexed { index, examEntity ->
                    if (entity?.examId == examEntity.examId) {
                        examEntity.commentCnt = entity.commentCnt
                        examEntity.goodCnt = entity.goodCnt
                        examEntity.hasGood = entity.hasGood
                        mClapAdapter?.notifyItemChanged(index,examEntity)
                    }
                }

            }
        }
    }
}
