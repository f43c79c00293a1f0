/*
 * Shows a four-column grid of games and opens a chosen one as an H5 game once an auth check
 * succeeds. initData sets up the screen and calls getData, which asks FindPresenter for category
 * info; getProductCategoryInfo then fills the adapter. A tap stores the game in mGameEntity and
 * calls sysAuth on the presenter, and the sysAuth override later reads that same field to launch
 * H5GameActivity. The window stays transparent for half a second on entry, and a rotating earth
 * animation runs until onDestroy cancels it.
 */
package com.seltavex.topeducation.business.classify

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.ApkUrlEntity
import com.seltavex.topeducation.business.GameEntity
import com.seltavex.topeducation.business.ProductCategoryInfo
import com.seltavex.topeducation.business.UserLoginBean
import com.seltavex.topeducation.business.common.H5GameActivity
import com.seltavex.topeducation.business.home.adapter.MineMoreAppAdapter
import com.seltavex.topeducation.persenter.FindPresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.StatusBarUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.FindView

import kotlinx.android.synthetic.main.activity_new_game.*

import kotlin.jvm.JvmStatic

class NewGameActivity : BaseActivity<FindView, FindPresenter>(), FindView {
    /**
     * Written on each grid tap and read when the sysAuth reply arrives, so if a second tap comes
     * before the reply, the later game is the one opened.
     */
    private var mGameEntity: GameEntity? = null
    private var uid: String? = ""
    private lateinit var mineMoreAppAdapter: MineMoreAppAdapter
    private var animation: Animation? = null

    override fun provideContentViewId(): Int {
        return R.layout.activity_new_game
    }

    override fun init() {}

    override fun initView() {}

    override fun initData() {
        // Makes the window fully transparent now, then restores full opacity 500 ms later through
        // a Runnable posted on rv.
        val lp: WindowManager.LayoutParams = window.attributes
        lp.alpha = 0f
        window.attributes = lp
        rv.postDelayed({
            val lp: WindowManager.LayoutParams = window.attributes
            lp.alpha = 1f
            window.attributes = lp
        }, 500)
        rl_toolbar.setBackgroundColor(CommonUtil.getColor(R.color.transparent))
        (rl_toolbar.layoutParams as LinearLayout.LayoutParams).topMargin = DensityUtil.getStatusBarHeight()
        StatusBarUtil.setDarkMode(this)
        uid = UserRoleCheckUtil.getUserId()
        mineMoreAppAdapter = MineMoreAppAdapter(true)
        // Vertical grid with 4 items per row, so 10 games fill rows of 4, 4 and 2.
        rv.layoutManager = GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false)
        rv.adapter = mineMoreAppAdapter
        mineMoreAppAdapter.setOnItemClickListener { adapter, view, position ->
            mGameEntity = mineMoreAppAdapter.getItem(position)
            if (mGameEntity != null) {
                // The request is sent only for a non-null item, a logged-in user and a true result
                // from DateUtil.isClickEnable(). Otherwise the tap is silently ignored.
                if (UserRoleCheckUtil.authIsLogin(this@NewGameActivity)) {
                    if (DateUtil.isClickEnable()) {
                        mPresenter!!.sysAuth(
                            mGameEntity!!.appCode.toString(),
                            uid,
                            mGameEntity!!.gameId.toString()
                        )
                    }
                }
            }
        }

        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = "寓教于乐"
        tv_title.setTextColor(CommonUtil.getColor(R.color.white))
        iv_back.setImageResource(R.mipmap.icon_nav_back_white)

        animation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate)
        iv_earth.animation = animation
        animation?.start()
        getData()
    }

    private fun getData() {
        // Each call to getData() sends a new request. The reply arrives in getProductCategoryInfo.
        mPresenter!!.getProductCategoryInfo()
    }

    override fun createPresenter(): FindPresenter {
        return FindPresenter()
    }

    override fun getZNJFApkUrl(url: ApkUrlEntity?) {}

    /**
     * Called with the presenter's auth result. Only the app code "CC-GAMES" with a non-null result
     * and a user still logged in opens the game, using t.token. Every other code does nothing.
     */
    override fun sysAuth(appCode: String, t: UserLoginBean?) {
        if (t != null) {
            if ("CC-GAMES" == appCode) {
                if (UserRoleCheckUtil.authIsLogin(this)) {
                    H5GameActivity.start(
                        this,
                        mGameEntity?.gameUrl.toString(),
                        t.token,
                        mGameEntity?.gameId.toString(),
                        true
                    )
                }
            }
        }
    }

    /**
     * Hides the loading view whatever the reply is. Only the first entry in games is shown, and a
     * null or empty list leaves the grid as it was.
     */
    override fun getProductCategoryInfo(entity: ProductCategoryInfo?) {
        hideLoading()
        if (entity != null) {
            if (entity.games != null && entity.games!!.isNotEmpty()) {
                val array = entity.games!![0].categoryGames
                mineMoreAppAdapter.setNewInstance(array as ArrayList<GameEntity>)
            }
        }
    }

    /**
     * Shows the loading view and fetches again. getProductCategoryInfo hides it when the reply
     * comes.
     */
    override fun onMyReload(v: View?) {
        super.onMyReload(v)
        showLoading()
        getData()
    }

    override fun onDestroy() {
        super.onDestroy()
        release()
    }

    /**
     * Stops the rotation started in initData. animation is null only if initData never ran.
     */
    private fun release() {
        if (animation != null) {
            animation!!.cancel()
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val i = Intent(context, NewGameActivity::class.java)
            context.startActivity(i)
        }
    }
}
