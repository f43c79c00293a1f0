package com.seltavex.zjyclapphoto.base.activity

import android.content.IntentFilter
import android.content.res.Resources
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.BallPulseFooter
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.app.AppConstant
import com.seltavex.zjyclapphoto.business.CCApp
import com.seltavex.zjyclapphoto.callback.EmptyCallback
import com.seltavex.zjyclapphoto.callback.ErrorCallback
import com.seltavex.zjyclapphoto.callback.LoadingCallback
import com.seltavex.zjyclapphoto.callback.TimeoutCallback
import com.seltavex.zjyclapphoto.receiver.NetworkReceiver
import com.seltavex.zjyclapphoto.utils.CommonUtil
import com.seltavex.zjyclapphoto.utils.NetworkUtil
import com.seltavex.zjyclapphoto.widget.CustomDialog

import me.jessyan.autosize.AutoSizeCompat

/**
 * @description: activity 基类，切换状态栏样式及设置状态栏颜色
 */
abstract class BaseEmptyActivity : AppCompatActivity() {
    /**
     * Created with the activity. It is registered for connectivity broadcasts in onCreate and
     * unregistered in onDestroy.
     */
    private var mNetworkReceiver: NetworkReceiver?=NetworkReceiver()
    /**
     * Assigned only in onCreate when provideContentViewId is nonzero. showLoading, hideLoading,
     * showEmpty, showTimeout and showError dereference it with !!, so they need that registration
     * to have happened.
     */
    protected var mBaseLoadService: LoadService<*>?=null
    private var mCustomDialog: CustomDialog? = null
    /**
     * Override to change how targetView is wrapped. A tap on any placeholder page is routed to
     * onMyReload.
     */
    protected open fun initLoadService(targetView: View) {
        mBaseLoadService = LoadSir.getDefault().register(targetView) { v -> onMyReload(v) }
    }

    /**
     * 需要加载的布局
     */
    protected abstract fun provideContentViewId() :Int
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with finishActivity in onDestroy, so the app's activity list matches live
        // activities.
        CCApp.getInstance().addActivity(this)
        registerReceiver(mNetworkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        init()
        // A zero id means no layout. Then only an error is logged and no load service is
        // registered, yet initView and initData still run.
        if (provideContentViewId() != 0) {
            setContentView(provideContentViewId())
            // On API 19–20, init ran before any layout existed, so its excuteStatesBar call found
            // no content child. It is repeated here once the layout's root view is present.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                excuteStatesBar()
            }
            /**
             * 获取loadsir的目标根布局
             */
            val targetView = provideLoadServiceRootView()
            // A null root from provideLoadServiceRootView makes LoadSir wrap the whole activity
            // content instead.
            if (null != targetView) {
                initLoadService(targetView)
            }else{
                mBaseLoadService = LoadSir.getDefault().register(this) { v -> onMyReload(v) }
            }
        } else {
            LogUtils.e("You must return a right contentView layout resource Id")
        }
        initView()
        initData()
    }

    /**
     * Picks the status-bar style by API level. On 23+ it sets a white bar with dark icons. On
     * 21–22 it sets a white bar drawn by the window, with icon color unchanged since
     * LIGHT_STATUS_BAR needs 23. On 19–20 it uses translucent status and navigation bars.
     */
    open fun init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // only android 6.0 above
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)  // 清除透明状态栏
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR  // 设置状态栏字体颜色为深色
            window.statusBarColor = resources?.getColor(R.color.pp_white)!!  // 设置状态栏颜色

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources?.getColor(R.color.pp_white)!!

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            excuteStatesBar()
        }
    }


    /**
     * 修改状态栏字体颜色
     *
     * @param isBlack true 为设置状态栏字体颜色为深色
     * @param isFullScreen 是否需要全屏
     */
    protected open fun changeStatusBarTextColor(isBlack: Boolean, isFullScreen: Boolean = false) {
        // Runs from API 23; below 23 this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Example: (true, false) gives only LIGHT_STATUS_BAR, and (false, true) gives
            // LAYOUT_FULLSCREEN or LAYOUT_STABLE. A one-argument call resolves to the
            // single-parameter overload below, because Kotlin prefers the candidate that needs no
            // default values.
            val flag = if (isBlack) {
                if (isFullScreen)
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                else View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                if (isFullScreen) View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE else View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
            // Assigning replaces every system UI flag at once, so flags set elsewhere are dropped.
            window.decorView.systemUiVisibility = flag
        }
    }

    private fun excuteStatesBar() {
        // Pads the layout's root view below the translucent KitKat status bar via
        // fitsSystemWindows. It does nothing if the content frame has no child yet.
        val contentFrameLayout = window.findViewById<ViewGroup>(Window.ID_ANDROID_CONTENT)
        val parentView = contentFrameLayout.getChildAt(0)
        if (parentView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            parentView.fitsSystemWindows = true
        }
    }


    /**
     * 添加布局目标根view，return null 表示不替换根布局
     */
    protected open fun provideLoadServiceRootView() : View? {
        // Default null makes onCreate register LoadSir on the whole activity.
        return null
    }

    protected abstract fun initData()
    /**
     * 占位页点击
     */
    protected open fun onMyReload(v: View?){}
    /**
     * 跳转登陆页面
     */
    open fun toLogin(){

    }

    /**
     * 修改状态栏字体颜色
     *
     * @param isBlack true 为设置状态栏字体颜色为黑色（深色）
     */
    protected open fun changeStatusBarTextColor(isBlack: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // false writes 0, which clears every flag, including any fullscreen layout flags from
            // the other overload.
            val flag = if (isBlack) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else 0
            window.decorView.systemUiVisibility = flag
        }
    }
    /**
     * 初始化view
     */
    protected abstract fun initView()

    /**
     * 修改 activity 背景透明度 1 为不透明 0 为全透明
     *
     * @param f 需要设置的值
     */
    open fun changeActivityBg(f: Float) {
        // Example: f = 0.5 draws the window half transparent. FLAG_DIM_BEHIND is only added here,
        // so it stays set after later calls, including f = 1.
        val lp = window.attributes
        lp.alpha = f
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.attributes = lp
    }

    /**
     * 下拉刷新控件初始化
     *
     * @param refreshLayout 控件
     */
    open fun reFreshLayoutInit(refreshLayout: RefreshLayout) {
        // The header cycles through the three theme colors, and the footer's pulsing balls use the
        // green one.
        refreshLayout.setRefreshHeader(MaterialHeader(this).setColorSchemeColors(CommonUtil.getColor(R.color.pp_colorPrimary), CommonUtil.getColor(R.color.pp_yellow_ff), CommonUtil.getColor(R.color.pp_green_13)))
        refreshLayout.setRefreshFooter(BallPulseFooter(this).setAnimatingColor(CommonUtil.getColor(R.color.pp_green_13)))
    }


    /**
     * activity 网络状态
     *
     * @return NetworkUtil 返回 0 或 1 时原样返回，其他返回 -1
     */
    open fun netWorkState(): Int {
        // Example: 0 returns 0, 1 returns 1, and any other value such as 2 returns -1.
        return when (NetworkUtil.getNetWorkState(this)) {
            0 -> 0
            1 -> 1
            else -> -1
        }
    }

    /**
     * 显示加载对话框
     */
    open fun showWaitingDialog(tip: String) {
        showWaitingDialog(tip, true)
    }

    /**
     * 显示加载对话框
     */
    open fun showWaitingDialog(tip: String, cancelable: Boolean) {
        // Dismissing first ensures at most one waiting dialog exists and mCustomDialog always
        // refers to the one on screen.
        hideWaitingDialog()
        val view = View.inflate(this, R.layout.pp_dialog_waiting, null)
        // An empty tip keeps the layout's own default text.
        if (!TextUtils.isEmpty(tip)) {
            (view.findViewById<View>(R.id.tvTip) as TextView).text = tip
        }
        mCustomDialog = CustomDialog(this, view, R.style.MyDialog)
        mCustomDialog?.setCancelable(cancelable)
        // cancelable controls only back-key dismissal, while touches outside the dialog never
        // dismiss it.
        mCustomDialog?.setCanceledOnTouchOutside(false)
        mCustomDialog?.show()
    }

    /**
     * 隐藏对话框
     */
    open fun hideWaitingDialog() {
        // Calling it with no dialog does nothing. Clearing the field lets showWaitingDialog and
        // onDestroy call it repeatedly.
        if (mCustomDialog != null) {
            mCustomDialog?.dismiss()
            mCustomDialog = null
        }
    }

    /**
     * 显示消息
     *
     * @param msg 提示
     */
    open fun showToast(msg: String) {
        showToast(msg, 0, 0)
    }

    /**
     * 显示消息
     *
     * @param msg 提示
     */
    open fun showToast(msg: String, x: Int, y: Int) {
        // x and y are pixel offsets from the vertically centered position that
        // Gravity.CENTER_VERTICAL gives.
        ToastUtils.make().setGravity(Gravity.CENTER_VERTICAL,x,y).show(msg)
    }
    /**
     * 显示消息
     *
     * @param msg 提示
     */
    open fun showShortToast(msg: String) {
        ToastUtils.make().setGravity(Gravity.CENTER_VERTICAL,0,0).show(msg)
    }
    /**
     * 显示自定义的Toast
     *
     * @param view 自定义的view
     */
    open fun showCustomToast(view: View?) {
        // A null view throws at the !! before any toast is built.
        ToastUtils.make().setGravity(Gravity.CENTER_VERTICAL,0,0).show(view!!)
    }

    /**
     * 显示自定义的Toast
     *
     * @param layoutId 自定义的layoutId
     */
    open fun showCustomToast(layoutId:Int) {
        // Inflates a fresh view from layoutId on every call and shows it with the long duration.
        ToastUtils.make().setGravity(Gravity.CENTER_VERTICAL,0,0).setDurationIsLong(true).show(View.inflate(this, layoutId, null))
    }
    /**
     * 显示消息
     *
     * @param msg 提示
     */
    open fun showCenterToast(msg: String) {
        // Same as showShortToast except for the long duration.
        ToastUtils.make().setGravity(Gravity.CENTER_VERTICAL,0,0).setDurationIsLong(true).show(msg)
    }

    /**
     * 显示progress
     */
    open  fun showLoading(){
        mBaseLoadService!!.showCallback(LoadingCallback::class.java)
    }
    /**
     * 隐藏progress
     */
    open  fun hideLoading(){
        // showSuccess replaces any placeholder page with the real content.
        mBaseLoadService!!.showSuccess()
    }
    /**
     * 显示空白页
     */
    open  fun showEmpty(){
        mBaseLoadService!!.showCallback(EmptyCallback::class.java)
    }
    /**
     * 显示超时页
     */
    open  fun showTimeout(){
        mBaseLoadService!!.showCallback(TimeoutCallback::class.java)
    }
    /**
     * 显示错误页
     */
    open  fun showError(){
        mBaseLoadService!!.showCallback(ErrorCallback::class.java)
    }
    /**
     * Runs on every resource lookup. Example: a system font scale of 1.3 is reset to 1 on the live
     * configuration. Above API 23 a new Resources is built from it, and on 23 or below the
     * existing object is updated in place. AutoSize density conversion is then applied to the base
     * resources object using AppConstant.SIZE_WIDTH.
     */
    override fun getResources(): Resources {
        var res = super.getResources()
        val config = res.configuration
        if (config.fontScale != 1f) { // 非默认值
            config.fontScale = 1f
            val dm = res.displayMetrics
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                res = createConfigurationContext(config).resources
            } else {
                res.updateConfiguration(config, dm)
            }
        }
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())
        AutoSizeCompat.autoConvertDensity(super.getResources(), AppConstant.SIZE_WIDTH.toFloat(), true)
        return res
    }
    override fun onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window does not outlive the activity.
        hideWaitingDialog()
        super.onDestroy()
        if (null != mNetworkReceiver) {
            // Matches the registerReceiver call in onCreate.
            unregisterReceiver(mNetworkReceiver)
        }
        // Removes this activity from the app-level list it joined in onCreate.
        CCApp.getInstance().finishActivity(this)
    }
}
