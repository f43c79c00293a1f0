/*
 * Shows a settings or profile-editing screen for the current user, built on a presenter that loads
 * user data, uploads images and saves changes, with results returned through the UserView
 * callbacks. initData fills the rows from the intent's user entity and sets which rows are visible
 * from isEdit and whether a user id exists. Changing the avatar runs from a picker dialog, through
 * a permission request and PictureSelector, into onActivityResult, then a preview, an upload and a
 * final modifyUserImage call. EventBus is registered in initData and unregistered in onDestroy;
 * events 202, 3034 and 3036 reload the user info.
 */
package com.seltavex.topeducation.business.person

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.yanzhenjie.permission.Permission
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.DailyShareEntity
import com.seltavex.topeducation.business.FuncTabEntity
import com.seltavex.topeducation.business.common.CeCeH5Activity
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.business.me.AboutActivity
import com.seltavex.topeducation.business.person.modifyphone.ModifyPhoneActivity
import com.seltavex.topeducation.business.person.password.SettingModifyPasswordActivity
import com.seltavex.topeducation.business.person.password.SettingPasswordActivity
import com.seltavex.topeducation.dialog.BaseCommonDialog
import com.seltavex.topeducation.dialog.PhotoChoiceDialog
import com.seltavex.topeducation.persenter.UserPresenter
import com.seltavex.topeducation.utils.AndPermissionUtil
import com.seltavex.topeducation.utils.BuryPointUtil
import com.seltavex.topeducation.utils.CacheUtil
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.GlideEngine
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.UserView
import com.seltavex.topeducation.widget.MessageEvent

import io.rong.imkit.RongIM

import java.io.File
import java.io.Serializable

import kotlinx.android.synthetic.main.activity_user_setting.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own UserView, so the presenter's results arrive in the overrides below.
 */
class UserSettingActivity : BaseActivity<UserView, UserPresenter>(), UserView {
    override fun createPresenter(): UserPresenter? {
        return UserPresenter()
    }

    // 修改成功
    override fun updateUserDataSuccess() {
        // Posts event 202 before finishing, and onMessageEvent below reloads user info on 202.
        EventBus.getDefault().post(MessageEvent(202))
        finish()
    }

    override fun getUserInfo(userInfo: UserInfoEntity?) {
        entity = userInfo
        // entity was assigned userInfo on the line above, so this check also covers the userInfo!!
        // that follows.
        if (entity != null) {
            tv_user_name.text = userInfo!!.nickName
            tv_user_sign.text = userInfo.userSign
        }
    }

    /**
     * isEdit comes from the intent extra of the same name and picks between the edit-profile
     * layout and the settings layout; entity is replaced whenever getUserInfo delivers fresh data.
     */
    var isEdit = false
    var userId = ""
    var isSettingPassword = false
    var entity: UserInfoEntity? = null
    override fun initData() {
        // The id cached here is what the avatar upload and modifyUserImage calls send, so it must
        // be set before any upload can start.
        userId = UserRoleCheckUtil.getUserId()
        // Registered here and unregistered in onDestroy; without the unregister EventBus would
        // keep a reference to the finished activity.
        EventBus.getDefault().register(this)
        // The entity may be null, because start accepts a null UserInfoEntity, so each row
        // listener below checks it before opening an editor.
        entity = intent.getSerializableExtra("data") as UserInfoEntity?
        isEdit = intent.getBooleanExtra("isEdit", false)
        hideLoading()
        iv_back.setOnClickListener { finish() }
        iv_img.setOnClickListener { showPhotoDialog() }

        rl_name.setOnClickListener {
            if (entity != null) {
                UpdateUserNameActivity.start(this@UserSettingActivity, entity!!.nickName)
            }
        }
        rl_sign.setOnClickListener {
            if (entity != null) {
                UserSignNameActivity.start(this@UserSettingActivity, entity!!.userSign)
            }
        }
        rl_clear.setOnClickListener { //清除缓存
            clearCacheDialog()
        }
        rl_app.setOnClickListener { AboutActivity.start(this) }
        // The safe calls leave both text views empty when no entity was passed in; getUserInfo
        // fills them later.
        tv_user_name.text = entity?.nickName
        tv_user_sign.text = entity?.userSign
        // The avatar loads only when a URL is present, so with a null entity or an empty URL the
        // layout's default image stays.
        if (!TextUtils.isEmpty(entity?.avatarUrl)) {
            GlideManager.loadCircleImage(this, entity?.avatarUrl, iv_img, R.mipmap.icon_user_default)
        }
        rl_logout.setOnClickListener { //退出登陆
            BuryPointUtil.bury(this@UserSettingActivity, "login_exit")
            // Logout calls RongIM logout, clears the shared preferences, then posts event 102
            // before closing the screen.
            RongIM.getInstance().logout()
            SpUtil.clearSp()
            EventBus.getDefault().post(MessageEvent(102))
            finish()
        }
        rl_password.setOnClickListener {
            if (entity != null) {
                // isHasPwd decides the screen: users who already have a password get the modify
                // screen, which also receives the elibom value, and the rest get the set-password
                // screen with only the mobile.
                if (entity!!.isHasPwd) {
                    SettingModifyPasswordActivity.start(
                        this@UserSettingActivity,
                        entity?.mobile.toString(),
                        entity?.elibom.toString()
                    )

                } else {
                    SettingPasswordActivity.start(
                        this@UserSettingActivity,
                        entity?.mobile.toString()
                    )
                }
            }
        }
        rl_phone.setOnClickListener { //绑定手机号
            ModifyPhoneActivity.start(this@UserSettingActivity)
        }
        tv_cancellation_account.setOnClickListener { //注销账号
            CeCeH5Activity.start(
                this@UserSettingActivity,
                "http://app.portal.example/wxshare/#/CancellationNotice", "注销账号"
            )
        }
        // This reads the id from UserRoleCheckUtil again rather than from userId; when it is empty
        // every account-related row is hidden.
        if (TextUtils.isEmpty(UserRoleCheckUtil.getUserId())) {
            tv_cancellation_account.visibility = View.GONE
            rl_logout.visibility = View.GONE
            rl_password.visibility = View.GONE
            rl_phone.visibility = View.GONE
            ll_user_photo.visibility = View.GONE
            rl_name.visibility = View.GONE
            rl_sign.visibility = View.GONE
        }

        // This block runs after the no-user-id block. With isEdit the photo, name and sign rows
        // show even without a user id; without isEdit the account rows show only with one.
        if (isEdit) {
            // Edit mode hides all the account and cache rows and shows only the photo, name and
            // sign rows.
            tv_title.text = "编辑资料"
            rl_phone.visibility = View.GONE
            rl_password.visibility = View.GONE
            rl_clear.visibility = View.GONE
            ll_cancellation_account.visibility = View.GONE
            rl_logout.visibility = View.GONE

            ll_user_photo.visibility = View.VISIBLE
            rl_name.visibility = View.VISIBLE
            rl_sign.visibility = View.VISIBLE
        } else {
            rl_clear.visibility = View.VISIBLE
            // Outside edit mode, phone, password, cancellation and logout rows return only when
            // userId is non-empty.
            if (!TextUtils.isEmpty(userId)) {
                rl_phone.visibility = View.VISIBLE //绑定手机
                rl_password.visibility = View.VISIBLE
                ll_cancellation_account.visibility = View.VISIBLE
                rl_logout.visibility = View.VISIBLE
            }
            ll_user_photo.visibility = View.GONE
            rl_name.visibility = View.GONE
            rl_sign.visibility = View.GONE
        }
    }


    private fun clearCacheDialog() {
        // The cache is cleared only when the user confirms the dialog; cancel does nothing.
        BaseCommonDialog.Builder(this@UserSettingActivity, object : BaseCommonDialog.OnSureClickListener {
            override fun btnSure() { //清除缓存
                CacheUtil.clearAllCache(this@UserSettingActivity)
                ToastUtils.showShort("缓存清除成功")
            }

            override fun btnCancel() {}
        }).setDialogTitle("清空缓存")
            .setDialogContent("是否确认清空缓存，清除缓存后\n将不影响您的使用")
            .setCancelTxt("取消")
            .setSureTxt("确定").build().show()
    }


    private fun showPhotoDialog() {
        val dialog = PhotoChoiceDialog(this)
        dialog.setOnListener(object : PhotoChoiceDialog.Listener {
            override fun takePhoto() {
                // Each picker choice asks for its permission group first, and the camera or
                // gallery opens only from the granted callback.
                AndPermissionUtil.getInstance()
                    .requestPermissions(
                        this@UserSettingActivity,
                        "相机权限使用说明：用于拍照，修改头像等场景",
                        object : AndPermissionUtil.OnPermissionGranted {
                            override fun onPermissionGranted() {
                                openCamera()
                            }
                        },
                        Permission.Group.CAMERA
                    )
            }

            override fun openGallery() {
                AndPermissionUtil.getInstance()
                    .requestPermissions(
                        this@UserSettingActivity,
                        "存储权限使用说明：用于获取本地图片，选择图片上传等场景",
                        object : AndPermissionUtil.OnPermissionGranted {
                            override fun onPermissionGranted() {
                                gallery()
                            }
                        },
                        Permission.Group.STORAGE
                    )
            }
        })
        dialog.show()
    }

    fun openCamera() {
        // Camera result comes back as request code 909; it is cropped to a square and compressed
        // at quality 90, except files under 100 KB.
        PictureSelector.create(this)
            .openCamera(PictureMimeType.ofImage())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .compressQuality(90)
            .compress(true)
            .enableCrop(true)// 是否裁剪
            .withAspectRatio(1, 1)
            .minimumCompressSize(100) // 小于100kb的图片不压缩
            .setOutputCameraPath(
                (Environment.getExternalStorageDirectory()
                    .path) + File.separator + "CustomCamera" + File.separator) //自定义拍照保存路径
            .forResult(909)
    }

    // 相册
    fun gallery() {
        // Gallery result comes back as request code 188; only one image may be picked and it is
        // cropped to a square.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(1)
            .enableCrop(true)
            .withAspectRatio(1, 1)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .setOutputCameraPath(
                (Environment.getExternalStorageDirectory()
                    .path) + File.separator + "CustomCamera" + File.separator
            )
            .forResult(188)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for the two picker codes 188 and 909 is handled; anything else
        // falls through silently.
        if (resultCode == RESULT_OK) {
            if (requestCode == 188 || requestCode == 909) {
                if (data != null) {
                    val list = PictureSelector.obtainMultipleResult(data)
                    if (list != null && list.size > 0) {
                        // Only the first selected item is used, which matches maxSelectNum(1) in
                        // gallery().
                        val media = list[0]
                        if (media != null) {
                            // The cropped file (cutPath) is preferred; the uncropped path is used
                            // only when no crop path exists.
                            if (!TextUtils.isEmpty(media.cutPath)) {
                                showUpImg(media.cutPath)
                            } else if (!TextUtils.isEmpty(media.path)) {
                                showUpImg(media.path)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun showUpImg(path: String) {
        if (!TextUtils.isEmpty(path)) {
            if (path.contains("content://")) {
                //拿真实路径
                val filePathFromContentUri = CommonUtil.getFilePathFromContentUri(Uri.parse(path),  contentResolver);
                loadLocalPhoto(filePathFromContentUri)
            } else {
                loadLocalPhoto(path)
            }
        }
    }

    private fun loadLocalPhoto(path: String?) {
        // The preview is drawn locally before the upload finishes, so the image changes on screen
        // even if saving later fails.
        GlideManager.loadCircleImage(
            this@UserSettingActivity,
            path,
            iv_img
        )
        // Upload starts only for a non-null path, since the content-URI lookup may return null.
        if (path != null) {
            mPresenter?.uploadImg(path, userId)
        }
    }

    // 更新头像成功
    override fun uploadImg(entity: UploadImgEntity?) {
        // The presenter calls this after uploadImg; the CDN URL and file id from the upload are
        // then saved to the user with modifyUserImage.
        if (entity != null) {
            mPresenter?.modifyUserImage(
                userId,
                entity.cdnUrl,
                entity.fileId
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.what) {
            // These three codes trigger a reload, using the user id stored under "userId" in
            // shared preferences with an empty default.
            202, 3034, 3036 -> {
                mPresenter?.getUserInfo(SpUtil.getString("userId", ""))
            }
            else -> {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initView() {}
    override fun provideContentViewId(): Int {
        return R.layout.activity_user_setting
    }

    override fun getTabsList(t: List<FuncTabEntity?>?) {
    }

    override fun friendHasShip(hasShip: String?) {
    }

    override fun dailyShareMat(entity: DailyShareEntity?) {
    }

    companion object {
        @JvmStatic
        fun start(
            context: Context, entity: UserInfoEntity?,
            isEdit: Boolean = false
        ) {
            // The entity travels as a Serializable extra under "data" and is read back in initData
            // with the same key; isEdit defaults to false, giving the plain settings layout.
            val intent = Intent(context, UserSettingActivity::class.java)
                .putExtra("data", entity as Serializable?)
                .putExtra("isEdit", isEdit)
            context.startActivity(intent)
        }
    }
}
