/*
 * Shows one question with a header (title, reply count, supplementary text) above a paged list of
 * its answers. The intent extras give the question id and isClassify, and isClassify picks between
 * the category presenter calls and the quick-answer presenter calls throughout. The presenter
 * answers through the view callbacks below. The page field is shared by refresh, load-more and the
 * event handler: page 1 replaces the list and higher pages append to it. EventBus registration
 * made in initData is undone in onDestroy, and successful delete or shield posts an event and
 * closes the screen.
 */
package com.seltavex.topeducation.business.newCircle.qa.detail

import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.DynamicDrawableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.HasRealUser
import com.seltavex.topeducation.business.QAAnswerEntity
import com.seltavex.topeducation.business.QAEntity
import com.seltavex.topeducation.business.me.ReportActivity
import com.seltavex.topeducation.business.newCircle.qa.adapter.QuickQAAnswerAdapter
import com.seltavex.topeducation.business.newCircle.qa.publish.PublishQAReplyActivity
import com.seltavex.topeducation.dialog.BaseCommonDialog
import com.seltavex.topeducation.dialog.CircleOperationMoreDialog
import com.seltavex.topeducation.persenter.QADetailPresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.QADetailView
import com.seltavex.topeducation.widget.MessageEvent
import com.seltavex.topeducation.widget.MyClickableSpan

import kotlinx.android.synthetic.main.activity_base_common.*
import kotlinx.android.synthetic.main.head_view_qa_detail.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 问答详情
 */
class QADetailActivity : BaseActivity<QADetailView, QADetailPresenter>(), QADetailView {
    /**
     * Set only when quickAnswerInfo receives a non-null entity, so the more button and the answer
     * button do nothing until details arrive. The 3045 event handler changes its answerCnt in
     * place.
     */
    var entity: QAEntity? = null
    lateinit var headView: View
    /**
     * Selects the category presenter calls instead of the quick-answer ones, and also hides the
     * answer button in the header.
     */
    var isClassify = false

    var isMine = false
    lateinit var quickQAAdapter: QuickQAAnswerAdapter
    var quickId: String? = ""
    /**
     * One-based page index; getData reads it, so callers set it before calling.
     */
    var page = 1
    /**
     * Current user id, passed into every presenter call and compared with entity.uid for
     * ownership.
     */
    var uid: String? = ""

    override fun provideLoadServiceRootView(): View? {
        return refreshLayout
    }

    override fun initView() {

    }

    override fun initData() {
        EventBus.getDefault().register(this)

        quickId = intent.getStringExtra("quickId")
        isClassify = intent.getBooleanExtra("isClassify", false)
        isMine = intent.getBooleanExtra("isMine", false)
        uid = UserRoleCheckUtil.getUserId()
        iv_back.setOnClickListener {
            finish()
        }

        iv_right.visibility = VISIBLE
        iv_right.setImageResource(R.mipmap.icon_circle_nav_more_right)
        iv_right.setOnClickListener {
            val entity = entity
            // A local copy lets the null check smart-cast; nothing opens before details load or
            // when the login check fails.
            if (entity != null && UserRoleCheckUtil.authIsLogin(this)) {
                val mList = ArrayList<String>()
                // Owners and operators get delete, and non-owners get report and shield. An
                // operator viewing someone else's question therefore sees all three options, while
                // an owner sees only delete.
                if (UserRoleCheckUtil.isMineSelf(uid, entity.uid)
                    || UserRoleCheckUtil.isOperators()
                ) {
                    mList.add("删除")
                }
                if (!UserRoleCheckUtil.isMineSelf(uid, entity.uid)) {
                    mList.add("举报")
                    mList.add("屏蔽")
                }

                val mDialog = CircleOperationMoreDialog(this, mList, "")
                mDialog.setListening { t ->
                    when (t) {
                        "删除" -> {
                            // Operators go through hasRealUser first, so deletion continues in
                            // that callback; owners delete directly.
                            if (UserRoleCheckUtil.isOperators()) {
                                mPresenter.hasRealUser(quickId, 1, uid, isClassify)
                            } else {
                                mPresenter.deleteQuickAnswer(quickId, uid)
                            }

                        }
                        "举报" -> ReportActivity.start(this, 1, quickId, isClassify)
                        "屏蔽" -> if (isClassify) {
                            // Shielding uses the endpoint matching isClassify, as data loading
                            // does.
                            mPresenter.grabShieldOrReport(quickId, uid)
                        } else {
                            mPresenter.shieldOrReport(quickId, uid)
                        }
                    }
                }

                mDialog.show()
            }

        }


        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        quickQAAdapter = QuickQAAnswerAdapter()
        recyclerView.adapter = quickQAAdapter
        // Opens the tapped answer by its id and passes isClassify on.
        quickQAAdapter.setOnItemClickListener { adapter, view, position ->
            val item = quickQAAdapter.getItem(position)
            AnswerDetailActivity.start(this, item.id.toString(), isClassify)
        }
        // Must run after the adapter is created, because addHeadView attaches the header to
        // quickQAAdapter.
        addHeadView()

        reFreshLayoutInit(refreshLayout)
        // The page is incremented before the request, so qikAnswersList appends the result.
        refreshLayout.setOnLoadMoreListener {
            page++
            getData()
        }
        refreshLayout.setOnRefreshListener {
            page = 1
            getData()
        }
        // The answer list and the question details are requested independently, and each fills its
        // own part of the screen.
        getData()
        getDetailData()
    }

    /**
     * Reload shows the loading state again; only quickAnswerInfo hides it.
     */
    override fun onMyReload(v: View?) {
        super.onMyReload(v)
        showLoading()
        getDetailData()
        getData()
    }

    private fun getDetailData() {
        if (isClassify) {
            mPresenter.categoryDataInfo(quickId, uid)
        } else {
            mPresenter.quickAnswerInfo(quickId, uid)
        }
    }

    private fun addHeadView() {
        headView = LayoutInflater.from(this).inflate(R.layout.head_view_qa_detail, null)
        quickQAAdapter.addHeaderView(headView)
        headView.rl_anwser.setOnClickListener {
            val entity = entity
            if (entity != null) {
                PublishQAReplyActivity.start(this, entity.id.toString(), entity.title.toString())
            }

        }

        // Category questions have no answer button here, and a 20dp bottom margin is set under the
        // reply count in its place.
        if (isClassify) {
            headView.rl_anwser.visibility = GONE
            val layoutParams: LinearLayout.LayoutParams = headView.tv_reply_num.layoutParams as LinearLayout.LayoutParams
            layoutParams.bottomMargin = DensityUtil.dip2px(20f)
        }

    }

    private fun getData() {
        if (isClassify) {
            mPresenter.categoryAnswers(page, uid, quickId, "")

        } else {
            mPresenter.qikAnswersList(page, uid, quickId, "")
        }

    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_base_common
    }

    override fun createPresenter(): QADetailPresenter {
        return QADetailPresenter()
    }

    /**
     * Both refresh and load-more are finished whichever one triggered the call. A non-empty page 1
     * replaces the list and later pages append. An empty or null page 1 shows the empty view and
     * clears the list, while an empty later page leaves the list unchanged.
     */
    override fun qikAnswersList(list: List<QAAnswerEntity>?) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        if (list != null && list.isNotEmpty()) {
            headView.ll_detail_empty.visibility = GONE
            if (page == 1) {
                quickQAAdapter.setNewInstance(list as java.util.ArrayList<QAAnswerEntity>?)
            } else {
                quickQAAdapter.addData(list)
            }
        } else {
            if (page == 1) {
                headView.ll_detail_empty.visibility = VISIBLE
                quickQAAdapter.setNewInstance(ArrayList())
            }
        }

    }


    /**
     * Supplementary text longer than 50 characters is cut to its first 45 plus an ellipsis and an
     * expand icon. For example, 60 characters show as 45, then …, then the icon, and tapping the
     * icon shows all 60. Text of 50 characters or fewer is shown whole.
     */
    override fun quickAnswerInfo(entity: QAEntity?) {
        hideLoading()
        if (entity != null) {
            this.entity = entity
            headView.tv_title.text = entity.title.toString()
            headView.tv_title.paint.isFakeBoldText = true
            headView.tv_reply_num.text = "${entity.answerCnt.toString()}人回答"
            if (TextUtils.isEmpty(entity.queSupp)) {
                headView.tv_des.visibility = GONE
            } else {
                headView.tv_des.text = entity.queSupp.toString()
                if (entity.queSupp!!.length > 50) {
                    showContent(headView.tv_des, "${entity.queSupp!!.substring(0, 45)}…", R.mipmap.icon_qa_detail_expand)
                } else {
                    headView.tv_des.text = entity.queSupp.toString()
                }

            }

            if (UserRoleCheckUtil.isMineSelf(uid, entity.uid) || UserRoleCheckUtil.isOperators()) {
                iv_right.visibility = VISIBLE
            }
        }
    }

    /**
     * The placeholder "[icon]" is six characters long, so the range from title.length to
     * title.length + 6 covers exactly it. For a 46-character title the image and click spans cover
     * 46 to 52, and the trailing space stays unspanned. The title part is coloured black and sized
     * 16dp.
     */
    fun showContent(tv: TextView, title: String, drawableId: Int) {
        //1添加占位符
        var content = "$title[icon] "

        //2创建SpannableString
        val spanStr = SpannableString(content)

        //3创建ImageSpan要显示的图片
        val decDrawable = CommonUtil.getDrawable(drawableId)
        // ImageSpan draws nothing sensible without bounds, so the drawable is sized to its
        // intrinsic size.
        decDrawable.setBounds(0, 0, decDrawable.intrinsicWidth, decDrawable.intrinsicHeight)

        //4创建ImageSpan 最后一个参数为对齐方式
        val decSpan = ImageSpan(decDrawable, DynamicDrawableSpan.ALIGN_BOTTOM)

        //5应用到spanStr
        spanStr.setSpan(decSpan, title.length, title.length + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        // Title coloured black from index 0 up to the placeholder.
        spanStr.setSpan(
            ForegroundColorSpan(CommonUtil.getColor(R.color.black)),
            0, title.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        //7创建点击事件
        val decClickSpan = MyClickableSpan(
            R.color.blue_3e, false,
            object : MyClickableSpan.OnClickListener {
                // Writes to headView.tv_des rather than the tv parameter, replacing the spanned
                // text and icon with the full queSupp.
                override fun onClick(v: View) {
                    headView.tv_des.text = entity?.queSupp.toString()

                }
            })
        //8应用到spanStr
        spanStr.setSpan(decClickSpan, title.length, title.length + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        // ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
        headView.tv_des.movementMethod = LinkMovementMethod.getInstance()
        // The true flag makes 16 a dip value.
        spanStr.setSpan(AbsoluteSizeSpan(16, true), 0, title.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        //9设置给tv
        tv.text = spanStr
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because it touches views and starts requests.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.what) {
            // Reloads answers from page 1 and raises the shown count by one locally without
            // refetching details.
            3045 -> {
                page = 1
                getData()
                val entity = entity
                if (entity != null) {
                    entity.answerCnt += 1
                    headView.tv_reply_num.text = "${entity.answerCnt}人回答"
                }
            }

            3046 -> {
                page = 1
                getData()
            }

            // Reloads both the answer list and the question details.
            3049 -> {
                page = 1
                getData()
                getDetailData()
            }

            // Posts the same event as delSuccess and closes the screen.
            3061 -> {
                EventBus.getDefault().post(MessageEvent(3048, quickId))
                finish()


            }
        }
    }

    override fun delSuccess() {
        showToast("删除成功")
        // Event 3048 carries quickId and is posted before finish.
        EventBus.getDefault().post(MessageEvent(3048, quickId))
        finish()
    }

    override fun sheiedSuccess() {
        showToast("屏蔽成功")
        EventBus.getDefault().post(MessageEvent(3056))
        finish()
    }

    /**
     * When hasRealUser is 1, deletion waits for confirmation and cancelling does nothing. Any
     * other value deletes at once, and both paths call delCircleResource with type 1.
     */
    override fun hasRealUser(t: HasRealUser) {
        if (t.hasRealUser == 1) {
            BaseCommonDialog.Builder(this, object : BaseCommonDialog.OnSureClickListener {
                override fun btnSure() {
                    mPresenter.delCircleResource(quickId, 1, uid, isClassify)
                }

                override fun btnCancel() {

                }

            }).setDialogTitle("温馨提示")
                .setDialogContent("该内容为真实用户发布，是否确认删除")
                .setSureTxt("删除")
                .build().show()

        } else {
            mPresenter.delCircleResource(quickId, 1, uid, isClassify)
        }
    }


    companion object {
        @JvmStatic
        fun start(context: Context, quickId: String?, isClassify: Boolean = false, isMine: Boolean = false) {
            val intent = Intent(context, QADetailActivity::class.java)
                .putExtra("quickId", quickId)
                .putExtra("isClassify", isClassify)
                .putExtra("isMine", isMine)
            context.startActivity(intent)
        }
    }

}
