package com.seltavex.topeducation.base.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ToastUtils
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.BallPulseFooter
import com.seltavex.topeducation.R
import com.seltavex.topeducation.app.App
import com.seltavex.topeducation.callback.EmptyCallback
import com.seltavex.topeducation.callback.ErrorCallback
import com.seltavex.topeducation.callback.LoadingCallback
import com.seltavex.topeducation.callback.TimeoutCallback
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.NetworkUtil
import com.seltavex.topeducation.widget.CustomDialog

/**
 * The type Base empty fragment.
 */
abstract class BaseEmptyFragment : Fragment() {
    /**
     * Only one waiting dialog is tracked; showWaitingDialog dismisses the previous one before it
     * replaces this reference.
     */
    private var mCustomDialog: CustomDialog? = null
    /**
     * Set in onCreateView through initLoadService. The state methods below dereference it with !!,
     * so they throw if called before the view is created.
     */
    protected var mBaseLoadService: LoadService<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // init runs before any view exists, so overrides must not touch views or mBaseLoadService.
        init()
    }

    /**
     * Init.
     */
    open fun init() {}

    /**
     * With no custom root, the inflated content is wrapped by LoadSir and that wrapper becomes the
     * fragment's view. With a custom root, that root is registered instead and the inflated
     * content layout itself is returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = View.inflate(context, provideContentViewId(), null)
        // provideLoadServiceRootView is called twice here, so overrides should return the same
        // view each time.
        if (provideLoadServiceRootView() == null) {
            initLoadService(view)
            // initView therefore receives the LoadSir wrapper, not the content layout's own root.
            return mBaseLoadService!!.loadLayout
        } else {
            initLoadService(provideLoadServiceRootView())
            return view
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs before initData, so data loading can use views looked up in initView.
        initView(view)
        initData()
    }

    /**
     * Provide content view id.
     *
     * @return the int
     */
    protected abstract fun provideContentViewId(): Int

    /**
     * Provide load service root view view.
     *
     * @return the view
     */
    protected open fun provideLoadServiceRootView(): View? {
        return null
    }

    /**
     * Init load service.
     *
     * @param contentView the content view
     */
    protected open fun initLoadService(contentView: View?) {
        // LoadSir reload clicks are forwarded to onMyReload, whose default does nothing.
        mBaseLoadService = LoadSir.getDefault().register(contentView) { onMyReload(it) }
    }

    /**
     * On my reload.
     *
     * @param v the v
     */
    protected open fun onMyReload(v: View?) {

    }

    /**
     * Init view.
     *
     * @param view the view
     */
    protected abstract fun initView(view: View)

    /**
     * Init data.
     */
    protected abstract fun initData()

    /**
     * To login.
     */
    open fun toLogin() {

    }

    /**
     * Show list error.
     */
    open fun showListError() {

    }

    /**
     * Net work state int.
     *
     * @return the int
     */
    open fun netWorkState(): Int {
        // Only states 0 and 1 pass through unchanged; every other value from NetworkUtil becomes
        // -1.
        when (NetworkUtil.getNetWorkState(context)) {
            0 -> return 0

            1 -> return 1
        }
        return -1
    }

    /**
     * Show toast.
     *
     * @param msg the msg
     */
    open fun showToast(msg: String?) {
        // Offsets 0, 0 keep the toast at the vertical centre.
        showToast(msg, 0, 0)
    }

    /**
     * Show toast.
     *
     * @param msg the msg
     * @param x   the x
     * @param y   the y
     */
    open fun showToast(msg: String?, x: Int, y: Int) {
        ToastUtils.make().setGravity(Gravity.CENTER_VERTICAL, x, y).show(msg)
    }

    /**
     * Show short toast.
     *
     * @param msg the msg
     */
    open fun showShortToast(msg: String?) {
        ToastUtils.make().setGravity(Gravity.CENTER_VERTICAL, 0, 0).show(msg)
    }

    open fun showCustomToast(view: View?) {
        // view must not be null, or !! throws.
        ToastUtils.make().setGravity(Gravity.CENTER_VERTICAL, 0, 0).show(view!!)
    }

    fun customCenterToast(msg: String?) {
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.layout_toast_custom, null)
        val tvMsg: TextView = view.findViewById(R.id.tv_msg)
        // A null msg becomes the text "null" through toString.
        tvMsg.setText(msg.toString())
        showCustomToast(view)
    }

    /**
     * Show long toast.
     *
     * @param msg the msg
     */
    open fun showLongToast(msg: String?) {
        ToastUtils.make().setGravity(Gravity.CENTER_VERTICAL, 0, 0).setDurationIsLong(true).show(msg)
    }

    /**
     * Show center toast.
     *
     * @param msg the msg
     */
    open fun showCenterToast(msg: String?) {
        ToastUtils.make().setGravity(Gravity.CENTER_VERTICAL, 0, 0).setDurationIsLong(true).show(msg)
    }

    /**
     * Show loading.
     */
    open fun showLoading() {
        // The loading page stays over the content until hideLoading calls showSuccess.
        mBaseLoadService!!.showCallback(LoadingCallback::class.java)
    }

    /**
     * Hide loading.
     */
    open fun hideLoading() {
        // showSuccess brings back the registered content.
        mBaseLoadService!!.showSuccess()
    }

    /**
     * Show empty.
     */
    open fun showEmpty() {
        mBaseLoadService!!.showCallback(EmptyCallback::class.java)
    }

    /**
     * Show timeout.
     */
    open fun showTimeout() {
        mBaseLoadService!!.showCallback(TimeoutCallback::class.java)
    }

    /**
     * Show error.
     */
    open fun showError() {
        mBaseLoadService!!.showCallback(ErrorCallback::class.java)
    }

    /**
     * Re fresh layout init.
     *
     * @param refreshLayout the refresh layout
     */
    open fun reFreshLayoutInit(refreshLayout: RefreshLayout) {
        // The header cycles through three colours; the footer reuses the green one.
        refreshLayout.setRefreshHeader(MaterialHeader(App.getContext()).setColorSchemeColors(
            CommonUtil.getColor(R.color.colorPrimary),
            CommonUtil.getColor(R.color.yellow_ff),
            CommonUtil.getColor(R.color.green_13)
        ))
        refreshLayout.setRefreshFooter(
            BallPulseFooter(App.getContext()).setAnimatingColor(
                CommonUtil.getColor(R.color.green_13)
            )
        )
    }

    /**
     * Show waiting dialog.
     *
     * @param tip the tip
     */
    open fun showWaitingDialog(tip: String?) {
        // Defaults to a dialog that the back key can cancel.
        showWaitingDialog(tip, true)
    }

    /**
     * Show waiting dialog.
     *
     * @param tip        the tip
     * @param cancelable the cancelable
     */
    open fun showWaitingDialog(tip: String?, cancelable: Boolean?) {
        // Closes any earlier dialog first, so only one is shown and none is left without a
        // reference.
        hideWaitingDialog()
        val view = View.inflate(context, R.layout.dialog_waiting, null)
        // A null or empty tip keeps the layout's default text.
        if (!TextUtils.isEmpty(tip)) {
            val tvTip: TextView = view.findViewById(R.id.tvTip)
            tvTip.text = tip
        }
        mCustomDialog = CustomDialog(context, view, R.style.MyDialog)
        // cancelable must not be null, or !! throws.
        mCustomDialog!!.setCancelable(cancelable!!)
        mCustomDialog!!.setCanceledOnTouchOutside(cancelable)
        mCustomDialog!!.show()
    }

    /**
     * Hide waiting dialog.
     */
    open fun hideWaitingDialog() {
        // Does nothing when no dialog is shown, and clearing the reference makes a second call do
        // nothing as well.
        if (mCustomDialog != null) {
            mCustomDialog!!.dismiss()
            mCustomDialog = null
        }
    }
}
