/*
 * Provides a base activity that sets up status-bar styling, a network broadcast receiver, and a
 * LoadSir state container before subclasses build their UI. onCreate fixes the call order:
 * registration with App, then init(), then the layout, then LoadSir registration, then initView
 * and initData. The showLoading, showEmpty, showTimeout, showError and hideLoading methods switch
 * LoadSir pages through mBaseLoadService. Waiting dialogs and toasts give shared feedback helpers.
 * getResources pins the font scale to 1 and applies AutoSize density when cancelAdapt returns
 * true.
 */
package com.seltavex.topeducation.base.activity

import android.content.IntentFilter
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.BallPulseFooter
import com.seltavex.topeducation.R
import com.seltavex.topeducation.app.App
import com.seltavex.topeducation.app.AppConstant
import com.seltavex.topeducation.callback.EmptyCallback
import com.seltavex.topeducation.callback.ErrorCallback
import com.seltavex.topeducation.callback.LoadingCallback
import com.seltavex.topeducation.callback.TimeoutCallback
import com.seltavex.topeducation.receiver.NetworkReceiver
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.NetworkUtil
import com.seltavex.topeducation.widget.CustomDialog
import me.jessyan.autosize.AutoSizeCompat

abstract class BaseEmptyActivity : AppCompatActivity() {

    //showDialog
    private var mCustomDialog: CustomDialog? = null

    //网络监听广播
    private var mNetworkReceiver: NetworkReceiver? = NetworkReceiver()

    /**
     * If this returns 0, the layout and the LoadSir registration are skipped, but initView and
     * initData still run.
     */
    protected abstract fun provideContentViewId(): Int

    protected abstract fun initData()
    protected abstract fun initView()

    /**
     * Stays null until onCreate registers it, and only when the layout id is non-zero; the state
     * methods dereference it with !!.
     */
    protected var mBaseLoadService: LoadService<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with finishActivity in onDestroy, so App tracks this activity for its whole
        // lifetime.
        App.getInstance().addActivity(this)
        registerReceiver(mNetworkReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
        // Status-bar window flags are set before setContentView inflates the layout.
        init()
        if (provideContentViewId() != 0) {
            setContentView(provideContentViewId())
            // On API 19–20 this runs again after the layout exists, because the call made inside
            // init() finds no content child yet.
            if (Build.VERSION.SDK_INT in 19..20) excuteStatesBar()
            // Subclasses can wrap only one view in LoadSir; otherwise the whole activity content
            // is wrapped.
            if (provideLoadServiceRootView() != null) {
                initLoadService(provideLoadServiceRootView())
            } else {
                mBaseLoadService = LoadSir.getDefault()
                    .register(this, Callback.OnReloadListener {
                        onMyReload(it)
                    })
            }

        } else {
            LogUtils.e("You must return a right contentView layout resource Id")
        }
        // Views are bound before initData, so data loading can rely on initialized views and the
        // load service.
        initView()
        initData()
    }

    protected open fun provideLoadServiceRootView(): View? {
        return null
    }

    protected open fun initLoadService(view: View?) {
        mBaseLoadService = LoadSir.getDefault()
            .register(view,
                Callback.OnReloadListener {
                    onMyReload(it)
                })
    }

    /**
     * Receives the view LoadSir reports when a callback page is tapped; subclasses override it to
     * retry loading.
     */
    protected open fun onMyReload(v: View?) {

    }

    /**
     * 初始化Activity 顶部状态栏
     */
    open fun init() {
        val window = window
        if (Build.VERSION.SDK_INT >= 23) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            val decorView = window.decorView
            // Assigning only the light-status-bar flag replaces any other visibility flags and
            // gives dark icons on the white bar.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.statusBarColor = resources.getColor(R.color.white)!!
        } else if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.white)!!
        } else if (Build.VERSION.SDK_INT >= 19) {
            // On KitKat the bar is made translucent and the content is pushed below it through
            // fitsSystemWindows.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            excuteStatesBar()
        }
    }

    /**
     * 改变状态栏文字
     */

    protected open fun changeStatusBarTextColor(isBlack: Boolean) {
        // Only API 23 and above. Lower versions keep the flags that init() set.
        if (Build.VERSION.SDK_INT >= 23) {
            // Passing 0 clears every system UI flag, so the status bar text turns light again.
            val systemUIVisibility = if (isBlack) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else 0
            window?.decorView?.systemUiVisibility = systemUIVisibility
        }
    }

    /**
     * 改变状态栏文字
     */
    protected open fun changeStatusBarTextColor(isBlack: Boolean, isFullScreen: Boolean = false) {
        if (Build.VERSION.SDK_INT >= 23) {
            // For example, isBlack = false and isFullScreen = true give LAYOUT_STABLE or
            // LAYOUT_FULLSCREEN, so the layout draws under a light-text status bar.
            val systemUIVisibility = if (isBlack) {
                if (isFullScreen) {
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            } else {
                if (isFullScreen) {
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                } else {
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                }
            }
            window?.decorView?.systemUiVisibility = systemUIVisibility
        }
    }

    private fun excuteStatesBar() {
        // The first child of android.R.id.content is the inflated layout root; it is null before
        // setContentView, hence the safe call.
        val rootView = window.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        rootView?.fitsSystemWindows = true
    }

    /**
     * 改变屏幕透明度
     */
    open fun changeActivityBg(alpha: Float) {
        // Lowers the alpha of the whole window (for example 0.5 for half opacity) and adds the
        // dim-behind flag; callers restore it by passing 1.
        val lp = window.attributes
        lp.alpha = alpha
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.attributes = lp
    }

    /**
     * 下拉刷新初始化
     */
    open fun reFreshLayoutInit(refreshLayout: RefreshLayout) {
        // Header spinner cycles through three colors; the footer pulses in the green one.
        refreshLayout.setRefreshHeader(
            MaterialHeader(App.getContext())
                .setColorSchemeColors(
                    CommonUtil.getColor(R.color.colorPrimary),
                    CommonUtil.getColor(R.color.yellow_ff),
                    CommonUtil.getColor(R.color.green_13)
                )
        )
        refreshLayout.setRefreshFooter(
            BallPulseFooter(App.getContext())
                .setAnimatingColor(CommonUtil.getColor(R.color.green_13))
        )
    }

    /**
     * 网络状态：0 无网络，1 WiFi，其他 -1
     */
    open fun netWorkState(): Int {
        val networkState = NetworkUtil.getNetWorkState(this)
        // Maps NetworkUtil codes: 0 stays 0 (no network), 1 stays 1 (WiFi), and any other code
        // such as 2 becomes -1.
        return when (networkState) {
            0 -> {
                0
            }
            1 -> {
                1
            }
            else -> -1
        }
    }

    /**
     * 显示等待框
     */
    @JvmOverloads
    open fun showWaitingDialog(tip: String?, cancelable: Boolean = true) {
        // Dismissing first keeps at most one waiting dialog referenced, so a repeated call does
        // not leak the previous one.
        hideWaitingDialog()

        val view = View.inflate(this, R.layout.dialog_waiting, null)
        // An empty or null tip keeps the layout's default text.
        if (!TextUtils.isEmpty(tip)) {
            view.findViewById<TextView>(R.id.tvTip).text = tip
        }
        mCustomDialog = CustomDialog(this, view, R.style.MyDialog)
        mCustomDialog!!.setCancelable(cancelable)
        // Touching outside never closes it; only the back key can, and only when cancelable is
        // true.
        mCustomDialog!!.setCanceledOnTouchOutside(false)
        mCustomDialog!!.show()
    }

    /**
     * 隐藏等待框
     */
    open fun hideWaitingDialog() {
        if (mCustomDialog != null) {
            mCustomDialog!!.dismiss()
            mCustomDialog = null
        }
    }

    /**
     * 吐司(短)
     */
    open fun showToast(msg: String?) {
        customCenterToast(msg)
    }

    open fun showToast(msg: String?, x: Int, y: Int) {
        // Offsets x and y are applied relative to the vertically centered position.
        ToastUtils.make().setGravity(Gravity.CENTER_VERTICAL, x, y)
            .show(msg)
    }

    fun customCenterToast(msg: String?) {
        val view =
            LayoutInflater.from(this)
                .inflate(R.layout.layout_toast_custom, null)
        val tv = view.findViewById<TextView>(R.id.tv_msg)
        // The template turns a null message into the text "null" instead of failing.
        tv.text = "$msg"
        showCustomToast(view)
    }

    /**
     * 吐司(短)
     */
    open fun showShortToast(msg: String?) {
        val utils = ToastUtils.make()
        utils.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
        utils.show(msg)
    }


    open fun showCustomToast(view: View?) {
        val utils = ToastUtils.make()
        utils.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
        // A null view throws here.
        utils.show(view!!)
    }

    open fun showCustomToast(layoutId: Int) {
        // Unlike the other custom toast, this one uses the long duration and inflates a fresh view
        // from the given layout each call.
        ToastUtils.make().setGravity(Gravity.CENTER_VERTICAL, 0, 0)
            .setDurationIsLong(true).show(View.inflate(this, layoutId, null))
    }

    /**
     * 吐司(长)
     */
    open fun showCenterToast(msg: String?) {
        ToastUtils.make().setGravity(Gravity.CENTER_VERTICAL, 0, 0)
            .setDurationIsLong(true).show(msg)
    }

    open fun toLogin() {

    }

    /**
     * LoadSir load状态
     */
    open fun showLoading() {
        // All state methods throw if mBaseLoadService was never registered, for example when
        // provideContentViewId returned 0.
        mBaseLoadService!!.showCallback(LoadingCallback::class.java)
    }

    open fun hideLoading() {
        mBaseLoadService!!.showSuccess()
    }

    open fun showListError() {

    }

    open fun showEmpty() {
        mBaseLoadService!!.showCallback(EmptyCallback::class.java)
    }

    open fun showTimeout() {
        mBaseLoadService!!.showCallback(TimeoutCallback::class.java)
    }

    open fun showError() {
        mBaseLoadService!!.showCallback(ErrorCallback::class.java)
    }

    /**
     * Returning true makes getResources force font scale 1 and AutoSize density on every call.
     */
    open fun cancelAdapt(): Boolean {
        return true
    }

    override fun getResources(): Resources {
        var res = super.getResources()
        if (cancelAdapt()) {
            val configuration = res.configuration
            // Only a non-default system font scale is rewritten; for example, 1.3 becomes 1.
            if (configuration.fontScale != 1f) {
                configuration.fontScale = 1f
                // Above API 23, a configuration context supplies fresh resources; older versions
                // mutate the shared Resources in place.
                if (android.os.Build.VERSION.SDK_INT > 23) {
                    val ctx = this.createConfigurationContext(configuration)
                    res = ctx.resources
                } else {
                    res.updateConfiguration(configuration, res.displayMetrics)
                }
            }
            // Density conversion is queued onto the UI thread because getResources can be called
            // from any thread.
            runOnUiThread({
                AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())
                AutoSizeCompat.autoConvertDensity(
                    super.getResources(),
                    AppConstant.SIZE_WIDTH,
                    true
                )
            })
        }
        return res
    }

    override fun onDestroy() {
        // The dialog is dismissed before the window is torn down, which avoids a leaked window.
        hideWaitingDialog()
        super.onDestroy()
        if (mNetworkReceiver != null) {
            // Unregisters the receiver registered in onCreate; a receiver left registered would
            // leak this activity.
            unregisterReceiver(mNetworkReceiver)
        }
        App.getInstance().finishActivity(this)
    }
}
