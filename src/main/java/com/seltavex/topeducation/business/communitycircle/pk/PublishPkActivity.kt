/*
 * Lets a user compose and publish a two-option PK post in a group, with a title, texts for options
 * A and B, a future deadline and an optional cover image. A cover goes through several steps: the
 * photo dialog, a permission request, PictureSelector (camera request 909 or gallery request 188),
 * onActivityResult, showUpImg and loadLocalPhoto. The image is previewed at once and uploaded
 * through the presenter, whose uploadImg callback fills fileId and fileImg. publishPk validates
 * the form and passes the group, user, deadline, options and whatever cover values are set at that
 * moment to the presenter. publishSuccess then posts event 7004 and closes the screen.
 */
package com.seltavex.topeducation.business.communitycircle.pk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.yanzhenjie.permission.Permission
import com.bigkoo.pickerview.TimePickerView
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.communitycircle.bean.ParamPkOptions
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.dialog.PhotoChoiceDialog
import com.seltavex.topeducation.persenter.CirclePkPublishPresenter
import com.seltavex.topeducation.utils.AndPermissionUtil
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.GlideEngine
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.CirclePkPublishView
import com.seltavex.topeducation.widget.MessageEvent
import kotlinx.android.synthetic.main.activity_publish_pk.*
import org.greenrobot.eventbus.EventBus
import java.util.Date

class PublishPkActivity : BaseActivity<CirclePkPublishView, CirclePkPublishPresenter>(), CirclePkPublishView {
    var path: String? = ""
    var groupId: String? = ""
    var userId: String? = ""
    /**
     * Filled only by the uploadImg callback and cleared by the delete button; publishPk sends both
     * values as they are, so they stay empty until an upload result has arrived.
     */
    var fileId: String? = ""
    var fileImg: String? = ""
    /**
     * Formatted deadline string, empty until a future time is picked; publishPk refuses to publish
     * while it is empty.
     */
    var time: String? = ""
    /**
     * Local path of the current cover; uploadImg accepts a result only while this is non-empty, so
     * a result arriving after the cover was deleted is ignored.
     */
    var upLoadPath: String? = ""

    companion object {

        @JvmStatic
        fun start(context: Context, groupId: String?) {
            val intent = Intent(context, PublishPkActivity::class.java)
                .putExtra("groupId", groupId)
            context.startActivity(intent)
        }

    }


    override fun provideContentViewId(): Int {
        return R.layout.activity_publish_pk
    }

    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        iv_back.setOnClickListener {
            finish()
        }
        iv_back.setImageResource(R.mipmap.icon_h5_close)
        iv_right.setImageResource(R.mipmap.icon_publish_btn)
        iv_right.visibility = View.VISIBLE
        tv_title.text = "发布PK"
        iv_right.setOnClickListener {
            publishPk()
        }
        // May be null when the screen is started without the extra; it is passed to the presenter
        // unchanged.
        groupId = intent.getStringExtra("groupId")
        userId = SpUtil.getString("userId", "")
        iv_pk_cover.setOnClickListener {
            showPhotoDialog()
        }
        rl_time.setOnClickListener {
            CommonUtil.hiddenInPutMethod(et_pk_title)
            TimePickerView.Builder(this, object : TimePickerView.OnTimeSelectListener {
                override fun onTimeSelect(date: Date?, v: View?) {
                    if (date != null) {
                        // Only a strictly future moment is accepted; picking a past time shows a
                        // toast and keeps the previous deadline and label unchanged.
                        if (System.currentTimeMillis() < date.time) {
                            time = DateUtil.timeStamp2Date(date.time, "")
                            tv_pk_time.text = time.toString()
                        } else {
                            showToast("时间不能小于当前的时间")
                        }
                    }
                }
            }).setCancelText("取消").setSubmitText("确定").build().show()

        }
        // Resets every piece of cover state, including upLoadPath, so a pending upload result is
        // later dropped and the publish call sends empty cover values.
        iv_del.setOnClickListener {
            iv_del.visibility = View.GONE
            fileImg = ""
            fileId = ""
            upLoadPath = ""
            iv_pk_cover.setImageResource(R.mipmap.icon_publish_say_add_image)
            tv_img_add.visibility = View.VISIBLE
        }
    }

    /**
     * Checks the title, then both options, then the deadline; the first failure shows a toast and
     * returns before any presenter call. The waiting dialog opened here is hidden in
     * publishSuccess.
     */
    private fun publishPk() {
        if (TextUtils.isEmpty(et_pk_title.text)) {
            showToast("pk 的标题不能为空")
            return
        }
        if (TextUtils.isEmpty(et_operation_a.text) || TextUtils.isEmpty(et_operation_b.text)) {
            showToast("pk 的内容不能为空")
            return
        }
        if (TextUtils.isEmpty(time)) {
            showToast("截止时间不能为空")
            return
        }
        // The list always holds exactly two entries, symbol A first and symbol B second, each
        // taking its text from the matching input.
        val options = ArrayList<ParamPkOptions>()
        val paramPkOptions = ParamPkOptions()
        paramPkOptions.symbol = "A"

        paramPkOptions.value = et_operation_a.text.toString()
        options.add(paramPkOptions)

        val paramPkOptionsB = ParamPkOptions()
        paramPkOptionsB.symbol = "B"

        paramPkOptionsB.value = et_operation_b.text.toString()
        options.add(paramPkOptionsB)

        showWaitingDialog("发布中")
        mPresenter.publishPk(groupId, et_pk_title.text.toString(), userId, time, options, fileImg, fileId)

    }

    private fun showPhotoDialog() {
        val chosePhoto = PhotoChoiceDialog(this)
        chosePhoto.setOnListener(object : PhotoChoiceDialog.Listener {

            override fun takePhoto() {
                AndPermissionUtil.getInstance().requestPermissions(this@PublishPkActivity, "相机权限：用于拍照、录制视频等场景", object : AndPermissionUtil.OnPermissionGranted {
                    override fun onPermissionGranted() {
                        openCamera()
                    }

                }, Permission.Group.CAMERA)
            }

            override fun openGallery() {
                AndPermissionUtil.getInstance().requestPermissions(this@PublishPkActivity, "存储权限使用说明：用于获取本地图片，选择图片上传等场景", object : AndPermissionUtil.OnPermissionGranted {
                    override fun onPermissionGranted() {
                        gallery()
                    }

                }, Permission.Group.STORAGE)
            }

        })

        chosePhoto.show()
    }


    /**
     * Request code 909 must match the check in onActivityResult, or the photo taken is never
     * handled.
     */
    internal fun openCamera() {
        //拍照
        PictureSelector.create(this).openCamera(PictureMimeType.ofImage()).loadImageEngine(GlideEngine.createGlideEngine()).compressQuality(90).compress(true).minimumCompressSize(100).forResult(909)
    }

    /**
     * Request code 188 must match the check in onActivityResult; maxSelectNum(1) means only the
     * first result is read there.
     */
    internal fun gallery() {
        /**
         * 单独从相册里面取图片
         */
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage()) // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .maxSelectNum(1)// 最大图片选择数量
            .compressQuality(90)// 图片非原图压缩品质
            .compress(true)
            .minimumCompressSize(100)// 小于100kb的图片不压缩
            .loadImageEngine(GlideEngine.createGlideEngine())// 自定义图片加载引擎
            .forResult(188)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and any other request code are ignored, leaving the current cover as
        // it is.
        if (resultCode == Activity.RESULT_OK && (requestCode == 188 || requestCode == 909)) {
            if (data != null) {
                val selectList = PictureSelector.obtainMultipleResult(data)
                if (selectList != null && selectList.size > 0) {
                    val localMedia = selectList[0]
                    if (localMedia != null) {
                        // 图片路径。需要压缩是必须使用这个字段解析地址（如果你配置了压缩)
                        when {
                            // The compressed path is preferred because both pickers enable
                            // compression, and the original path is the fallback; if both are
                            // empty, nothing happens.
                            !TextUtils.isEmpty(localMedia.compressPath) -> showUpImg(localMedia.compressPath)
                            !TextUtils.isEmpty(localMedia.path) -> showUpImg(localMedia.path)
                        }
                    }
                }
            }
        }
    }

    private fun showUpImg(path: String?) {
        if (!TextUtils.isEmpty(path)) {

            // A content URI string is first turned into a file path, so the preview and the upload
            // both get a file path.
            if (path!!.contains("content://")) {
                //如果是content类型的本地文件路径
                val filePathFromContentUri = CommonUtil.getFilePathFromContentUri(Uri.parse(path), contentResolver)
                loadLocalPhoto(filePathFromContentUri)
            } else {
                loadLocalPhoto(path)
            }
        }
    }

    /**
     * upLoadPath is set before the upload starts, so the uploadImg check sees a non-empty path
     * when the result comes back.
     */
    private fun loadLocalPhoto(path: String?) {

        upLoadPath = path
        GlideManager.loadImageByUrl(this, path, iv_pk_cover)
        tv_img_add.visibility = View.GONE
        iv_del.visibility = View.VISIBLE
        if (path != null) {
            // The upload is made only for a non-null path, so a content URI that could not be
            // resolved still updates the preview and upLoadPath but uploads nothing.
            mPresenter.uploadImg(path, SpUtil.getString("userId", ""))
        }
    }

    override fun createPresenter(): CirclePkPublishPresenter {
        return CirclePkPublishPresenter()
    }

    override fun uploadImg(uploadImgBean: UploadImgEntity?) {

        if (uploadImgBean != null && !TextUtils.isEmpty(upLoadPath)) {
            fileId = uploadImgBean.fileId
            fileImg = uploadImgBean.cdnUrl
        }
    }

    /**
     * Posts event 7004 so other screens listening on EventBus can react to the new PK before this
     * screen closes.
     */
    override fun publishSuccess() {
        showToast("PK 发布成功")
        hideWaitingDialog()
        EventBus.getDefault().post(MessageEvent(7004))
        finish()
    }


}
