/*
 * Lets a newly signed-in user set a display name, a password and an optional avatar before
 * entering the main screen. The UserInfoEntity arrives in the "data" extra written by start().
 * Tapping the avatar opens the photo picker; its result comes back through onActivityResult, is
 * resolved to a local path in upLoadPath and is previewed as a circle. Committing either saves the
 * name at once or first uploads the photo, and the upload callback then saves the name with the
 * returned CDN URL. After a save succeeds, or when the back button is pressed, the user's fields
 * are written to SpUtil, MessageEvent(101) is posted, MainActivity is started and this screen
 * finishes.
 */
package com.seltavex.topeducation.business.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.seltavex.topeducation.MainActivity
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.persenter.UserBindPresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.PhotoSelectUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.UserBindView
import com.seltavex.topeducation.widget.MessageEvent
import kotlinx.android.synthetic.main.activity_binding_username.*
import org.greenrobot.eventbus.EventBus

class BindUserNameActivity : BaseActivity<UserBindView, UserBindPresenter>(), UserBindView {
    var userInfo: UserInfoEntity? = null
    var fileId: String? = ""
    /**
     * Holds the CDN URL from the upload and is what setSuccess stores as the avatar; only
     * uploadImg changes it, so without an upload it keeps its initial value.
     */
    var fileImg: String? = ""
    /**
     * Holds the local path of the picked photo and stays null until one is chosen; whether it is
     * empty decides if bindUserName uploads first.
     */
    var upLoadPath: String? = null
    override fun provideContentViewId(): Int {
        return R.layout.activity_binding_username
    }

    override fun initData() {
    }

    override fun initView() {
        hideLoading()
        userInfo = intent.getSerializableExtra("data") as UserInfoEntity
        iv_back.setImageResource(R.mipmap.icon_login_cancel)
        // Going back skips binding: the unchanged user info is persisted in the same way
        // setSuccess does it, and the app moves on to MainActivity.
        iv_back.setOnClickListener { userInfo?.let {
            SpUtil.putString("userId", it.uid.toString())
            SpUtil.putString("userName", it.nickName.toString())
            SpUtil.putString("userImg", it.avatarUrl.toString())
            SpUtil.putString("sysRole", it.sysRole.toString())
            SpUtil.putString("userInfo", Gson().toJson(userInfo))
            SpUtil.putString("user_identify", it.identity.toString())
            EventBus.getDefault().post(MessageEvent(101))

            MainActivity.start(this@BindUserNameActivity)
            finish()

        } }


        iv_photo_cover.setOnClickListener {
            PhotoSelectUtil.selectPhotoDialog(this@BindUserNameActivity)

        }
        iv_right.setImageResource(R.mipmap.nva_btn_right_commit)
        iv_right.visibility = View.VISIBLE
        iv_right.setOnClickListener(View.OnClickListener {
            bindUserName()


        })

        // Fake bold draws the title as bold through the paint rather than through a bold typeface.
        val paint = tv_bind_userTitle.paint
        paint.isFakeBoldText = true



    }

    private fun bindUserName() {
        // TextUtils.isEmpty only rejects a name of zero length, so a name made of spaces passes.
        if (TextUtils.isEmpty(et_user_name.text)) {
            showToast("用户名不能为空")
            return
        }
        // Without a picked photo, the name is saved in one request with an empty avatar argument.
        // With a photo, saving waits for the uploadImg callback.
        if (TextUtils.isEmpty(upLoadPath)) {
            userInfo?.let {
                mPresenter.settingBasInfo(
                    it.uid.toString(),
                    "",
                    et_user_name.text.toString(),
                    et_password.text.toString()
                )

            }

        } else {
            upLoadPath?.let {
                mPresenter.uploadImg(it, (userInfo?.uid).toString())
            }


        }


    }

    /**
     * Only successful album or camera results are handled, and only the first selected item is
     * used.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            //情况分支
            if (requestCode == PictureConfig.CHOOSE_REQUEST
                || requestCode == PictureConfig.REQUEST_CAMERA
            ) {
                val selectImage: MutableList<LocalMedia>?
                if (data != null) {
                    //是选择和拍摄
                    selectImage = PictureSelector.obtainMultipleResult(data)

                    if (selectImage != null && selectImage.size > 0) {
                        //数据
                        val localMedia = selectImage[0]
                        if (localMedia != null) {
                            // compressPath is preferred when present, the raw path is the
                            // fallback, and an item with neither is ignored.
                            if (TextUtils.isEmpty(localMedia.compressPath)) {
                                if (!TextUtils.isEmpty(localMedia.path)) {
                                    showUpImg(localMedia.path)
                                }
                            } else {
                                showUpImg(localMedia.compressPath)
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
                loadLocalPhoto(
                    CommonUtil.getFilePathFromContentUri(
                        Uri.parse(path),
                        contentResolver
                    )
                )
            } else {
                loadLocalPhoto(path)
            }

        }
    }

    private fun loadLocalPhoto(path: String) {
        // Storing the path here is what switches bindUserName to the upload route.
        upLoadPath = path

        GlideManager.loadCircleImage(this@BindUserNameActivity, path, iv_photo_cover)

    }

    override fun createPresenter(): UserBindPresenter {
        return UserBindPresenter()
    }

    /**
     * Runs after the upload. fileImg is set before settingBasInfo so that setSuccess later stores
     * the uploaded URL; a null entity means nothing is saved.
     */
    override fun uploadImg(uploadImgEntity: UploadImgEntity?) {
        uploadImgEntity?.let {
            fileId = it.fileId
            fileImg = it.cdnUrl
            if (userInfo != null) {
                mPresenter.settingBasInfo(
                    userInfo!!.uid.toString(),
                    fileImg,
                    et_user_name.text.toString(),
                    et_password.text.toString()
                )
            }

        }

    }

    /**
     * Stores the fields of the userInfo received at start, with the name and avatar submitted.
     */
    override fun setSuccess() {
        userInfo?.let {
            // The in-memory entity is updated first so that the JSON stored under "userInfo"
            // carries the new name and avatar.
            it.nickName = et_user_name.text.toString()
            it.avatarUrl = fileImg
            SpUtil.putString("userId", it.uid.toString())
            SpUtil.putString("userName", it.nickName.toString())
            SpUtil.putString("userImg", it.avatarUrl.toString())
            SpUtil.putString("sysRole", it.sysRole.toString())
            SpUtil.putString("userInfo", Gson().toJson(userInfo))
            SpUtil.putString("user_identify", it.identity.toString())
            EventBus.getDefault().post(MessageEvent(101))

            MainActivity.start(this@BindUserNameActivity)
            finish()

        }

    }

    companion object {
        @JvmStatic
        fun start(context: Context, userInfo: UserInfoEntity?) {
            context.startActivity(
                Intent(
                    context,
                    BindUserNameActivity::class.java
                ).putExtra("data", userInfo)
            )
        }
    }
}
