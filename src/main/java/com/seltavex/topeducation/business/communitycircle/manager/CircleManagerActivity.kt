/*
 * Shows one community circle's management screen: it loads the circle through the presenter, then
 * sends the owner's edits back through it. initData reads groupId from the intent and userId from
 * SpUtil, wires the click listeners and requests the group info. The getGroupInfo callback stores
 * entity, and each row's listener acts only once entity is set. A new avatar goes from the choice
 * dialog to a permission request, then PictureSelector, then onActivityResult. From there it
 * passes through showUpImg and loadLocalPhoto to presenter.uploadImg, and the uploadImg callback
 * calls modifyGroupAvatar. EventBus registration lasts from initData to onDestroy; event 3019
 * triggers a reload, and events 3021 and 3026 are posted out.
 */
package com.seltavex.topeducation.business.communitycircle.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.view.View

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.yanzhenjie.permission.Permission
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.friends.PeopleEntity
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.dialog.CircleDismissTipDialog
import com.seltavex.topeducation.dialog.ModifyCircleNameDialog
import com.seltavex.topeducation.dialog.PhotoChoiceDialog
import com.seltavex.topeducation.persenter.CircleManagerPresenter
import com.seltavex.topeducation.utils.AndPermissionUtil
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.GlideEngine
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.CircleManagerView
import com.seltavex.topeducation.widget.MessageEvent

import java.io.File

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.activity_circle_manager.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 圈子管理
 */
class CircleManagerActivity : BaseActivity<CircleManagerView, CircleManagerPresenter>(), CircleManagerView {
    override fun provideContentViewId(): Int = R.layout.activity_circle_manager
    override fun createPresenter(): CircleManagerPresenter = CircleManagerPresenter()
    /**
     * Only hides the loading indicator; listeners and the first request are set up in initData.
     */
    override fun initView() {
        hideLoading()
    }

    /**
     * Stays null until getGroupInfo receives a non-null result, so taps on any row except back do
     * nothing before the data arrives.
     */
    var entity: CircleGroupEntity? = null
    /**
     * Holds the last local image path passed to loadLocalPhoto, set before its upload starts.
     */
    var upLoadPath: String? = null

    companion object {
        //群id
        @JvmStatic
        fun start(context: Context, groupId: String?) {
            // The id travels under the "groupId" extra that initData reads back; a null id is
            // passed through unchanged.
            val intent = Intent(context, CircleManagerActivity::class.java)
                .putExtra("groupId", groupId)
            context.startActivity(intent)
        }
    }

    /**
     * Starts as "" but is overwritten in initData by the intent extra, which can be null if the
     * caller passed none.
     */
    var groupId: String? = ""
    private var userId: String = ""

    override fun initData() {
        // Registration must be paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        groupId = intent.getStringExtra("groupId")
        userId = SpUtil.getString("userId","")
        iv_back.setOnClickListener {
            finish()
        }
        rl_circle_intro.setOnClickListener {
            entity?.run {
                // Inside run the receiver is the entity, which has its own groupId, so the
                // activity's field is named through this@CircleManagerActivity to avoid picking
                // the entity's.
                CircleManagerIntroActivity.start(this@CircleManagerActivity, this@CircleManagerActivity.groupId, summary.toString(),creatorId.toString())
            }

        }
        rl_circle_manager_setting.setOnClickListener {
            entity?.run {
                CircleManagerSettingActivity.start(this@CircleManagerActivity, this)
            }
        }
        rl_circle_manager_member.setOnClickListener {
            entity?.run {
                CircleManagerMemberManagerActivity.start(this@CircleManagerActivity,
                    this)
            }
        }
        rl_circle_notice_manager.setOnClickListener {
            entity?.run {
                // The last argument is true when the user is owner or admin.
                CircleManagerNoticeActivity.start(
                    this@CircleManagerActivity,
                    this@CircleManagerActivity.groupId,
                    announcement.toString(),
                    isHasOwner ||isHasAdmin
                )
            }
        }
        rl_circle_authority.setOnClickListener {
            entity?.run {
                CircleManagerLimitActivity.start(this@CircleManagerActivity, this)
            }
        }
        tv_dismiss_circle.setOnClickListener {
            entity?.run {
                // Paid circles are refused locally with a toast, and no disband request is sent.
                if (isHasPay) {
                    showToast("付费圈不能解散")
                } else {
                    val dialog =
                        CircleDismissTipDialog(this@CircleManagerActivity)
                    dialog.setListening {
                        // Runs only when the dialog's confirm listener fires; success comes back
                        // through disbandGroupSuccess.
                        mPresenter.disbandGroup(this@CircleManagerActivity.groupId, userId)
                    }
                    dialog.show()
                }
            }
        }
        tv_circle_name.setOnClickListener {
            entity?.run {
                // Only the owner may rename; for other users getGroupInfo also removes the
                // drawables beside the name.
                if (isHasOwner) {
                    //修改群名
                    val modifyDialog =
                        ModifyCircleNameDialog(this@CircleManagerActivity)
                    modifyDialog.setListening {
                        // The label is updated before the request finishes; modifySuccess only
                        // shows a toast.
                        tv_circle_name.text = it
                        mPresenter.modifyCircleGroupName(this@CircleManagerActivity.groupId, userId, it)
                    }
                    modifyDialog.show()
                }
            }
        }
        iv_img.setOnClickListener {
            entity?.run {
                if (isHasOwner)
                    showPhotoDialog()
            }
        }
        // The first load, whose result arrives in getGroupInfo.
        mPresenter.getGroupInfo(groupId, userId)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Only event code 3019 is handled; it reloads using the groupId of the loaded entity
        // rather than the intent field.
        when (event.what) {
            3019 -> {
                mPresenter.getGroupInfo(entity?.groupId.toString(), userId)
            }
        }
    }

    override fun modifySuccess() {
        showToast("修改名称成功")
    }

    override fun modifyAdminSuccess() {
        finish()
    }

    /**
     * After unregistering, event 3021 is posted for other subscribers whenever the screen is
     * destroyed, including after a disband.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        EventBus.getDefault().post(MessageEvent(3021))
    }

    /**
     * A null result is ignored, so the screen keeps whatever it showed before.
     */
    override fun getGroupInfo(entity: CircleGroupEntity?) {
        if (entity != null) {
            this.entity = entity
            tv_circle_name.text = entity.groupName.toString()
            GlideManager.loadRadiusImage(
                this,
                entity.groupAvatar.toString(),
                iv_img,
                10,
                R.mipmap.icon_user_default
            )
            // Non-owners lose the intro, setting, authority and dismiss rows, while the member and
            // notice rows stay visible.
            if (!entity.isHasOwner ){
                tv_circle_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                rl_circle_intro.visibility = View.GONE
                rl_circle_manager_setting.visibility = View.GONE
                rl_circle_authority.visibility = View.GONE
                tv_dismiss_circle.visibility = View.GONE
            }
        }
    }

    override fun getGroupPeopleList(listPeopleEntity: List<PeopleEntity>?) {

    }

    /**
     * Taking a photo asks for the CAMERA group and the gallery asks for the STORAGE group; each
     * picker opens only inside its granted callback.
     */
    private fun showPhotoDialog() {
        val dialog = PhotoChoiceDialog(this)
        dialog.setOnListener(object : PhotoChoiceDialog.Listener {
            override fun takePhoto() {
                AndPermissionUtil.getInstance()
                    .requestPermissions(
                        this@CircleManagerActivity,
                        "相机权限：用于拍照、录制视频等场景",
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
                        this@CircleManagerActivity,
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
        // Request code 909 is handled together with the gallery's 188 in onActivityResult. Images
        // are compressed at quality 90 with a minimumCompressSize of 100, and camera output goes
        // to CustomCamera under external storage.
        PictureSelector.create(this)
            .openCamera(PictureMimeType.ofImage())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .compressQuality(90)
            .compress(true)
            .minimumCompressSize(100)
            .setOutputCameraPath(Environment.getExternalStorageDirectory().path + File.separator + "CustomCamera" + File.separator)
            .forResult(909)
    }

    fun gallery() {
       // maxSelectNum(1) limits the gallery to one image, which matches onActivityResult reading
       // only index 0.
       PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(1)
            .compressQuality(90)
            .compress(true)
            .minimumCompressSize(100)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .setOutputCameraPath(Environment.getExternalStorageDirectory().path + File.separator + "CustomCamera" + File.separator)
            .forResult(188)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, such as a cancelled picker, is ignored.
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                188, 909 -> run {
                    if (data != null) {
                        val selectList: List<LocalMedia>? = PictureSelector.obtainMultipleResult(data)
                        if (selectList != null && selectList.size > 0) {
                            val media = selectList[0]
                            if (media != null) {
                                // The compressed file is preferred; the original path is used only
                                // when compressPath is empty.
                                if (!TextUtils.isEmpty(media.compressPath)) {
                                    showUpImg(media.compressPath)
                                } else if (!TextUtils.isEmpty(media.path)) {
                                    showUpImg(media.path)
                                }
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
                val realPath = CommonUtil.getFilePathFromContentUri(Uri.parse(path), this.getContentResolver())
                loadLocalPhoto(realPath)
            } else {
                loadLocalPhoto(path)
            }
        }
    }

    /**
     * 根据本地相册 选择的图片路径 的 Uri 加载图片
     */
    private fun cutLocalPhoto(path: String?) {
        // Same routing as showUpImg, but it accepts a nullable path and checks only for null, not
        // for an empty string.
        if (path != null) {
            if (path.contains("content://")) {
                val realPath = CommonUtil.getFilePathFromContentUri(Uri.parse(path), this.getContentResolver())
                loadLocalPhoto(realPath)
            } else {
                loadLocalPhoto(path)
            }
        }
    }

    /**
     * 根据路径加载图片
     */
    private fun loadLocalPhoto(path: String?) {
        this.upLoadPath = path
        // The preview appears at once with corner radius 10 and the default user icon as
        // placeholder, before the upload has finished.
        GlideManager.loadRadiusImage(
            this,
            path.toString(),
            iv_img,
            10,
            R.mipmap.icon_user_default
        )
        // The upload starts only for a non-null path; its result comes back through uploadImg.
        if (path != null)
        mPresenter.uploadImg(path)
    }

    override fun uploadImg(entity: UploadImgEntity?) {
        // The uploaded file's cdnUrl becomes the new avatar, sent with the groupId field from the
        // intent.
        if (entity != null) {
            mPresenter.modifyGroupAvatar(groupId.toString(),userId,entity.cdnUrl.toString())
        }
    }

    override fun disbandGroupSuccess() {
        showToast("解散圈子成功")
        // Event 3026 is posted before finish, so subscribers get it ahead of the 3021 that
        // onDestroy sends.
        EventBus.getDefault().post(MessageEvent(3026))
        finish()
    }
}
