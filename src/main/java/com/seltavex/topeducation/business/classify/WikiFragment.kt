/*
 * Shows an education encyclopedia screen: a refreshable list of hot recommendations with a
 * category grid and search entry in its header, a four-column game grid, a role picker, and a
 * footer that can be dragged open to launch a game screen. getData asks the presenter for data.
 * Its callbacks hotRecommend, getSubCategories, chooseSuccess and sysAuth fill the adapters or
 * open other screens. The footer follows scroll events from CCScrollView and a Handler loop of
 * what-0 messages and 10 ms delayed scrolls. isJump, isFling and mGameEntity carry state between
 * these callbacks.
 */
package com.seltavex.topeducation.business.classify

import android.app.ActivityOptions
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ObjectUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.seltavex.topeducation.MainActivity
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.CategoryEntity
import com.seltavex.topeducation.business.GameEntity
import com.seltavex.topeducation.business.UserLoginBean
import com.seltavex.topeducation.business.WikiBean
import com.seltavex.topeducation.business.classify.adapter.ClassifyUserRoleAdapter
import com.seltavex.topeducation.business.classify.adapter.HotRecommendClassifyAdapter
import com.seltavex.topeducation.business.classify.adapter.WikiClassifyAdapter
import com.seltavex.topeducation.business.classify.detail.ArticleClassifyDetailActivity
import com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity
import com.seltavex.topeducation.business.classify.entity.UserIdentifyEntity
import com.seltavex.topeducation.business.common.H5GameActivity
import com.seltavex.topeducation.business.home.adapter.MineMoreAppAdapter
import com.seltavex.topeducation.business.search.SearchActivity
import com.seltavex.topeducation.persenter.EncyclopediasPresenter
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.utils.TextViewUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.EncyclopediasView
import com.seltavex.topeducation.widget.CCScrollView
import com.seltavex.zjyclapphoto.business.CCManager

class WikiFragment : BaseFragment<EncyclopediasView, EncyclopediasPresenter>(), EncyclopediasView {
    /**
     * Index of the chosen role in the list built by getIdentifyClassifyData. initData loads it
     * from the "user_identify" preference, and each pick in the role dialog updates it.
     */
    private var pos = 0
    /**
     * Created in initData before addHeadView attaches the header to it, so that order must hold.
     */
    lateinit var mHotRecommendAdapter: HotRecommendClassifyAdapter
    private lateinit var headView: View

    private var page = 1
    private var wikiClassifyAdapter: WikiClassifyAdapter? = null
    var allDy = 0
    private lateinit var mineMoreAppAdapter: MineMoreAppAdapter
    /**
     * Label shown on tv_role_select. It is replaced by the stored role or by a dialog pick.
     */
    private var roleName: String? = "学生"
    /**
     * Set when the game screen is started. While it is set, onStopScroll ignores scroll stops.
     * onResume uses it to reset the footer and scroll position once, then clears it.
     */
    private var isJump = false

    /**
     * 是否在滑动停止后也就是ACTION_UP后进行了fling
     */
    private var isFling = false
    /**
     * Filled from UserRoleCheckUtil in initData and passed to every presenter call that takes a
     * user.
     */
    private var userId = ""
    override fun provideContentViewId(): Int {
        return R.layout.activity_encyclopedias
    }

    override fun initView(view: View) {
        hideLoading()
    }

    /**
     * Last on-screen top of the footer, written as a side effect of each getViewToWindowMarginTop
     * call.
     */
    private var windowY = 0

    /**
     * True only when the footer sits exactly at its resting spot, below the status bar, the 44 dp
     * nav bar and the full height of the recommend list. Example: a 60 px status bar, 44 dp = 132
     * px and a 1500 px list give 1692.
     */
    private fun isRollBackInitPosition(windowY: Int): Boolean {
        return windowY == (DensityUtil.getStatusBarHeight() + DensityUtil.dip2px(44f) + requireView().findViewById<RecyclerView>(R.id.rv).height)
    }

    /**
     * Returns the view's top in screen coordinates; getLocationOnScreen puts y at index 1.
     */
    private fun getViewToWindowMarginTop(view: View): Int {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        windowY = location[1]
        return location[1]
    }

    /**
     * Drives the footer animation loop, and each what-0 message re-measures the footer. If its top
     * has reached the bottom of the nav bar, the game opens and the loop stops. If it has sunk
     * below screen height minus 150 dp, the loop stops after one last -20 px step. Otherwise
     * startAnimationTranslationY repeats the step stored in arg1. Returning false lets the
     * Handler's own handleMessage run as well.
     */
    private var mHandler: Handler = Handler(Handler.Callback {
        if (it.what == 0 && requireView().findViewById<RelativeLayout>(R.id.ll_footView) != null) {
            if (getViewToWindowMarginTop(requireView().findViewById(R.id.ll_footView)) <= DensityUtil.getStatusBarHeight() + DensityUtil.dip2px(44f)) {
                //回弹回来后，播放游戏
                startGameActivity()
                removeMessages()
            } else {
                if (isRollBack()) {
                    removeMessages()
                    startAnimationTranslationY(-20)
                } else {
                    startAnimationTranslationY(it.arg1)
                }
            }
        }
        false
    })


    /**
     * Sets isJump before starting NewGameActivity with fade animations. This stops onStopScroll
     * from reacting and lets onResume restore the footer after the user returns. Does nothing when
     * the fragment is detached.
     */
    private fun startGameActivity() {
        if (activity != null) {
            isJump = true
            startActivity(
                Intent(requireActivity(), NewGameActivity::class.java),
                ActivityOptions.makeCustomAnimation(requireActivity(), R.anim.fade_in, R.anim.fade_out).toBundle()
            )
        }
    }

    /**
     * Clears only queued what-0 messages; runnables already posted with postDelayed still run.
     */
    private fun removeMessages() {
        mHandler.removeMessages(0)
    }

    /**
     * True when the footer top is lower than screen height minus 150 dp, meaning it has fallen
     * back near the bottom.
     */
    private fun isRollBack(): Boolean {
        return getViewToWindowMarginTop(requireView().findViewById(R.id.ll_footView)) > DensityUtil.getHeight(requireActivity()) - DensityUtil.dip2px(150f)
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Clears every pending message and runnable first, because they call requireView, which throws
     * once the view is gone.
     */
    override fun onDestroyView() {
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }


    /**
     * One animation step. After 10 ms it scrolls by dy and sends a what-0 message carrying dy, so
     * mHandler decides whether to repeat. The footer height is set at once: 50 dp with the small
     * image at its resting spot, otherwise the full screen height with the large image. A positive
     * dy scrolls content up and a negative one scrolls it down.
     */
    private fun startAnimationTranslationY(dy: Int) {
        mHandler.postDelayed({
            if (requireView().findViewById<CCScrollView>(R.id.scrollView) != null) {
                requireView().findViewById<CCScrollView>(R.id.scrollView)?.scrollBy(0, (dy))
            }
            val msg = Message.obtain()
            msg.what = 0
            msg.arg1 = dy
            mHandler.sendMessage(msg)
        }, 10)
        val params = requireView().findViewById<RelativeLayout>(R.id.ll_footView).layoutParams
        var height: Int
        if (isRollBackInitPosition(getViewToWindowMarginTop(requireView().findViewById(R.id.ll_footView)))) {
            height = DensityUtil.dip2px(50f)
            requireView().findViewById<ImageView>(R.id.iv_pull_bg).setImageResource(R.mipmap.icon_game_small_bg)
            removeMessages()
        } else {
            height = DensityUtil.getHeight(requireActivity())
            requireView().findViewById<ImageView>(R.id.iv_pull_bg).setImageResource(R.mipmap.icon_game_bg)
        }
        // While scrolling down (dy < 0) with the footer top within 100 dp of the screen bottom,
        // the footer collapses to 50 dp and queued loop messages are dropped.
        if (getViewToWindowMarginTop(requireView().findViewById(R.id.ll_footView)) >= DensityUtil.getScreenHeight() - DensityUtil.dip2px(100f) && dy < 0) {
            height = DensityUtil.dip2px(50f)
            requireView().findViewById<ImageView>(R.id.iv_pull_bg).setImageResource(R.mipmap.icon_game_small_bg)
            removeMessages()
        }
        params.height = height
        requireView().findViewById<RelativeLayout>(R.id.ll_footView).layoutParams = params
    }

    /**
     * Starts a downward return: one -20 px scroll now, then a what-0 message with arg1 -20 after
     * 10 ms. mHandler keeps stepping -20 until isRollBack holds or scrollY reaching 0 clears the
     * messages.
     */
    private fun backBoundAnimation() {
        requireView().findViewById<CCScrollView>(R.id.scrollView).scrollBy(0, (-20))
        mHandler.postDelayed({
            val msg = Message.obtain()
            msg.what = 0
            msg.arg1 = -20
            mHandler.sendMessage(msg)
        }, 10)
    }

    override fun initData() {
        userId = UserRoleCheckUtil.getUserId()
        // Pushes the nav bar below the status bar. The cast expects rl_nav to sit in a
        // LinearLayout.
        val layoutParams = requireView().findViewById<RelativeLayout>(R.id.rl_nav).layoutParams
        (layoutParams as LinearLayout.LayoutParams).topMargin =
            DensityUtil.getStatusBarHeight()
        mHotRecommendAdapter = HotRecommendClassifyAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(requireActivity(),
            LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = mHotRecommendAdapter
        requireView().findViewById<RecyclerView>(R.id.rv).isNestedScrollingEnabled = (true)
        // Opens the article detail for the tapped recommendation; the item is asserted non-null.
        mHotRecommendAdapter.setOnItemClickListener { adapter, view, position ->
            val entity = mHotRecommendAdapter.getItem(position)
            ArticleClassifyDetailActivity.start(requireActivity(), "${entity!!.id}")
        }
        mineMoreAppAdapter = MineMoreAppAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_game).layoutManager =
            GridLayoutManager(requireActivity(), 4, GridLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_game).adapter = mineMoreAppAdapter
        // Remembers the tapped game in mGameEntity, because sysAuth later reads its URL and id.
        // The auth request is sent only when the user is logged in and DateUtil.isClickEnable
        // allows the click.
        mineMoreAppAdapter.setOnItemClickListener { adapter, view, position ->
            mGameEntity = mineMoreAppAdapter.getItem(position)
            mGameEntity?.let { item ->
                if (UserRoleCheckUtil.authIsLogin(requireActivity()) && DateUtil.isClickEnable()) {
                    mPresenter.sysAuth(item.appCode.toString(), userId, item.gameId.toString())
                }
            }
        }

        reFreshLayoutInit(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        // Pull to refresh resets page to 1 and reloads both data sets. The host must be
        // MainActivity for the cast to hold.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            page = 1
            getData()
            (activity as MainActivity).showDragView()
        }

        // Must run after mHotRecommendAdapter is created, since the header is added to it.
        addHeadView()
        requireView().findViewById<CCScrollView>(R.id.scrollView).setOnScrollChangeListener(object :
            NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // Reaching the top of the scroll stops the animation loop's queued messages.
                if (scrollY == 0) {
                    mHandler.removeMessages(0)
                }
            }
        })
        requireView().findViewById<CCScrollView>(R.id.scrollView).setScrollStateListener(object :
            CCScrollView.ScrollStateListener {
            override fun onNestedFling() {
                isFling = true
                LogUtils.e("======onNestedFling")
            }

            // Each pre-scroll delta resizes the footer directly.
            override fun onNestedPreScroll(dy: Int) {
                updateFootView(dy.toFloat())
            }

            // Decides where the footer settles when scrolling stops, comparing its top Y with
            // screen height H. At or above H/2 or 3H/4, or lower but after a fling, the footer
            // expands and scrolls up 20 px per step. Otherwise it bounces back down. Example with
            // H=2000: a top of 900 or 1400 goes up, and 1600 without a fling goes down.
            override fun onStopScroll() {
                LogUtils.e("======onStopScroll")
                if (!isJump) {
                    if (getViewToWindowMarginTop(requireView().findViewById(R.id.ll_footView)) <= DensityUtil.getHeight(requireActivity()) / 2) {
                        mHandler.removeMessages(0)
                        //向上回弹
                        updateFootView(DensityUtil.getHeight(requireActivity()).toFloat())
                        startAnimationTranslationY(20)
                    } else if (getViewToWindowMarginTop(requireView().findViewById(R.id.ll_footView)) <= 3 * DensityUtil.getHeight(
                            requireActivity()
                        ) / 4
                    ) {
                        updateFootView(DensityUtil.getHeight(requireActivity()).toFloat())
                        mHandler.removeMessages(0)
                        startAnimationTranslationY(20)
                        //向上回弹
                    } else {
                        if (isFling) {
                            mHandler.removeMessages(0)
                            //向上回弹
                            updateFootView(DensityUtil.getHeight(requireActivity()).toFloat())
                            startAnimationTranslationY(20)
                        } else {
                            //向下回弹
                            mHandler.removeMessages(0)
                            backBoundAnimation()
                        }
                    }
                }
            }
        })
        // The role picker opens only for logged-in users.
        requireView().findViewById<TextView>(R.id.tv_role_select)!!.setOnClickListener {
            if (UserRoleCheckUtil.authIsLogin(requireActivity())) {
                bottomDialog()
            }
        }
        // The stored value is the picked index as text. An empty or "null" string keeps the
        // default student label and pos 0.
        val userIdentifyInfo: String = SpUtil.getString("user_identify", "")
        if (!TextUtils.isEmpty(userIdentifyInfo) && !ObjectUtils.equals(userIdentifyInfo, "null")) {
            pos = Integer.valueOf(userIdentifyInfo)
            roleName = UserRoleCheckUtil.getRoleName(userIdentifyInfo)
        }
        requireView().findViewById<TextView>(R.id.tv_role_select).text = roleName
        requireView().findViewById<ImageView>(R.id.iv_classify)!!.setOnClickListener {
            guideDialog()
        }
        TextViewUtil.textFakeBold(requireView().findViewById<TextView>(R.id.tv_game_title), true)
    }

    /**
     * Resizes the footer by offet px, with a floor of 50 dp. Above 60 dp it snaps straight to the
     * open height (screen minus 50 dp, 44 dp and the status bar) and shows the large image;
     * otherwise it shows the small one. Example at 3 px/dp: 150 + 20 = 170 stays, while 150 + 40 =
     * 190 exceeds 180 and opens.
     */
    private fun updateFootView(offet: Float) {
        // A manual drag cancels pending loop messages so the finger wins over the animation.
        removeMessages()
        val params = requireView().findViewById<RelativeLayout>(R.id.ll_footView).layoutParams
        var layoutHeight = params.height + offet.toInt()
        if (layoutHeight < DensityUtil.dip2px(50f)) {
            layoutHeight = DensityUtil.dip2px(50f)
        }
        if (layoutHeight > DensityUtil.dip2px(60f)) {
            layoutHeight = (DensityUtil.getScreenHeight() - DensityUtil.dip2px(50f) - DensityUtil.dip2px(44f) - DensityUtil.getStatusBarHeight())
            requireView().findViewById<ImageView>(R.id.iv_pull_bg).setImageResource(R.mipmap.icon_game_bg)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_pull_bg).setImageResource(R.mipmap.icon_game_small_bg)
        }
        params.height = layoutHeight
        requireView().findViewById<RelativeLayout>(R.id.ll_footView).layoutParams = params
    }

    /**
     * After returning from the game, restores the collapsed 50 dp footer, scrolls to the top and
     * clears both flags. Data is reloaded on every resume.
     */
    override fun onResume() {
        super.onResume()
        if (isJump) {
            isJump = false
            isFling = false
            val params = requireView().findViewById<RelativeLayout>(R.id.ll_footView).layoutParams
            params.height = DensityUtil.dip2px(50f)
            requireView().findViewById<RelativeLayout>(R.id.ll_footView).layoutParams = params
            requireView().findViewById<CCScrollView>(R.id.scrollView).scrollTo(0, 0)
            requireView().findViewById<ImageView>(R.id.iv_pull_bg).setImageResource(R.mipmap.icon_game_small_bg)
        }
        getData()
    }


    /**
     * Builds a new role bottom sheet on each call. Its peek height is the screen minus 44 dp, so
     * it opens nearly full.
     */
    private fun bottomDialog() {
        if (activity == null) return
        val contentView = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_role_select, null)
        val bottomSheetDialog = BottomSheetDialog(requireActivity(), R.style.DialogBottomStyle)
        bottomSheetDialog.setContentView(contentView)
        val mDialogView: View = contentView.parent as View
        val mBehavior = BottomSheetBehavior.from(mDialogView)
        mBehavior.peekHeight = DensityUtil.getScreenHeight() - DensityUtil.dip2px(44f)
        mBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Hiding the sheet by swipe dismisses the dialog and sets the behavior back to
                // collapsed.
                if (BottomSheetBehavior.STATE_HIDDEN == newState) {
                    bottomSheetDialog.dismiss()
                    mBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })
        contentView.findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(
            requireActivity(),
            LinearLayoutManager.VERTICAL,
            false
        )
        val mUserRoleAdapter = ClassifyUserRoleAdapter()
        contentView.findViewById<RecyclerView>(R.id.rv).adapter = mUserRoleAdapter
        // Marks only the tapped entry and saves its index both on the server through
        // chooseIdentity and in the "user_identify" preference, then closes the sheet.
        // chooseSuccess later reloads the data.
        mUserRoleAdapter.setOnItemClickListener { adapter, view, position ->
            for ((index, entity) in mUserRoleAdapter.data.withIndex()) {
                entity.check = index == position
            }
            pos = position
            roleName = mUserRoleAdapter.data[position].roleName.toString()
            requireView().findViewById<TextView>(R.id.tv_role_select).text = roleName
            mPresenter.chooseIdentity(pos.toString(), userId)
            SpUtil.putString("user_identify", pos.toString())
            bottomSheetDialog.dismiss()
            mBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            mUserRoleAdapter.notifyDataSetChanged()
        }
        mUserRoleAdapter.setNewInstance(getIdentifyClassifyData())
        bottomSheetDialog.show()
    }

    /**
     * Reloads both lists after the server accepts a new role.
     */
    override fun chooseSuccess() {
        getData()

    }

    /**
     * Builds the four fixed roles in index order: 0 student, 1 parent, 2 practitioner, 3 investor.
     * pos indexes this list, so the stored value has to stay within 0..3.
     */
    private fun getIdentifyClassifyData(): MutableList<UserIdentifyEntity> {
        val data = ArrayList<UserIdentifyEntity>()
        var entity = UserIdentifyEntity()
        entity.roleName = "学生"
        entity.title = "学习资料方便查找"
        entity.img = R.mipmap.icon_identify_img_student
        data.add(entity)
        entity = UserIdentifyEntity()
        entity.roleName = "家长"
        entity.title = "孩子教育在线锦囊"
        entity.img = R.mipmap.icon_identify_img_parent
        data.add(entity)
        entity = UserIdentifyEntity()
        entity.roleName = "从业者"
        entity.title = "行业热点随时关注"
        entity.img = R.mipmap.icon_identify_img_worker
        data.add(entity)
        entity = UserIdentifyEntity()
        entity.roleName = "投资人"
        entity.title = "行业动态及时掌握"
        entity.img = R.mipmap.icon_identify_img_boss
        data.add(entity)
        // Marks the current role as checked so the dialog opens with it selected.
        when {
            pos > -1 -> {
                data[pos].check = true
            }
        }
        return data
    }

    private fun guideDialog() {
        ClassifyActivity.start(requireActivity())
    }

    /**
     * Inflates the header, which holds a two-column category grid and the search entry, and adds
     * it to the recommend adapter. A category tap opens its detail by id and name.
     */
    private fun addHeadView() {
        headView = LayoutInflater.from(requireActivity())
            .inflate(R.layout.layout_header_classify_recommend, null)
        mHotRecommendAdapter.addHeaderView(headView)
        headView.findViewById<RecyclerView>(R.id.rv_classify).layoutManager = GridLayoutManager(requireActivity(), 2)
        wikiClassifyAdapter = WikiClassifyAdapter()
        headView.findViewById<RecyclerView>(R.id.rv_classify).adapter = wikiClassifyAdapter
        wikiClassifyAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = wikiClassifyAdapter?.getItem(position)
            if (item != null) {
                NewCircleClassifyDetailActivity.start(
                    requireActivity(),
                    "${item.id}",
                    item.categoryName.toString(),
                    true
                )
            }
        }
        headView.findViewById<RelativeLayout>(R.id.rl_search).setOnClickListener {
            SearchActivity.start(requireActivity())
        }
        TextViewUtil.textFakeBold(headView.findViewById<TextView>(R.id.tv_hot_recommend), true)
    }

    /**
     * This method and getSubCategories both end the refresh, so either reply stops the spinner. A
     * null bean leaves the lists unchanged.
     */
    override fun hotRecommend(bean: WikiBean?) {
        hideLoading()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        bean?.let {
            // The casts expect both lists to arrive as ArrayList instances.
            mHotRecommendAdapter.setNewInstance(it.getCategoryDataVOS() as ArrayList<CircleClassifyEntity>)
            mineMoreAppAdapter.setNewInstance(it.getRecommendedGames() as ArrayList<GameEntity>)
        }

    }

    override fun getSubCategories(list: MutableList<CategoryEntity>?) {
        hideLoading()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        list?.let {
            wikiClassifyAdapter?.setNewInstance(it as ArrayList<CategoryEntity>)
        }
    }

    /**
     * Sends both requests with no ordering between their replies; getSubCategories gets "0" as its
     * second argument.
     */
    private fun getData() {
        mPresenter.getSubCategories(userId, "0")
        mPresenter.hotRecommend()
    }

    override fun createPresenter(): EncyclopediasPresenter {
        return EncyclopediasPresenter()
    }

    override fun onMyReload(v: View?) {
        super.onMyReload(v)
        // Shows the loading state before refetching; either data callback hides it again.
        showLoading()
        getData()
    }

    /**
     * The last tapped game, written by the grid click and read in sysAuth for the H5 URL and id.
     */
    private var mGameEntity: GameEntity? = null
    /**
     * Handles the auth reply. "CC-PAI" enters CCManager's main UI with the token and user id.
     * "CC-GAMES" opens H5GameActivity for mGameEntity if the user is still logged in. Any other
     * code, or a null t, does nothing.
     */
    override fun sysAuth(appCode: String?, t: UserLoginBean?) {
        t?.let {
            if ("CC-PAI" == appCode) {
                CCManager.getInstance().enterMainUI(requireActivity(), t.token.toString(), t.authUserInfo?.uid.toString())
            } else if ("CC-GAMES" == appCode) {
                if (UserRoleCheckUtil.authIsLogin(requireActivity())) {
                    H5GameActivity.start(
                        requireActivity(),
                        mGameEntity?.gameUrl.toString(),
                        t.token,
                        mGameEntity?.gameId.toString()
                    )
                }
            }
        }
    }
}
