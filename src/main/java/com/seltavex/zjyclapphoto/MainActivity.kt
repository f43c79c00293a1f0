/*
 * Hosts the app's main screen: a left drawer with the user's avatar, nickname and links to other
 * screens, plus two tab fragments that are switched by hiding one and showing the other. initView
 * wires the drawer clicks, requests user info through the presenter and binds the push account to
 * the stored user id, and initData attaches both fragments and selects the first tab. The
 * presenter answers through the UserView callbacks: getUserInfo fills the drawer, hands the entity
 * to the home fragment and runs the new-user guide. A picked photo flows from onActivityResult to
 * an upload and then to an avatar update. EventBus messages can close every activity or trigger
 * another user-info reload.
 */
package com.seltavex.zjyclapphoto

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.drawerlayout.widget.DrawerLayout

import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.blankj.utilcode.util.AppUtils
import com.luck.picture.lib.PictureSelector
import com.seltavex.zjyclapphoto.base.activity.BaseActivity
import com.seltavex.zjyclapphoto.business.CCApp
import com.seltavex.zjyclapphoto.business.UploadImgEntity
import com.seltavex.zjyclapphoto.business.UserInfoEntity
import com.seltavex.zjyclapphoto.business.home.FindFragment
import com.seltavex.zjyclapphoto.business.home.HomeFragment
import com.seltavex.zjyclapphoto.business.scoreAnalysis.SubjectClassifyActivity
import com.seltavex.zjyclapphoto.business.setting.AboutActivity
import com.seltavex.zjyclapphoto.business.setting.FeedBackActivity
import com.seltavex.zjyclapphoto.business.setting.ModifyNickNameActivity
import com.seltavex.zjyclapphoto.business.userPage.GoodCommentListActivity
import com.seltavex.zjyclapphoto.business.userPage.UserHomePageActivity
import com.seltavex.zjyclapphoto.dialog.CommonOperationMoreDialog
import com.seltavex.zjyclapphoto.dialog.ExitLoginDialog
import com.seltavex.zjyclapphoto.entity.MessageEvent
import com.seltavex.zjyclapphoto.entity.VersionEntity
import com.seltavex.zjyclapphoto.persenter.UserPresenter
import com.seltavex.zjyclapphoto.utils.CommonUtil
import com.seltavex.zjyclapphoto.utils.DensityUtil
import com.seltavex.zjyclapphoto.utils.GlideManager
import com.seltavex.zjyclapphoto.utils.NotificationUtil
import com.seltavex.zjyclapphoto.utils.PhotoSelectUtil
import com.seltavex.zjyclapphoto.utils.SpUpdateUtil
import com.seltavex.zjyclapphoto.utils.SpUtil
import com.seltavex.zjyclapphoto.utils.StatusBarUtil
import com.seltavex.zjyclapphoto.utils.UpdateUtil
import com.seltavex.zjyclapphoto.utils.UserRoleCheckUtil
import com.seltavex.zjyclapphoto.view.UserView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity<UserView, UserPresenter>(), UserView {

    /**
     * Last entity delivered by getUserInfo. It stays null until the first response, so until then
     * the nickname click and the second guide page do nothing.
     */
    private var mUserEntity: UserInfoEntity? = null
    /**
     * Both fragments are created once in initData and stay attached; changeFragment only toggles
     * their visibility.
     */
    private lateinit var homeFragment: HomeFragment
    private lateinit var findFragment:FindFragment
    /**
     * Set true after the first newGuide call, so the second guide page opens directly only on the
     * first user-info response of this activity instance. Later reloads in that state hide the
     * overlay instead.
     */
    private var isLaunchShow = false

    override fun provideContentViewId(): Int = R.layout.pp_activity_main


    override fun initView() {
        hideLoading()
        EventBus.getDefault().register(this)
        // uid must be assigned here, before getUserInfo and bindUser below read it; every
        // presenter call in this activity reuses it.
        uid = UserRoleCheckUtil.getUserId()
        findViewById<ImageView>(R.id.iv_home_photo).setOnClickListener {
            findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(Gravity.LEFT)
        }
        findViewById<ImageView>(R.id.iv_nav_more).setOnClickListener {
            findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(Gravity.LEFT)
        }
        val rl_home_nav = findViewById<RelativeLayout>(R.id.rl_home_nav)
        // The cast requires the bar's parent to be a LinearLayout. The margin is changed on the
        // existing params object, pushing the bar below the status bar.
        val layoutParams = rl_home_nav.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = DensityUtil.getStatusBarHeight()
        findViewById<ImageView>(R.id.iv_left_photo).setOnClickListener {
            findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(Gravity.LEFT)
            val dataList = mutableListOf<String>()
            dataList.add("拍照")
            dataList.add("相册")
            val operationMoreDialog = CommonOperationMoreDialog(this, dataList)
            // The listener receives the chosen label, so the strings matched below must equal the
            // ones added to dataList. The picked image comes back through onActivityResult.
            operationMoreDialog.setListening {
                when (it) {
                    "拍照" -> {
                        PhotoSelectUtil.openCamera(this)
                    }
                    "相册" -> {
                        PhotoSelectUtil.gallery(this)
                    }
                }
            }
            operationMoreDialog.show()
        }
        // An empty listener makes the drawer panel clickable, so it consumes taps instead of
        // letting them reach views beneath it.
        findViewById<RelativeLayout>(R.id.rl_left).setOnClickListener { }
        findViewById<TextView>(R.id.tv_left_about).setOnClickListener {
            AboutActivity.start(this)
            closeDrawer()
        }
        findViewById<TextView>(R.id.tv_left_exit).setOnClickListener {
            val dialog = ExitLoginDialog(this)
            // Logs out, unbinds the push account, clears stored preferences, then closes this screen.
            dialog.setListening {
                mPresenter.logout()
                unBindUser()
                SpUtil.clearSp()
                finish()
            }
            dialog.show()
        }
        findViewById<TextView>(R.id.tv_left_feedback).setOnClickListener {
            FeedBackActivity.start(this)
            closeDrawer()
        }
        findViewById<TextView>(R.id.tv_left_analysis).setOnClickListener {
            SubjectClassifyActivity.start(this)
            closeDrawer()
        }

        findViewById<LinearLayout>(R.id.ll_record).setOnClickListener {
            UserHomePageActivity.start(this, uid)
            closeDrawer()
        }
        findViewById<TextView>(R.id.tv_left_nickName).setOnClickListener {
            // Ignored until user info has loaded, because the current nickname is passed to the
            // edit screen.
            mUserEntity?.let {
                ModifyNickNameActivity.start(this, it.nickName)
            }
        }
        getUserInfo()
        bindUser()
        findViewById<ImageView>(R.id.iv_msg).setOnClickListener {
            GoodCommentListActivity.start(this)
        }
    }

    /**
     * Opens the same left drawer as the avatar and menu icons.
     */
    fun openDrawer(){
        findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(Gravity.LEFT)
    }
    /**
     * Picks a first-run guide page from stored flags. Page one shows whenever its flag is unset,
     * whatever the user data. Otherwise page two shows only if its flag is unset, user info has
     * loaded with examCnt above zero, and this is the first call. Example: flag one true, flag two
     * false, examCnt 3 on the first call gives page two; the same state on a later reload hides
     * the overlay.
     */
    private fun newGuide() {
        // An empty listener makes the overlay backdrop consume taps while a guide page is up.
        findViewById<RelativeLayout>(R.id.rl_guide).setOnClickListener { }
        if (!SpUpdateUtil.getBoolean("new_guide_one_page", false)) {
            findViewById<RelativeLayout>(R.id.rl_guide).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_guide_one).visibility = View.VISIBLE
        } else if (!SpUpdateUtil.getBoolean("new_guide_two_page", false) && mUserEntity != null && (mUserEntity?.examCnt ?: 0) > 0) {
            if (!isLaunchShow) {
                findViewById<RelativeLayout>(R.id.rl_guide).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_guide_two).visibility = View.VISIBLE
            } else {
                findViewById<RelativeLayout>(R.id.rl_guide).visibility = View.GONE
            }
        } else {
            findViewById<RelativeLayout>(R.id.rl_guide).visibility = View.GONE
        }
        isLaunchShow=true

        // Marks page one seen, then moves straight to page two under the same conditions as above
        // but without the first-call check; otherwise it closes the overlay.
        findViewById<ImageView>(R.id.iv_guide_one).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    SpUpdateUtil.putBoolean("new_guide_one_page", true)
                    if (!SpUpdateUtil.getBoolean("new_guide_two_page", false) && mUserEntity != null && (mUserEntity?.examCnt ?: 0) > 0) {
                        findViewById<ImageView>(R.id.iv_guide_one).visibility=View.GONE
                        findViewById<ImageView>(R.id.iv_guide_two).visibility = View.VISIBLE
                    }else{
                        findViewById<RelativeLayout>(R.id.rl_guide).visibility = View.GONE
                    }
                }
            }
        )
        findViewById<ImageView>(R.id.iv_guide_two).setOnClickListener {
            SpUpdateUtil.putBoolean("new_guide_two_page", true)
            findViewById<RelativeLayout>(R.id.rl_guide).visibility = View.GONE
        }
        // Page three records its own flag when tapped and closes the overlay, just as page two
        // does.
        findViewById<ImageView>(R.id.iv_guide_three).setOnClickListener {
            SpUpdateUtil.putBoolean("new_guide_three_page", true)
            findViewById<RelativeLayout>(R.id.rl_guide).visibility = View.GONE
        }

        var lp = findViewById<ImageView>(R.id.iv_guide_three).layoutParams as RelativeLayout.LayoutParams
        // Pages two and three get the same top margin: 44dp plus the status bar height plus 80dp,
        // with dp values converted by DensityUtil.
        lp.topMargin = (DensityUtil.dip2px(44f) + DensityUtil.getStatusBarHeight() + DensityUtil.dip2px(80f))

        lp = findViewById<ImageView>(R.id.iv_guide_two).layoutParams as RelativeLayout.LayoutParams
        lp.topMargin = (DensityUtil.dip2px(44f) + DensityUtil.getStatusBarHeight() + DensityUtil.dip2px(80f))
    }
    private var uid: String = ""

    /**
     * Links this device's push registration to uid; it must run after uid is assigned. Success and
     * failure are both ignored.
     */
    private fun bindUser() {
        PushServiceFactory.getCloudPushService().bindAccount(uid, object : CommonCallback {
            override fun onSuccess(s: String?) {
            }

            override fun onFailed(s: String, s1: String) {
            }

        })
    }

    /**
     * Runs on logout to detach the account bound in bindUser; its results are ignored.
     */
    private fun unBindUser() {
        PushServiceFactory.getCloudPushService().unbindAccount(object : CommonCallback {
            override fun onFailed(s: String, s1: String) {

            }

            override fun onSuccess(s: String) {

            }

        })
    }

    /**
     * The result arrives asynchronously through the getUserInfo(entity) override below, not as a
     * return value.
     */
    fun getUserInfo() {
        mPresenter.getUserInfo(uid)
    }

    private fun closeDrawer() {
        findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(Gravity.LEFT)
    }

    override fun initData() {
        homeFragment = HomeFragment()
        findFragment=FindFragment()
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // replace clears whatever the container already holds before adding homeFragment.
        // findFragment is added after it, so both stay attached and changeFragment can show or
        // hide either one.
        fragmentTransaction.replace(R.id.frame_main, homeFragment)
        fragmentTransaction.add(R.id.frame_main, findFragment)
        // commitAllowingStateLoss does not throw if state was already saved, but the transaction
        // may then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss()
        changeFragment(0)

        findViewById<RelativeLayout>(R.id.rl_home).setOnClickListener {
            changeFragment(0)
        }
        findViewById<RelativeLayout>(R.id.rl_community).setOnClickListener {
            // Only the discover tab reports a page click to the presenter.
            mPresenter.pageClick("DISCOVER", uid)
            changeFragment(1)
        }
        StatusBarUtil.setLightMode(this@MainActivity)
    }

    /**
     * Hides both fragments, shows the chosen one and selects its tab label. A position other than
     * 0 or 1 leaves both hidden and the labels unchanged.
     */
    private fun changeFragment(position: Int) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.hide(homeFragment)
        fragmentTransaction.hide(findFragment)
        when (position) {
            0 -> {
                findViewById<TextView>(R.id.tv_home).isSelected = true
                findViewById<TextView>(R.id.tv_community).isSelected = false
                fragmentTransaction.show(homeFragment)
            }
            1 -> {
                findViewById<TextView>(R.id.tv_home).isSelected = false
                findViewById<TextView>(R.id.tv_community).isSelected = true
                fragmentTransaction.show(findFragment)
            }
        }
        fragmentTransaction.commitAllowingStateLoss()
    }

    override fun createPresenter(): UserPresenter = UserPresenter()

    override fun init() {
    }

    /**
     * Uses only the first selected item. It prefers the compressed path and falls back to the raw
     * path; if both are empty, nothing happens.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 188: gallery selection, 909: camera
        if (resultCode == Activity.RESULT_OK && (requestCode == 188 || requestCode == 909)) {
            data?.let {
                val select = PictureSelector.obtainMultipleResult(it)
                if (select != null && select.size > 0) {
                    val localMedia = select[0]
                    localMedia?.let {
                        if (TextUtils.isEmpty(it.compressPath)) {
                            if (!TextUtils.isEmpty(it.path)) {
                                showUpImg(it.path)
                            }
                        } else {
                            showUpImg(it.compressPath)
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds the resolved local path of the last picked photo, including a null result from path
     * resolution.
     */
    var upLoadPath: String? = null

    private fun showUpImg(path: String) {
        // Resolves the selector's path to a file path; loadLocalPhoto accepts a null result.
        val realFilePath = CommonUtil.getRealFilePath(this, path)
        loadLocalPhoto(realFilePath)
    }

    /**
     * Shows the picked image in both avatar views at once, before the upload finishes. The upload
     * starts only for a non-null path, and its result lands in uploadImg.
     */
    private fun loadLocalPhoto(path: String?) {
        upLoadPath = path
        GlideManager.loadCircleImage(this, path, findViewById(R.id.iv_left_photo), R.mipmap.pp_icon_default_photo_circle)
        GlideManager.loadCircleImage(this, path, findViewById(R.id.iv_home_photo), R.mipmap.pp_icon_default_photo_circle)
        path?.let {
            mPresenter.uploadImg(it, uid)
        }
    }

    /**
     * Second step of the avatar change: the uploaded file's CDN URL is sent as the new avatar. A
     * null entity ends the chain silently.
     */
    override fun uploadImg(entity: UploadImgEntity?) {
        entity?.let {
            mPresenter.modifyUserAvatar(uid, it.cdnUrl)
        }
    }

    /**
     * Applies the loaded profile to both avatars, the nickname and the upload badge, passes it to
     * the home fragment and re-evaluates the guide. Every reload path ends here. It relies on
     * initData having created homeFragment.
     */
    override fun getUserInfo(entity: UserInfoEntity?) {
        entity?.let {
            mUserEntity = it
            GlideManager.loadCircleImage(this, it.avatarUrl, findViewById(R.id.iv_home_photo), R.mipmap.pp_icon_default_photo_circle)
            GlideManager.loadCircleImage(this, it.avatarUrl, findViewById(R.id.iv_left_photo), R.mipmap.pp_icon_default_photo_circle)
            findViewById<TextView>(R.id.tv_left_nickName).text = it.nickName.toString()
            if (it.hasUpload) {
                findViewById<TextView>(R.id.tv_left_hasUpload).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_left_hasUpload).visibility = View.GONE
            }
            homeFragment.setUserInfoData(it)
            newGuide()
        }
    }

    override fun modifySuccess() {

    }

    /**
     * Starts an update only when the server version string differs from the installed version name
     * and compareVersion(server, installed) returns 1; the whole entity is handed to UpdateUtil.
     */
    override fun getVersion(entity: VersionEntity?) {
        entity?.let {
            val versionName = AppUtils.getAppVersionName()
            if (!versionName.equals(it.versionCode)) {
                val versionUpCode = CommonUtil.compareVersion(it.versionCode, versionName)
                if (versionUpCode == 1) {
                    UpdateUtil.update(it)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initView, so the destroyed activity stops receiving events.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so the view and presenter calls below run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.what) {
            1111401,
            1111701 -> {
                // Finishes every activity tracked by the application, then this one explicitly.
                CCApp.getInstance().finishAllActivity()
                finish()
            }
            // These codes reload user info, which also re-runs the guide checks. The last one
            // also posts a notification with the event message.
            11111001, 11111003 -> {
                mPresenter.getUserInfo(uid)
            }
            11111006 -> {
                mPresenter.getUserInfo(uid)
            }
            11111007 -> {
                mPresenter.getUserInfo(uid)
                NotificationUtil.notification(this,event.message.toString())
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }
    }
}
