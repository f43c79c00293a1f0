/*
 * Shows one exam post: a paged image viewer with the post text, author, like and comment counts as
 * the list header, followed by a paged list of comments. initView reads the intent, wires the list
 * and refresh callbacks, and asks ExamDetailPresenter for the detail and the first comment page.
 * The presenter answers through the ExamDetailView overrides: getExamDetail stores entity and
 * calls setData, and getCommentList fills or extends the adapter. Liking, commenting or deleting a
 * comment sets isChange, and onDestroy then posts the updated entity on EventBus.
 */
package com.seltavex.zjyclapphoto.business.testPapar

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.luck.picture.lib.photoview.PhotoView
import com.maning.imagebrowserlibrary.MNImageBrowser
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.activity.BaseActivity
import com.seltavex.zjyclapphoto.business.ExamCommentEntity
import com.seltavex.zjyclapphoto.business.ExamEntity
import com.seltavex.zjyclapphoto.business.ImageEntity
import com.seltavex.zjyclapphoto.business.setting.ReportActivity
import com.seltavex.zjyclapphoto.business.userPage.UserHomePageActivity
import com.seltavex.zjyclapphoto.dialog.BaseCommonDialog
import com.seltavex.zjyclapphoto.dialog.CommentOperationDialog
import com.seltavex.zjyclapphoto.dialog.CommonOperationMoreDialog
import com.seltavex.zjyclapphoto.entity.MessageEvent
import com.seltavex.zjyclapphoto.persenter.ExamDetailPresenter
import com.seltavex.zjyclapphoto.utils.CommonUtil
import com.seltavex.zjyclapphoto.utils.DateUtil
import com.seltavex.zjyclapphoto.utils.DensityUtil
import com.seltavex.zjyclapphoto.utils.GlideManager
import com.seltavex.zjyclapphoto.utils.StatusBarUtil
import com.seltavex.zjyclapphoto.utils.UserRoleCheckUtil
import com.seltavex.zjyclapphoto.view.ExamDetailView
import com.seltavex.zjyclapphoto.widget.GlideImageEngine
import com.seltavex.zjyclapphoto.widget.bottomsheet.CommentAdapter

import kotlinx.android.synthetic.main.pp_activity_test_papar_detail.*
import kotlinx.android.synthetic.main.pp_layout_paper_detail_headview.view.*

import org.greenrobot.eventbus.EventBus

class TestPaperDetailActivity : BaseActivity<ExamDetailView, ExamDetailPresenter>(), ExamDetailView {

    /**
     * Comment page to request next; refresh resets it to 1, load-more increments it, and
     * getCommentList uses page == 1 to replace rather than append.
     */
    private var page = 1
    private var examId: String? = ""
    /**
     * Stays null until getExamDetail delivers a non-null detail, so every handler that reads it
     * does nothing before then.
     */
    private var entity: ExamEntity? = null
    private lateinit var mCommentAdapter: CommentAdapter
    private var isBottomHidden = false
    private lateinit var headView: View
    /**
     * Set by a like toggle, a new comment or a deleted comment; onDestroy posts the entity only
     * when it is true.
     */
    private var isChange = false
    /**
     * Read from the "pos" extra, which start defaults to 0.
     */
    var pos = 0
    private var uid = ""

    override fun init() {
    }

    override fun provideContentViewId(): Int {
        return R.layout.pp_activity_test_papar_detail
    }

    override fun createPresenter(): ExamDetailPresenter {
        return ExamDetailPresenter()
    }

    /**
     * Reads examId and pos, then fires the detail request and the first comment request together,
     * so either answer may arrive first.
     */
    override fun initView() {
        examId = intent.getStringExtra("examId")
        pos = intent.getIntExtra("pos", 0)
        uid = UserRoleCheckUtil.getUserId()
        // Pushes the nav bar down by the status bar height so it sits below the status bar.
        val lp1 = ll_nav.layoutParams as LinearLayout.LayoutParams
        lp1.topMargin = DensityUtil.getStatusBarHeight()

        iv_nav_back.setImageResource(R.mipmap.pp_icon_nav_back_white)
        iv_nav_back.setOnClickListener {
            finish()
        }
        StatusBarUtil.setDarkMode(this)

        mPresenter.getExamDetail(uid, "$examId")
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mCommentAdapter = CommentAdapter()
        // Only the commenter gets a dialog; clicks on anyone else's comment do nothing.
        mCommentAdapter.setOnItemClickListener { adapter, view, position ->
            if (UserRoleCheckUtil.isMineSelf(uid, mCommentAdapter.getItem(position).uid.toString())) {
                val mDialog = CommonOperationMoreDialog(
                    this@TestPaperDetailActivity,
                    mutableListOf("删除")
                )
                mDialog.setListening {
                    when (it) {
                        "删除" -> mPresenter.delExamComment(
                            uid,
                            "${entity?.examId}",
                            "${mCommentAdapter.getItem(position).cid}"
                        )
                    }
                }
                mDialog.show()
            }
        }
        recyclerView.adapter = mCommentAdapter
        // Inflated with no parent and added as the adapter's header, so it occupies adapter
        // position 0.
        headView = LayoutInflater.from(this)
            .inflate(R.layout.pp_layout_paper_detail_headview, null)
        mCommentAdapter.addHeaderView(headView)
        reFreshLayoutInit(refreshLayout)
        refreshLayout.setOnRefreshListener {
            page = 1
            getData()
        }
        // page is incremented before the request, so the reply is appended rather than replacing
        // the list.
        refreshLayout.setOnLoadMoreListener {
            page++
            getData()
        }
        tv_comment_num.setOnClickListener {
            // Position 1 is the first row after the header, i.e. the first comment.
            recyclerView.scrollToPosition(1)
        }

        getData()
        iv_nav_more.visibility = View.VISIBLE
        iv_nav_more.setOnClickListener {
            // Proceeds only when DateUtil.isClickEnable returns true.
            if (DateUtil.isClickEnable()) {
                entity?.let { ec ->
                    if (UserRoleCheckUtil.isMineSelf(uid, ec.uid)) {
                        moreOperationDialog()
                    } else {
                        val arrayList = mutableListOf("屏蔽", "举报")
                        val mDialog =
                            CommonOperationMoreDialog(this@TestPaperDetailActivity, arrayList as ArrayList<String>)
                        mDialog.setListening {
                            when (it) {
                                "屏蔽" -> shieldDialog()
                                "举报" -> ReportActivity.start(
                                    this@TestPaperDetailActivity,
                                    "${entity?.examId}"
                                )
                            }
                        }
                        mDialog.show()
                    }
                }

            }
        }
    }

    /**
     * Requests the current page for examId with an empty third argument; the reply arrives in
     * getCommentList.
     */
    private fun getData() {
        mPresenter.getCommentList("$examId", page, "", uid)
    }

    /**
     * Called only from getExamDetail after entity is set; binds the image pager, header text,
     * author and counts, and installs the like, avatar and comment handlers.
     */
    private fun setData() {
        val list = entity?.cdnUrls as ArrayList<ImageEntity>
        val adapter = SimpleFragmentAdapter(list)
        headView.pager.adapter = adapter
        headView.pager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                headView.tv_current.text = "${position + 1}/${list.size}"
            }

        })
        // The pager starts on item 0, so the counter starts at 1; e.g. four images show 1/4 until
        // onPageSelected updates it.
        headView.tv_current.text = "${1}/${list.size}"
        // Opens the full-screen browser with only the non-null URLs, shifting the start index down
        // for each skipped image before the tapped one; e.g. images [a, null, c] with c tapped
        // (index 2) give cdnUrls [a, c] and current 1.
        adapter.setListening {
            val cdnUrls = arrayListOf<String>()
            var current = it
            list.forEachIndexed { index, img ->
                val url = img?.cdnUrl
                if (url != null) cdnUrls.add(url) else if (index < it) current--
            }
            MNImageBrowser.with(this)
                .setCurrentPosition(current)
                .setImageEngine(GlideImageEngine())
                .setImageList(cdnUrls)
                .show()
        }
        rl_comment.setOnClickListener {
            commentDialog()
        }
        headView.pager.currentItem = 0
        // Replaces the scroll-to-comments listener set in initView
        tv_comment_num.setOnClickListener {
            recyclerView.scrollToPosition(1)
        }
        entity?.let {
            // A null or empty content hides the tip.
            if (TextUtils.isEmpty(it.content)) {
                headView.rl_bottom_tip.visibility = View.GONE
            } else {
                headView.rl_bottom_tip.visibility = View.VISIBLE
            }
            headView.tv_content.text = "${it.content}"
            // Avatar, name and count views are in the activity layout, not the header, hence no
            // headView prefix.
            GlideManager.loadCircleImage(
                this,
                it.avatarUrl,
                iv_photo,
                R.mipmap.pp_icon_default_photo_circle
            )
            tv_name.text = "${it.nickName}"
            tv_comment_num.text = "${it.commentCnt}"
            tv_goods_num.text = "${it.goodCnt}"
            // For ueType 2 the like count view is hidden, so its click handler can't be reached.
            if (it.ueType == 2) {
                tv_goods_num.visibility = View.GONE
            }
            showGoods()

            // Updates the count and icon locally without waiting for the server; e.g. goodCnt 5
            // with hasGood false sends 0, shows 6 and sets hasGood true, and a second tap sends 1
            // and returns to 5.
            tv_goods_num.setOnClickListener {
                entity?.let {
                    if (it.hasGood) {
                        mPresenter.goodsExam(uid, it.examId, 1)
                        it.goodCnt--
                    } else {
                        mPresenter.goodsExam(uid, it.examId, 0)
                        it.goodCnt++
                    }
                    it.hasGood = !it.hasGood
                    showGoods()
                    isChange = true
                }
            }

            iv_photo.setOnClickListener {
                // Returns early when no detail has been loaded.
                entity?:return@setOnClickListener
                UserHomePageActivity.start(
                    this@TestPaperDetailActivity,
                    "${entity?.uid}"
                )
            }
        }

    }

    /**
     * Sends the entered text as a comment on the current exam; success arrives in commentSuccess.
     */
    private fun commentDialog() {
        val commentDialog = CommentOperationDialog(this)
        commentDialog.setListening {
            mPresenter.doExamComment(uid, "${entity?.examId}", it)
        }
        commentDialog.show()
    }

    /**
     * Deletes the whole exam; success arrives in delExamSuccess, which closes the screen.
     */
    fun moreOperationDialog() {
        val array = mutableListOf("删除")
        val pvMineDialog = CommonOperationMoreDialog(this, array as ArrayList<String>)
        pvMineDialog.setListening {
            when (it) {
                "删除" -> mPresenter.delExam(uid, "${entity?.examId}")
            }
        }
        pvMineDialog.show()
    }

    /**
     * Redraws the count and switches the start drawable between the selected and plain like icons
     * according to hasGood.
     */
    private fun showGoods() {
        entity?.let {
            tv_goods_num.text = "${it.goodCnt}"
            if (it.hasGood) {
                tv_goods_num.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    CommonUtil.getDrawable(R.mipmap.pp_icon_nav_goods_sel),
                    null,
                    null,
                    null
                )
            } else {
                tv_goods_num.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    CommonUtil.getDrawable(
                        R.mipmap.pp_icon_nav_goods
                    ), null, null, null
                )
            }
        }

    }

    /**
     * Asks for confirmation first; only the sure button sends shieldingExam.
     */
    fun shieldDialog() {
        BaseCommonDialog.Builder(this, object : BaseCommonDialog.OnSureClickListener {
            override fun btnSure() {
                mPresenter.shieldingExam(uid, "${entity?.examId}")
            }

        }).setDialogTitle("确定屏蔽该内容？").setDialogContent("屏蔽后此条内容将不可见").build().show()
    }

    /**
     * Both refresh and load-more are finished first, since either could have triggered this reply.
     */
    override fun getCommentList(list: List<ExamCommentEntity>?) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // An empty or null page turns off load-more; on page 1 it also clears the list and shows
        // the empty-comments view, while on later pages the loaded comments stay.
        if (list.isNullOrEmpty()) {
            refreshLayout.setEnableLoadMore(false)
            if (page == 1) {
                headView.rl_comment_empty.visibility = View.VISIBLE
                mCommentAdapter.setNewInstance(ArrayList())
            }
            return
        }
        headView.rl_comment_empty.visibility = View.GONE

        if (page == 1) {
            mCommentAdapter.setNewInstance(list as ArrayList<ExamCommentEntity>?)
        } else {
            mCommentAdapter.addData(list)
        }

        // Fewer than 10 items is taken as the last page; e.g. a page of 7 disables load-more,
        // while a page of exactly 10 keeps it on.
        if (list.size < 10) {
            refreshLayout.setEnableLoadMore(false)
        } else {
            refreshLayout.setEnableLoadMore(true)
        }
    }

    override fun initData() {

    }

    /**
     * Pager adapter that uses the inflated page view itself as the item key and reports taps on a
     * page through listener with that page's index.
     */
    class SimpleFragmentAdapter(list: List<ImageEntity>) : PagerAdapter() {

        var images: MutableList<ImageEntity> = arrayListOf()
        private var listener: ((Int) -> Unit)? = null

        init {
            // Copies the given items, so later changes to the caller's list do not affect the
            // pager.
            images.addAll(list)
        }

        override fun getCount(): Int {
            return images.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // Identity check works because instantiateItem returns the view it added.
            return view == `object`
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = LayoutInflater.from(container.context)
                .inflate(R.layout.pp_layout_paper_list, container, false)
            val iv = view.findViewById<PhotoView>(R.id.iv_photo)
            val bar = view.findViewById<ProgressBar>(R.id.progress)

            // The string template turns a null cdnUrl into the text "null" before loading.
            loadImg(container.context, "${images[position].cdnUrl}", iv, bar)
            // The index passed on is the pager position, which setData maps to the browser's
            // filtered URL list.
            iv.setOnClickListener {
                listener?.invoke(position)
            }
            container.addView(view)
            return view
        }

        /**
         * The listener hides the spinner once the drawable is ready; returning false in both
         * callbacks lets Glide still deliver into the view, and on failure the spinner stays
         * visible.
         */
        fun loadImg(context: Context?, path: String, imageView: ImageView, progress: View) {
            val options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
            Glide.with(context!!)
                .load(path)
                .addListener(object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        progress.visibility = View.GONE
                        imageView.setImageDrawable(resource)
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                })
                .apply(options)
                .into(imageView)


        }

        /**
         * Replaces any previously set tap callback; only one is kept.
         */
        public fun setListening(e: (Int) -> Unit) {
            listener = e
        }
    }

    override fun delExamSuccess() {
        showToast("删除成功")
        // Posted through the default EventBus before finishing so subscribers to MessageEvent
        // receive it.
        EventBus.getDefault().post(MessageEvent(11111004))
        finish()
    }

    /**
     * Reloads the first comment page and lowers the shown count locally instead of refetching the
     * detail.
     */
    override fun delCommentSuccess() {
        showToast("评论删除成功")
        isChange = true
        page = 1
        getData()
        entity?.let { it.commentCnt = it.commentCnt - 1 }
        setCommentData()
    }

    override fun commentSuccess() {
        showToast("评论成功")
        isChange = true
        page = 1
        getData()
        // The count shown is the local entity count plus one, set before the reloaded list
        // arrives.
        entity?.let { it.commentCnt = it.commentCnt + 1 }
        setCommentData()
    }

    private fun setCommentData() {
        tv_comment_num.text = "${entity?.commentCnt}"
    }

    /**
     * A null detail leaves entity unset and the header unbound; examNotExistence handles the
     * missing case separately.
     */
    override fun getExamDetail(entity: ExamEntity?) {
        hideLoading()
        if (null != entity) {
            this@TestPaperDetailActivity.entity = entity
            setData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Carries the current entity, with its edited like and comment counts, to subscribers.
        if (isChange) EventBus.getDefault().post(MessageEvent(11111005, entity))
    }

    /**
     * Hides the detail area and shows the empty layout, which has its own back button and toolbar
     * needing the status bar offset.
     */
    override fun examNotExistence() {
        hideLoading()
        ll_exam_info.visibility = View.GONE
        rl_empty.visibility = View.VISIBLE
        iv_back.setOnClickListener {
            finish()
        }
        iv_back.setImageResource(R.mipmap.pp_icon_nav_back_black)
        val lp = rl_toolbar.layoutParams as LinearLayout.LayoutParams
        lp.topMargin = DensityUtil.getStatusBarHeight()
    }

    companion object {
        @JvmStatic
        fun start(context: Context, examId: String?, position: Int = 0) {
            val intent = Intent(context, TestPaperDetailActivity::class.java)
            intent.putExtra("examId", examId)
            intent.putExtra("pos", position)
            context.startActivity(intent)
        }
    }
}
