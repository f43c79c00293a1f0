/*
 * Shows one article with its comments: a header view holds the title, the body, like and share
 * controls and a paged block of related recommendations, and a RecyclerView lists the comments
 * below it. initView wires the listeners, adds the header and asks the presenter for the detail,
 * the recommendations and the first comment page. The presenter answers through the
 * ArticleDetailView callbacks, which fill the header and both adapters. The loaded entity is
 * shared state: like, collect and comment-count handlers change it and the screen at once, then
 * send the matching presenter request. The comment page counter is reset to 1 on refresh, insert,
 * delete and matching EventBus events.
 */
package com.seltavex.topeducation.business.article

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.article.adapter.CommentDetailAdapter
import com.seltavex.topeducation.business.article.bean.ArticleCommentEntity
import com.seltavex.topeducation.business.article.bean.ArticleDetailEntity
import com.seltavex.topeducation.business.article.bean.ArticleRecommendEntity
import com.seltavex.topeducation.business.article.bean.RichTextBean
import com.seltavex.topeducation.business.login.LoginActivity
import com.seltavex.topeducation.dialog.CommentOperationDialog
import com.seltavex.topeducation.dialog.ShareItemDialog
import com.seltavex.topeducation.persenter.ArticleDetailPresenter
import com.seltavex.topeducation.utils.BuryPointUtil
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.NetworkUtil
import com.seltavex.topeducation.utils.RecyclerViewUtil
import com.seltavex.topeducation.utils.ShareUtil
import com.seltavex.topeducation.utils.TextViewUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.ArticleDetailView
import com.seltavex.topeducation.widget.MessageEvent
import com.seltavex.topeducation.widget.ZJYLinearLayout
import com.seltavex.topeducation.widget.ZJYRichTextParse

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ArticleDetailActivity : BaseActivity<ArticleDetailView, ArticleDetailPresenter>(),
        ArticleDetailView {
    /**
     * Stays null until getNewsContentDetail receives a non-null detail; collectDrawable and
     * collectWord dereference it with !!, so they may only run after that.
     */
    private var entity: ArticleDetailEntity? = null
    /**
     * Read from the "newsId" extra that start puts in; it keys the detail, recommendation and
     * comment requests.
     */
    private var newsId: String? = ""
    /**
     * Inflated in addHeadView, which initView calls before any presenter request, so callbacks
     * that look up header views find it initialized.
     */
    private lateinit var mHeadView: View
    /**
     * Re-read in onResume; when it is empty, the comment and edit buttons open LoginActivity
     * instead of acting.
     */
    private var uid: String = ""
    private var mCommentAdapter: CommentDetailAdapter? = null
    /**
     * 1-based comment page; load-more increments it, and every reload path sets it back to 1 so
     * the answer replaces the list.
     */
    private var page = 1
    private var recommendAdapter: ArticleRecommendAdapter? = null
    private var pos = 0
    /**
     * Whether the current user likes the article; seeded from entity.isHasGood in
     * getNewsContentDetail and flipped locally by clickGood.
     */
    private var mGoodStatus = false

    override fun provideContentViewId(): Int {
        return R.layout.activity_question_answer
    }

    override fun provideLoadServiceRootView(): View? {
        return findViewById<RelativeLayout>(R.id.rl_parent)
    }

    companion object {
        @JvmStatic
        fun start(context: Context, newsId: String?) {
            context.startActivity(Intent(context, ArticleDetailActivity::class.java)
                    .putExtra("newsId", newsId))
        }
    }

    override fun createPresenter(): ArticleDetailPresenter {
        return ArticleDetailPresenter()
    }

    /**
     * Full recommendation list from the last non-empty response; the adapter only shows a prefix
     * of it, in blocks of 3.
     */
    private var mList: MutableList<ArticleRecommendEntity> = ArrayList()
    /**
     * Number of 3-item blocks currently shown; the see-more click increments it.
     */
    private var recommendPage = 1
    /**
     * A null or empty list is ignored and leaves the shown items as they were. Example: 8 items
     * with recommendPage 1 gives 8 > 3, so items 0..2 are shown and see-more appears; 3 items show
     * in full and see-more is hidden.
     */
    override fun getRecommendList(list: List<ArticleRecommendEntity>?) {
        if (list != null && list.isNotEmpty()) {
            mList.clear()
            mList.addAll(list)
            if (mList.size > recommendPage * 3) {
                val view = mHeadView.findViewById<TextView>(R.id.tv_see_more)
                view.visibility = View.VISIBLE
                val list1: MutableList<ArticleRecommendEntity> = ArrayList()
                // subList is only a view on mList, so it is copied into list1 before the adapter
                // takes it; a later mList.clear() then cannot change the adapter's data.
                list1.addAll(mList.subList(0, recommendPage * 3))
                recommendAdapter?.setNewInstance(list1)
            } else {
                // The cast needs the presenter to deliver an ArrayList at runtime, otherwise it
                // throws ClassCastException.
                recommendAdapter?.setNewInstance(list as ArrayList<ArticleRecommendEntity>)
                val view = mHeadView.findViewById<TextView>(R.id.tv_see_more)
                view.visibility = View.GONE
                val view2 = mHeadView.findViewById<TextView>(R.id.tv_relate_recommend)
                view2.visibility = View.VISIBLE
            }
        }
    }

    override fun initView() {
        // Registered here and unregistered in onDestroy, so onMessageEvent only receives events in
        // between.
        EventBus.getDefault().register(this)
        newsId = intent.getStringExtra("newsId")
        uid = UserRoleCheckUtil.getUserId()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this,
                RecyclerView.VERTICAL, false)
        mCommentAdapter = CommentDetailAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mCommentAdapter
        // Every child action first passes the login check; a user who is not logged in gets no
        // reply, like or delete.
        mCommentAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (UserRoleCheckUtil.authIsLogin(this)) {
                val entity = adapter.getItem(position) as ArticleCommentEntity
                if (view.id == R.id.tv_reply) {
                    ArticleAnswerActivity.start(this, adapter.getItem(position) as ArticleCommentEntity,
                            this.entity?.newsId)
                } else if (view.id == com.seltavex.zjyclapphoto.R.id.tv_comment_goods) {
                    // Optimistic toggle: the flag flips first, the request carries goodActionType
                    // of the new state and the count moves by one. Example: goodCnt 4 and not
                    // liked becomes liked, 5, with action type 0.
                    entity.isHasGood = !entity.isHasGood
                    mPresenter.newsLikeComment(uid, goodActionType(entity.isHasGood),
                            entity.id.toString())
                    if (entity.isHasGood) {
                        entity.goodCnt += 1
                    } else {
                        entity.goodCnt -= 1
                    }
                    // getItem uses the data index, while the header view added in addHeadView
                    // takes adapter position 0, so the row to redraw sits at position + 1.
                    adapter.notifyItemChanged(position + 1, entity)
                } else if (view.id == R.id.tv_delete) {
                    // Remembers the tapped row before the delete request is sent.
                    pos = position
                    mPresenter.newsDelComment(uid, entity.id.toString())
                }
            }
        }

        findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                findViewById<ZJYLinearLayout>(R.id.zjyLl).getGsyVideoPlayer()
            }
        })
        reFreshLayoutInit(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        // Load-more starts disabled; getNewsComments turns it on only after a page of 10 or more
        // comments arrives.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        // page is incremented before the request so the answer is appended; the refresh listener
        // resets it to 1 so the answer replaces the list.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener { page++
            getData() }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            page = 1

            getData()
        }
        // The header must exist before the requests below, because their callbacks look up views
        // inside mHeadView.
        addHeadView() //添加头部
        // The three requests are independent and may answer in any order; only
        // getNewsContentDetail sets entity, and setData runs when it does.
        mPresenter.getNewsContentDetail(newsId, uid)
        mPresenter.newRecommend(newsId)
        getData()
        findViewById<ImageView>(R.id.iv_detail_forward).setOnClickListener {
            if (UserRoleCheckUtil.authIsLogin(this)) {
                shareDialog()
            }
        }

        findViewById<ImageView>(R.id.iv_detail_comment).setOnClickListener(
                View.OnClickListener {
                    // uid is read again in onResume, so this check reflects the current login
                    // state.
                    if (TextUtils.isEmpty(uid)) {
                        LoginActivity.start(this, "1")
                        BuryPointUtil.bury(this@ArticleDetailActivity, "login_enter_way", "1")
                    } else {
                        val view = findViewById<RecyclerView>(R.id.recyclerView)
                        // Position 1 is the first row after the header, which scrolls the view to
                        // the top of the comments.
                        RecyclerViewUtil.smoothMoveToPosition(view, 1)
                    }
                })
        findViewById<ImageView>(R.id.iv_detail_goods).setOnClickListener {
            if (UserRoleCheckUtil.authIsLogin(this)) {
                clickGood()
            }
        }
        findViewById<RelativeLayout>(R.id.rl_edit).setOnClickListener(
                View.OnClickListener {
                    if (TextUtils.isEmpty(uid)) {
                        LoginActivity.start(this, "1")
                        BuryPointUtil.bury(this@ArticleDetailActivity, "login_enter_way", "1")
                    } else {
                        showCommentDialog()
                    }
                })
        findViewById<ImageView>(R.id.iv_common_collect).visibility = View.VISIBLE
        // Does nothing before the detail has loaded. Inside apply, id and isHasCollect belong to
        // the entity, so the activity's uid must be named through this@ArticleDetailActivity.
        findViewById<ImageView>(R.id.iv_common_collect).setOnClickListener{
            entity?.apply {
                isHasCollect = !isHasCollect
                mPresenter.collectNews(goodActionType(isHasCollect), id,
                        UserRoleCheckUtil.getMobileId(), this@ArticleDetailActivity.uid)
                // The flag was flipped above, so collectDrawable and collectWord already reflect
                // the new state.
                findViewById<ImageView>(R.id.iv_common_collect)
                        .setImageResource(collectDrawable)
                findViewById<TextView>(R.id.tv_common_collect_word).setText(collectWord)
                if (isHasCollect) {
                    customCenterToast("收藏成功")
                } else {
                    customCenterToast("取消成功")
                }
            }
        }
    }

    /**
     * Chooses the selected icon when the article is collected; throws if entity is still null.
     */
    private val collectDrawable: Int
        get() = if (entity!!.isHasCollect) {
            R.mipmap.detail_icon_collect_big_sel
        } else {
            R.mipmap.detail_icon_collect_big_unsel
        }

    private val collectWord: Int
        get() = if (entity!!.isHasCollect) R.string.cw_action_collected else R.string.cw_action_collect

    private fun getData() {
        mPresenter.getNewsComments(page, newsId, uid)
    }

    /**
     * Ignored before login or before the detail loads. Flips the like state, moves goodCnt by one
     * and redraws both like views. Example: count 1 and liked, one click gives unliked, count 0,
     * the label without a number and the grey icon.
     */
    private fun clickGood() {
        if (UserRoleCheckUtil.authIsLogin(this) && entity != null) {
            mGoodStatus = !mGoodStatus
            setNewsGoodCnt(mGoodStatus)
            if (entity!!.goodCnt == 0) {
                if (mHeadView != null) {
                    val view = mHeadView.findViewById<TextView>(R.id.tv_article_detail_goods)
                    view?.text = "点赞"
                }
            } else {
                if (mHeadView != null) {
                    val view = mHeadView.findViewById<TextView>(R.id.tv_article_detail_goods)
                    // The tab separates the label from the number, e.g. a count of 12 shows the
                    // label, a tab and 12.
                    view?.text = "点赞\t" + entity?.goodCnt
                }
            }
            findViewById<ImageView>(R.id.iv_detail_goods).setImageResource(getGoodDrawable(mGoodStatus))
            if (mHeadView != null) {
                val view = mHeadView.findViewById<TextView>(R.id.tv_article_detail_goods)
                view?.setCompoundDrawablesWithIntrinsicBounds(
                        CommonUtil.getDrawable(getGoodDrawable(mGoodStatus)), null, null, null)
            }
            // Sent after the screen is updated, with the action type derived from the new state.
            mPresenter.newLikeNews(uid, entity?.newsId, goodActionType(mGoodStatus))
        }
    }

    //点赞状态改变后设置点赞数
    private fun setNewsGoodCnt(hasGood: Boolean) {
        // Only adjusts the count; clickGood has already flipped the state this receives.
        if (entity != null) {
            if (hasGood) {
                entity?.goodCnt = entity!!.goodCnt + 1
            } else {
                entity?.goodCnt = entity!!.goodCnt - 1
            }
        }
    }

    /**
     * Nothing opens before the detail has loaded. The dialog hands back a string that getShareType
     * maps to the WeChat share type, and shareCallBack reports "SHARE" right after the share call
     * returns.
     */
    private fun shareDialog() {
        if (entity != null) {
            val dialog = ShareItemDialog(this)
            dialog.setListening { s ->
                ShareUtil.getInstance(this).shareByWebchat(ShareUtil.getInstance(this)
                        .getShareContentWebpag(shareTitle, shareContent, entity?.url.toString(),
                                R.mipmap.icon_logo_share, articleImg),
                        getShareType(s))
                mPresenter.shareCallBack("SHARE", entity?.id.toString())
            }
            dialog.show()
        }
    }

    /**
     * Runs removeH5Label on the title, then also strips literal strong tags.
     */
    private val shareTitle: String
        private get() {
            val title = CommonUtil.removeH5Label(entity?.title)
            return title.replace("<strong>", "").replace("</strong>", "")
        }

    /**
     * With hasSelf == 1 the content is JSON parsed into RichTextBean, and only "unstyled" blocks
     * contribute their text, each followed by a space. Example: blocks unstyled "a", another type
     * "b", unstyled "c" give "a c ". Otherwise the raw content is cleaned the same way as the
     * title.
     */
    private val shareContent: String
        private get() {
            if (entity?.hasSelf == 1) {
                val gson = Gson()
                val bean = gson.fromJson(entity?.content, RichTextBean::class.java)
                var s = ""
                if (bean.blocks != null && bean.blocks!!.size > 0) {
                    // This loop variable shadows the entity field inside the loop.
                    for (entity in bean.blocks!!) {
                        if (entity.type == "unstyled") {
                            s += entity.text + " "
                        }
                    }
                }
                s = CommonUtil.removeH5Label(s)
                return s.replace("<strong>", "").replace("</strong>", "")
            } else {
                val content = CommonUtil.removeH5Label(entity?.content)
                return content.replace("<strong>", "").replace("</strong>", "")
            }
        }

    /**
     * "1" maps to 0; any other value, null included, maps to 1.
     */
    private fun getShareType(type: String?): Int {
        return if (type != "1") 1 else 0
    }

    /**
     * newsImg is split on commas and the first piece is used, e.g. "a.jpg,b.jpg" gives "a.jpg"; a
     * null newsImg gives an empty string.
     */
    private val articleImg: String
        private get() {
            val strings = entity?.newsImg?.split(",")
            return if (strings != null && strings.size > 0) {
                strings[0]
            } else {
                ""
            }
        }

    private fun addHeadView() {
        val context: Context = this
        // Inflated with the RecyclerView as parent only for layout params; attach is false because
        // the adapter attaches the view itself.
        mHeadView = LayoutInflater.from(context)
                .inflate(R.layout.item_article_detail_header, findViewById(R.id.recyclerView),
                        false)
        mCommentAdapter?.addHeaderView(mHeadView)
        // The detail usually has not arrived yet, so getNewsContentDetail calls setData later.
        if (entity != null) {
            setData()
        }
        // Looked up inside mHeadView, so this is the header's own recommendation list, not the
        // activity's comment list with the same id.
        val rvHeader = mHeadView.findViewById<RecyclerView>(R.id.recyclerView)
        rvHeader.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recommendAdapter = ArticleRecommendAdapter()
        // Opens another detail screen for the item's news_id, then reports "REC_CLICK" with the
        // item's id.
        recommendAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = recommendAdapter?.getItem(position) as ArticleRecommendEntity?
            start(this, item?.news_id.toString())
            mPresenter.shareCallBack("REC_CLICK", item?.id.toString())
        }
        rvHeader.adapter = recommendAdapter
        // Each click shows the next block of 3. Example with 8 items: page 2 adds items 3..5, page
        // 3 adds 6..7 because 8 > 6, and page 4 fails both checks, so the no-more text appears;
        // recommendPage keeps growing on later clicks.
        mHeadView.findViewById<TextView>(R.id.tv_see_more).setOnClickListener {
            recommendPage++
            val newsNum = mList.size
            if (newsNum > recommendPage * 3) {
                val list = ArrayList<ArticleRecommendEntity>()
                list.addAll(mList.subList((recommendPage - 1) * 3, recommendPage * 3))
                recommendAdapter?.addData(list)
            } else if (newsNum > (recommendPage - 1) * 3) {
                val list = ArrayList<ArticleRecommendEntity>()
                list.addAll(mList.subList((recommendPage - 1) * 3, newsNum))
                recommendAdapter?.addData(list)
            } else {
                //点击加载更多，若无更多推荐数据，设置提示,设置文字和颜色
                val text_seeMore = mHeadView.findViewById<TextView>(R.id.tv_see_more)
                text_seeMore?.text = "没有更多数据了"
                text_seeMore?.setTextColor(CommonUtil.getColor(R.color.grey_99))
            }
        }
    }

    /**
     * Needs mHeadView and entity. hasSelf == 1 renders the raw content with ZJYRichTextParse; any
     * other value passes the whole entity to the zjyLl layout's analysisData. Click listeners are
     * set again each time this runs.
     */
    private fun setData() {
        //写入数据
        TextViewUtil.textFakeBold(mHeadView.findViewById(R.id.tv_title), true)
        TextViewUtil.textFakeBold(mHeadView.findViewById(R.id.tv_relate_recommend))
        TextViewUtil.textFakeBold(mHeadView.findViewById(R.id.tv_comment_title))
        val publishName = mHeadView.findViewById<TextView>(R.id.tv_publish_name)
        publishName.text = entity?.articleSource
        val publishTime = mHeadView.findViewById<TextView>(R.id.tv_publish_time)
        publishTime.text = DateUtil.getTimeRange(entity?.createTime)
        val title = mHeadView.findViewById<TextView>(R.id.tv_title)
        title.text = entity?.title

        //解析文章内容
        if (entity != null && entity!!.hasSelf == 1) {
            mHeadView.findViewById<ZJYLinearLayout>(R.id.zjyLl).visibility = View.GONE
            mHeadView.findViewById<ZJYRichTextParse>(R.id.zjy_parse).visibility = View.VISIBLE
            mHeadView.findViewById<ZJYRichTextParse>(R.id.zjy_parse).setData(
                    entity?.content)
        } else {
            mHeadView.findViewById<ZJYLinearLayout>(R.id.zjyLl).analysisData(entity)
            mHeadView.findViewById<ZJYRichTextParse>(R.id.zjy_parse).visibility = View.GONE
            mHeadView.findViewById<ZJYLinearLayout>(R.id.zjyLl).visibility = View.VISIBLE
        }
        mHeadView.findViewById<TextView>(R.id.tv_article_detail_share).setOnClickListener {
            shareDialog()
        }
        mHeadView.findViewById<TextView>(R.id.tv_article_detail_goods).setOnClickListener {
            clickGood()
        }

        // The operator bar belongs to the activity layout, not the header. Each button sends its
        // article action keyed by the entity id, and the checked badge is hidden only when isCheck
        // is 0.
        if (UserRoleCheckUtil.isOperators()) {
            findViewById<LinearLayout>(R.id.ll_check_bottom).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.btn_top).setOnClickListener { mPresenter.articleTop(entity?.id.toString(), uid) }
            findViewById<ImageView>(R.id.btn_delete).setOnClickListener { mPresenter.articleDel(entity?.id.toString(), uid) }
            findViewById<ImageView>(R.id.btn_hot).setOnClickListener { mPresenter.articleHot(entity?.id.toString(), uid) }
            findViewById<Button>(R.id.btn_cancel_hot).setOnClickListener { mPresenter.articleUnHot(entity?.id.toString(), uid) }
            findViewById<Button>(R.id.btn_cancel_top).setOnClickListener { mPresenter.articleUnTop(entity?.id.toString(), uid) }
            if (entity != null) {
                if (entity?.isCheck == 0) {//未审核
                    findViewById<ImageView>(R.id.btn_checked).visibility = View.GONE//隐藏审核成功标签
                } else {//已审核
                    findViewById<ImageView>(R.id.btn_checked).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Scrolls to the comments, raises commentCnt by one and reloads page 1 so the new comment is
     * listed.
     */
    override fun insertSuccess() {
        showToast("评论成功")
        val view = findViewById<RecyclerView>(R.id.recyclerView)
        RecyclerViewUtil.smoothMoveToPosition(view, 1)
        if (entity != null) {
            entity!!.commentCnt = entity!!.commentCnt + 1
            if (entity!!.commentCnt > 0) {
                val view = findViewById<TextView>(R.id.tv_comment_num)
                view.text = entity!!.commentCnt.toString()
                findViewById<TextView>(R.id.tv_comment_num).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_comment_num).visibility = View.GONE
            }
        }
        page = 1
        getData()
    }

    //评论弹出框
    private fun showCommentDialog() {
        val dialog = CommentOperationDialog(this)
        // A null text from the dialog sends no request.
        dialog.setListening { s ->
            if (s != null) {
                mPresenter.insertNewsComment(entity?.newsId, uid, s)
            }
        }
        dialog.show()
    }

    /**
     * Ends both the refresh and the load-more indicators first. An empty or null page disables
     * load-more; only on page 1 does it also clear the list and show the empty placeholder. Fewer
     * than 10 items marks the last page: page 2 with 7 items is appended and load-more is turned
     * off.
     */
    override fun getNewsComments(list: List<ArticleCommentEntity>?) {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        if (list == null || list.isEmpty()) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
            if (page == 1) {
                mCommentAdapter?.setNewInstance(ArrayList())
                val layout = mHeadView.findViewById<LinearLayout>(R.id.ll_comment_empty)
                layout.visibility = View.VISIBLE
            }
        } else {
            if (page == 1) {
                val layout = mHeadView.findViewById<LinearLayout>(R.id.ll_comment_empty)
                layout.visibility = View.GONE
                // As in getRecommendList, the cast needs the list to be an ArrayList at runtime.
                mCommentAdapter?.setNewInstance(list as ArrayList<ArticleCommentEntity>)
            } else {
                mCommentAdapter?.addData(list)
            }
            if (list.size < 10) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
            } else {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
            }
        }
    }

    override fun initData() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // This tv_title belongs to the activity's toolbar; the article title is the header's own
        // tv_title.
        val tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.visibility = View.GONE
    }

    /**
     * A null detail only hides loading and leaves the screen unchanged. entity is stored first
     * because setData, collectDrawable and collectWord read it.
     */
    override fun getNewsContentDetail(entity: ArticleDetailEntity?) {
        hideLoading()
        if (entity != null) { //问答详情
            this.entity = entity
            if (entity.commentCnt > 0) {
                val view = findViewById<TextView>(R.id.tv_comment_num)
                view.text = entity.commentCnt.toString()
                findViewById<TextView>(R.id.tv_comment_num).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_comment_num).visibility = View.GONE
            }

            //判断点赞数
            if (entity.goodCnt == 0) {
                if (mHeadView != null) {
                    val textView = mHeadView.findViewById<TextView>(R.id.tv_article_detail_goods)
                    textView?.text = "点赞"
                }
            } else {
                if (mHeadView != null) {
                    val view = mHeadView.findViewById<TextView>(R.id.tv_article_detail_goods)
                    view?.text = "点赞\t" + entity.goodCnt
                }
            }
            setData()
            // 收藏
            findViewById<ImageView>(R.id.iv_common_collect).setImageResource(collectDrawable)
            findViewById<TextView>(R.id.tv_common_collect_word).setText(collectWord)
            // Seeds the like state from the server, so the next clickGood flips from the real
            // state.
            mGoodStatus = entity.isHasGood
            if (mHeadView != null) {
                val textView = mHeadView.findViewById<TextView>(R.id.tv_article_detail_goods)
                textView?.setCompoundDrawablesWithIntrinsicBounds(
                        CommonUtil.getDrawable(getGoodDrawable(mGoodStatus)), null, null, null)
            }
            findViewById<ImageView>(R.id.iv_detail_goods).setImageResource(getGoodDrawable(mGoodStatus))
        }
    }

    /**
     * Closes the screen after a successful operator action.
     */
    override fun checkSuccess() {
        showToast("操作成功")
        finish()
    }

    private fun getGoodDrawable(hasGood: Boolean = false): Int {
        return if (hasGood) {
            R.mipmap.icon_havmat_goods_red
        } else {
            R.mipmap.icon_havmat_goods_grey
        }
    }

    /**
     * Maps false to 1 and true to 0; the comment-like, article-like and collect requests all pass
     * the new state.
     */
    private fun goodActionType(hasGood: Boolean): Int {
        return if (!hasGood) {
            1
        } else {
            0
        }
    }

    /**
     * Lowers commentCnt by one, hides the badge once it reaches 0 and reloads page 1 so the
     * deleted row disappears.
     */
    override fun delSuccess() {
        if (entity != null) {
            entity!!.commentCnt = entity!!.commentCnt - 1
            if (entity!!.commentCnt > 0) {
                val view = findViewById<TextView>(R.id.tv_comment_num)
                view.text = entity!!.commentCnt.toString()
                findViewById<TextView>(R.id.tv_comment_num).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_comment_num).visibility = View.GONE
            }
        }
        page = 1
        getData()
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the reload may touch views; only
     * what == 3035 is handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        if (event.what == 3035) {
            // 刷新评论列表
            page = 1
            getData()
        }
    }

    override fun onMyReload(v: View?) {
        super.onMyReload(v)
        // With no network this shows a message and sends nothing. Recommendations are not
        // requested again, and getData uses the current page as it stands.
        if (NetworkUtil.getNetWorkState(this) == -1) {
            showShortToast("请检查您的网络")
            return
        }
        showLoading()
        mPresenter.getNewsContentDetail(newsId, uid)
        getData()
    }

    override fun delArticleSuccess() {
        showToast("删除成功")
        // Posts MessageEvent(3060, newsId) so other subscribers can react to the deletion before
        // this screen closes.
        EventBus.getDefault().post(MessageEvent(3060, newsId))
        finish()
    }


    override fun onPause() {
        super.onPause()
        // Pauses GSY video playback while the activity is not in the foreground.
        GSYVideoManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Re-read so that returning from LoginActivity updates the uid checks in the comment and
        // edit handlers.
        uid = UserRoleCheckUtil.getUserId()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this)
    }
}
