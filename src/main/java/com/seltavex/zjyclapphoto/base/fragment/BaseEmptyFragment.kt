/*
 * Base fragment that wraps its layout in a LoadSir status layer, so subclasses can switch between
 * loading, empty, timeout, error and content pages; it also offers centered toasts and
 * refresh-layout styling. The lifecycle runs init() in onCreate. onCreateView then inflates
 * provideContentViewId() and registers the LoadService on provideLoadServiceRootView() or on the
 * inflated view. onViewCreated then calls initView and initData. The status methods dereference
 * mBaseLoadService with !!, so they work only after onCreateView has registered it. A retry tap on
 * a status page is routed to onMyReload.
 */
package com.seltavex.zjyclapphoto.base.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.ToastUtils
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.BallPulseFooter
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.callback.EmptyCallback
import com.seltavex.zjyclapphoto.callback.ErrorCallback
import com.seltavex.zjyclapphoto.callback.LoadingCallback
import com.seltavex.zjyclapphoto.callback.TimeoutCallback
import com.seltavex.zjyclapphoto.utils.CommonUtil
import com.seltavex.zjyclapphoto.utils.NetworkUtil
import com.seltavex.zjyclapphoto.widget.CustomDialog

/**
 *@description 可处理空界面、网络请求失败界面的Fragment
 */
abstract class BaseEmptyFragment:Fragment() {
    /**
     * Assigned in initLoadService during onCreateView and null before that, so showLoading,
     * hideLoading and the other status calls throw if made earlier.
     */
    protected var mBaseLoadService: LoadService<*>? = null;
    private var mCustomDialog: CustomDialog? = null

    //网络状态
    open fun netWorkState(): Int {
        // Passes NetworkUtil results 0 and 1 through unchanged and folds any other value into -1;
        // for example, 2 becomes -1.
        return when (NetworkUtil.getNetWorkState(context)) {
            0 -> {
                0
            }
            1 -> {
                1
            }
            else -> {
                -1
            }
        }
    }

    open fun toLogin() {}

    /**
     * Forwards with cancelable set to true; the two-argument overload has an empty body here, so
     * nothing appears unless a subclass overrides it.
     */
    open fun showWaitingDialog(tip: String?) {
        showWaitingDialog(tip,true)
    }

    open fun showToast(msg: String?) {
        showToast(msg, 0, 0)
    }

    /**
     * x and y are offsets applied relative to the CENTER_VERTICAL gravity.
     */
    open fun showToast(msg: String?, x: Int, y: Int) {
        ToastUtils.make().setGravity(Gravity.CENTER_VERTICAL, x, y).show(msg)
    }

    /**
     * 自定义Toast
     */
    open fun showCustomToast(view: View?) {
        val toast = ToastUtils.make().setGravity(Gravity.CENTER_VERTICAL, 0, 0)
        // The !! throws a NullPointerException when no view is passed.
        toast.show(view!!)
    }

    open fun showShortToast(msg: String?) {
        ToastUtils.make().setGravity(Gravity.CENTER_VERTICAL, 0, 0).show(msg)
    }

    open fun showLongToast(msg: String?) {
        ToastUtils.make().setGravity(Gravity.CENTER_VERTICAL, 0, 0).setDurationIsLong(true).show(msg)
    }

    open fun showCenterToast(msg: String?) {
        ToastUtils.make().setGravity(Gravity.CENTER_VERTICAL, 0, 0).setDurationIsLong(true).show(msg)
    }

    open fun showLoading() {
        // Swaps the registered view for the LoadingCallback page until showSuccess or another
        // callback replaces it.
        mBaseLoadService!!.showCallback(LoadingCallback::class.java)
    }

    open fun hideLoading() {
        // showSuccess brings back the original content that was registered with LoadSir.
        mBaseLoadService!!.showSuccess()
    }

    open fun showEmpty() {
        mBaseLoadService!!.showCallback(EmptyCallback::class.java)
    }

    open fun showTimeout(){
        mBaseLoadService!!.showCallback(TimeoutCallback::class.java)
    }

    open fun showError(){
        mBaseLoadService!!.showCallback(ErrorCallback::class.java)
    }

    /**
     * Sets a MaterialHeader with three scheme colors and a green BallPulseFooter; both are built
     * from activity, so call this while the fragment is attached.
     */
    open fun reFreshLayoutInit(refreshLayout: RefreshLayout) {
        refreshLayout.setRefreshHeader(MaterialHeader(activity).setColorSchemeColors(
                CommonUtil.getColor(R.color.pp_colorPrimary), CommonUtil.getColor(R.color.pp_yellow_ff), CommonUtil.getColor(R.color.pp_green_13)) as RefreshHeader)
        refreshLayout.setRefreshFooter(BallPulseFooter(activity).setAnimatingColor(CommonUtil.getColor(R.color.pp_green_13)) as RefreshFooter)
    }

    open fun init(){}

    /**
     * 显示布局的id
     */
    protected abstract fun provideContentViewId(): Int

    /**
     * 点击重试后的监听事件
     */
    protected open fun onMyReload(v: View?) {}

    /**
     * 返回非空时，LoadService注册到该View上
     */
    protected open fun provideLoadServiceRootView(): View? {
        return null
    }

    open fun showWaitingDialog(tip: String?,cancelable:Boolean?){}

    /**
     * Dismisses the dialog and clears the reference, so a second call does nothing.
     */
    open fun hideWaitingDialog() {
        if (mCustomDialog != null) {
            mCustomDialog!!.dismiss()
            mCustomDialog = null
        }
    }


    /**
     * 初始化View
     */
    protected abstract fun initView(view: View)

    /**
     * 初始化数据
     */
    protected abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView, so init() cannot touch any views.
        init()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with a null parent, so the layout params on the XML root are not applied here.
        val contentView: View = View.inflate(context, provideContentViewId(), null)
        // provideLoadServiceRootView is called twice, so an override should return the same view
        // both times.
        if (null != provideLoadServiceRootView()) {
            initLoadService(provideLoadServiceRootView())
            // When a separate root is given, the status pages cover only that view, and the
            // inflated layout itself becomes the fragment view.
            return contentView
        }
        initLoadService(contentView)
        // loadLayout is the LoadSir wrapper around contentView, so the status pages cover the
        // whole fragment layout.
        return mBaseLoadService!!.loadLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // view is whatever onCreateView returned, which by default is the LoadSir wrapper, so
        // initView should look up children by id.
        initView(view)
        initData()
    }

    //初始化我们的LoadService
    protected open fun initLoadService(view: View?) {
        // Uses the global default LoadSir setup; the reload lambda passes the clicked view on to
        // onMyReload.
        mBaseLoadService = LoadSir.getDefault().register(view
        ) { v: View? -> onMyReload(v) }
    }

}
