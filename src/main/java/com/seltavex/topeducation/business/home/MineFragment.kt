/*
 * Talks to MinePresenter and takes its answers through the MineView callbacks. getData asks for
 * the profile and the app list, and getUserInfo and getProductCategoryInfo put the answers on
 * screen. Changing the avatar is a chain of three callbacks: loadLocalPhoto uploads the file,
 * uploadImg saves the uploaded image to the profile, and updateUserDataSuccess reloads. Most rows
 * go through loginEntry and need a login. The about, circles, circle dynamics and community rows
 * open without one.
 */
package com.seltavex.topeducation.business.home

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.APPEntity
import com.seltavex.topeducation.business.ApkUrlEntity
import com.seltavex.topeducation.business.DailyShareEntity
import com.seltavex.topeducation.business.UserLoginBean
import com.seltavex.topeducation.business.chat.ConversationListActivity
import com.seltavex.topeducation.business.chat.SysNotificationActivity
import com.seltavex.topeducation.business.home.adapter.FindAppListAdapter
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.business.me.AboutActivity
import com.seltavex.topeducation.business.me.BrowseListActivity
import com.seltavex.topeducation.business.me.CollectListActivity
import com.seltavex.topeducation.business.me.MyQRCodeActivity
import com.seltavex.topeducation.business.me.auth.TeacherAuthResultActivity
import com.seltavex.topeducation.business.me.wallet.MyWalletActivity
import com.seltavex.topeducation.business.newCircle.brokenNews.MeBrokenNewsActivity
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.business.person.UserSettingActivity
import com.seltavex.topeducation.dialog.DailyShareDialog
import com.seltavex.topeducation.persenter.MinePresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.PhotoSelectUtil
import com.seltavex.topeducation.utils.ShareUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.MineView
import com.seltavex.zjyclapphoto.business.CCManager

/**
 * The "Mine" tab: the user's profile summary (avatar, name, signature, counts), the entries to the
 * user's own pages, the daily share and the list of the company's apps.
 */
class MineFragment : BaseFragment<MineView, MinePresenter>(), MineView {
    /**
     * Holds the last profile from the presenter. It is null when logged out or before the first
     * answer, so the settings pages may receive null.
     */
    private var userInfo: UserInfoEntity? = null
    private var appAdapter: FindAppListAdapter? = null

    override fun createPresenter(): MinePresenter = MinePresenter()

    override fun provideContentViewId(): Int = R.layout.frag_mine

    override fun initView(view: View) {
        hideLoading()
    }

    override fun initData() {
        val root = requireView()
        root.findViewById<View>(R.id.iv_avatar).setOnClickListener {
            if (UserRoleCheckUtil.authIsLoginToast(requireActivity())) {
                // A tap needs a login; the KDoc of loadLocalPhoto describes where the picked photo
                // goes.
                PhotoSelectUtil.selectPhotoDialog(requireActivity(), true)
            }
        }
        root.findViewById<View>(R.id.ll_user_info).setOnClickListener {
            // This block checks with authIsLogin, not the toast variant the rows use, and opens
            // settings with the extra flag set to true.
            if (UserRoleCheckUtil.authIsLogin(requireActivity())) {
                UserSettingActivity.start(requireActivity(), userInfo, true)
            }
        }
        loginEntry(R.id.rl_setting) { UserSettingActivity.start(it, userInfo) }
        // Without a profile the auth result page opens with status 0.
        loginEntry(R.id.rl_teacher_auth) { TeacherAuthResultActivity.start(it, userInfo?.auditStatus ?: 0) }
        loginEntry(R.id.rl_wallet) { MyWalletActivity.start(it) }
        loginEntry(R.id.rl_buy_res) { MinePageActivity.start(it, MinePageActivity.BUY_RES) }
        loginEntry(R.id.rl_collect) { CollectListActivity.start(it) }
        loginEntry(R.id.rl_browse) { BrowseListActivity.start(it) }
        loginEntry(R.id.rl_qr_code) { MyQRCodeActivity.start(it) }
        loginEntry(R.id.rl_broken_news) { MeBrokenNewsActivity.start(it) }
        loginEntry(R.id.rl_mine_msg) { ConversationListActivity.start(it) }
        loginEntry(R.id.rl_notification) { SysNotificationActivity.start(it) }
        // The card arrives later in dailyShareMat, once the presenter answers.
        loginEntry(R.id.rl_daily_share) { mPresenter.shareMaterial(UserRoleCheckUtil.getUserId()) }
        // This row and the three below open without a login check.
        root.findViewById<View>(R.id.rl_about).setOnClickListener { AboutActivity.start(requireActivity()) }
        root.findViewById<View>(R.id.rl_mine_circle).setOnClickListener { MinePageActivity.start(requireActivity(), MinePageActivity.CIRCLES) }
        root.findViewById<View>(R.id.rl_mine_circle_dynamics).setOnClickListener { MinePageActivity.start(requireActivity(), MinePageActivity.CIRCLE_DYNAMICS) }
        root.findViewById<View>(R.id.rl_mine_community).setOnClickListener { MinePageActivity.start(requireActivity(), MinePageActivity.COMMUNITY) }
        loginEntry(R.id.rl_mine_qa) { MinePageActivity.start(it, MinePageActivity.QA) }

        appAdapter = FindAppListAdapter()
        val recyclerView = root.findViewById<RecyclerView>(R.id.recyclerView)
        // Shows four apps per row.
        recyclerView.layoutManager = GridLayoutManager(activity, 4)
        recyclerView.adapter = appAdapter
        // The item is read at tap time, so a tap after setNewInstance uses the current list. The
        // app is entered in sysAuth once the presenter answers.
        appAdapter?.setOnItemClickListener { _, _, position ->
            val app = appAdapter?.getItem(position) ?: return@setOnItemClickListener
            if (UserRoleCheckUtil.authIsLoginToast(requireActivity())) {
                mPresenter.sysAuth(app.appCode, UserRoleCheckUtil.getUserId())
            }
        }
        // Loads only after the views and listeners exist, so the answers have views to fill.
        getData()
    }

    /**
     * Wires a row so open runs only when authIsLoginToast passes, and open receives the host
     * activity.
     */
    private fun loginEntry(id: Int, open: (androidx.fragment.app.FragmentActivity) -> Unit) {
        requireView().findViewById<View>(id).setOnClickListener {
            if (UserRoleCheckUtil.authIsLoginToast(requireActivity())) {
                open(requireActivity())
            }
        }
    }

    /**
     * Reloads the user info (when logged in) and the app list; MainActivity calls it when the tab
     * is shown again or the login state changes.
     */
    fun getData() {
        // Called before the view exists, it does nothing; initData loads once the view is made.
        if (view == null) return
        val userId = UserRoleCheckUtil.getUserId()
        // No user id means logged out, so the cached profile is cleared and the logged-out state
        // is drawn without a request.
        if (TextUtils.isEmpty(userId)) {
            userInfo = null
            showUser(null)
        } else {
            mPresenter.getUserInfo(userId)
        }
        // The app list loads whether or not a user is logged in.
        mPresenter.getProductCategoryInfo()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Coming back into view reloads the profile and the apps.
        if (!hidden) getData()
    }

    /**
     * A photo picked from the avatar dialog: shown at once and uploaded; the avatar is saved when
     * the upload answers.
     */
    fun loadLocalPhoto(path: String) {
        // An empty path or a missing view drops the pick.
        if (TextUtils.isEmpty(path) || view == null) return
        GlideManager.loadCircleImage(context, path, requireView().findViewById(R.id.iv_avatar))
        // The upload result comes back in uploadImg.
        mPresenter.uploadImg(path, UserRoleCheckUtil.getUserId())
    }

    /**
     * Sets the unread-message badge: it is hidden at zero or below and its text is capped, so 7
     * shows "7" and 150 shows "99+".
     */
    fun setUnReadCount(count: Int) {
        val tv = view?.findViewById<TextView>(R.id.tv_mine_msg_count) ?: return
        tv.visibility = if (count > 0) View.VISIBLE else View.GONE
        tv.text = if (count > 99) "99+" else count.toString()
    }

    /**
     * Null info draws the logged-out state: the login label as the name, an empty signature, all
     * three counts as 0, and the avatar loaded from a null URL.
     */
    private fun showUser(info: UserInfoEntity?) {
        val root = view ?: return
        root.findViewById<TextView>(R.id.tv_nick_name).text = info?.nickName ?: "登录/注册"
        root.findViewById<TextView>(R.id.tv_user_sign).text = info?.userSign ?: ""
        root.findViewById<TextView>(R.id.tv_fork_cnt).text = (info?.forkCnt ?: 0).toString()
        root.findViewById<TextView>(R.id.tv_fans_cnt).text = (info?.fansCnt ?: 0).toString()
        root.findViewById<TextView>(R.id.tv_good_cnt).text = (info?.goodCnt ?: 0).toString()
        GlideManager.loadCircleImage(context, info?.avatarUrl, root.findViewById<ImageView>(R.id.iv_avatar))
    }

    override fun getUserInfo(userInfo: UserInfoEntity) {
        this.userInfo = userInfo
        showUser(userInfo)
    }

    override fun uploadImg(entity: UploadImgEntity) {
        // This is the second step of the avatar chain: the CDN URL and file id go into the
        // profile, and success arrives in updateUserDataSuccess.
        mPresenter.modifyUserImage(UserRoleCheckUtil.getUserId(), entity.cdnUrl, entity.fileId)
    }

    override fun updateUserDataSuccess() {
        showToast("修改成功")
        // Reloads so the name, avatar and counts show the saved change.
        getData()
    }

    override fun getProductCategoryInfo(list: List<APPEntity>) {
        // Replaces the whole grid with a copy of the list.
        appAdapter?.setNewInstance(list.toMutableList())
    }

    override fun sysAuth(appCode: String, userLogin: UserLoginBean) {
        // Only this one code enters an app here; the answer for any other code is ignored.
        if ("CC-PAI" == appCode) {
            CCManager.getInstance().enterMainUI(requireActivity(), userLogin.token.toString(), userLogin.authUserInfo?.uid.toString())
        }
    }

    override fun getZNJFApkUrl(url: ApkUrlEntity) {
    }

    /** The card as the home tab shows it: a share goes to WeChat and is counted; without WeChat, the home tab's message. */
    override fun dailyShareMat(entity: DailyShareEntity) {
        val dialog = DailyShareDialog(requireActivity(), entity)
        dialog.setListening { type, bitmap ->
            if (!CommonUtil.isInstallWx(requireActivity())) {
                showToast("您未安装微信")
                return@setListening
            }
            // type picks the share target through getShareType, and the dialog's bitmap is the
            // picture that is shared.
            ShareUtil.getInstance(activity).shareByWebchat(ShareUtil.getInstance(activity).getShareContentPicture(bitmap), ShareUtil.getInstance(activity).getShareType(type))
            // The share is counted against entity.id before the dialog closes.
            mPresenter.dailyShareAnalysis(UserRoleCheckUtil.getUserId(), entity.id)
            dialog.dismiss()
        }
        dialog.show()
    }
}
