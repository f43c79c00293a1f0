/*
 * Lets the user write a text post, attach images from the gallery and a location, and publish it
 * through the presenter. Images picked via PictureSelector arrive in onActivityResult, which
 * stores their local paths in imageList and shows them in a three-column grid. publishCircle
 * checks the text, locks the publish button and shows a waiting dialog. It then publishes at once
 * or starts a chain of uploads at index 0; each uploadImg callback records the returned URL and
 * file id and asks for the next index, and the last one triggers publishFriendDynamic. The
 * activity is registered with EventBus from initView until onDestroy so location events can update
 * the location label.
 */
package com.seltavex.topeducation.business.friendcircle.publish

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.yanzhenjie.permission.Permission
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.CitySelectActivity
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.business.publish.ImageListAdapter
import com.seltavex.topeducation.persenter.FriendCirclePublishPresenter
import com.seltavex.topeducation.utils.AndPermissionUtil
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.GlideEngine
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.FriendPublishView
import com.seltavex.topeducation.widget.MessageEvent

import java.io.File
import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FriendCirclePublishPostActivity :
    BaseActivity<FriendPublishView, FriendCirclePublishPresenter>(),
    FriendPublishView {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, FriendCirclePublishPostActivity::class.java))
        }
    }

    private var imageListAdapter: ImageListAdapter? = null
    var userInfo: UserInfoEntity? = null
    /**
     * Local paths of the selected images, in selection order; an index here is the position passed
     * to the presenter's uploadImg, and the upload chain ends at size - 1.
     */
    private val imageList: MutableList<String?> = ArrayList()
    /**
     * Maximum selection count used when the iv_img button opens the gallery.
     */
    var imgNum = 3
    /**
     * images and fileIds are filled in parallel from each upload result, so entry i of both
     * belongs to imageList[i]; both are cleared at the start of every publish that has images.
     */
    var images: MutableList<String> = ArrayList()
    var fileIds: MutableList<String> = ArrayList()
    override fun createPresenter(): FriendCirclePublishPresenter? {
        return FriendCirclePublishPresenter()
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_friend_cirlce_publish_post
    }

    override fun initView() {
        // Must stay paired with the unregister in onDestroy; without it onMessageEvent never
        // receives the location updates.
        EventBus.getDefault().register(this)
        hideLoading()
        // Gson returns null for an empty string, so userInfo is null when nothing has been stored
        // under this key.
        userInfo = Gson().fromJson(SpUtil.getString("userInfo", ""), UserInfoEntity::class.java)
        findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.icon_h5_close)
        findViewById<ImageView>(R.id.iv_right).setImageResource(R.mipmap.icon_publish_btn)
        CommonUtil.showInputMethod(findViewById<EditText>(R.id.et_input))
        imageListAdapter = ImageListAdapter()
        imageListAdapter?.loadMoreModule?.loadMoreEnd(false)
        findViewById<RecyclerView>(R.id.recyclerView_select).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recyclerView_select).isNestedScrollingEnabled = true
        // Both image buttons ask for the storage group first and open the gallery only from the
        // granted callback; this one always allows up to 3 images, while iv_img uses imgNum.
        findViewById<ImageView>(R.id.iv_add).setOnClickListener {
            AndPermissionUtil.getInstance().requestPermissions(this@FriendCirclePublishPostActivity,
                "存储权限使用说明：" + "用于获取本地图片，" + "选择图片上传等场景", object : AndPermissionUtil.OnPermissionGranted {
                    override fun onPermissionGranted() {
                        gallery(3)
                    }
                }, Permission.Group.STORAGE)
        }
        // Item clicks on selected images are ignored
        imageListAdapter?.setOnItemClickListener { adapter, view, position ->
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_right).setOnClickListener {
            publishCircle()
        }
        // The stored location, or the default when none is stored, is the text later sent as the
        // post's location.
        findViewById<TextView>(R.id.tv_location).text = SpUtil.getString("user_location", "北京市")
        findViewById<TextView>(R.id.tv_location)
            .setOnClickListener { CitySelectActivity.start(this@FriendCirclePublishPostActivity) }
        findViewById<ImageView>(R.id.iv_img).setOnClickListener {
            AndPermissionUtil.getInstance().requestPermissions(this@FriendCirclePublishPostActivity,
                "存储权限使用说明：" + "用于获取本地图片，" + "选择图片上传等场景", object : AndPermissionUtil.OnPermissionGranted {
                    override fun onPermissionGranted() {
                        gallery(imgNum)
                    }
                }, Permission.Group.STORAGE)
        }
    }

    override fun initData() {}

    override fun uploadImg(entity: UploadImgEntity) {}


    private fun publishCircle() {
        // The first check rejects empty text; the trimmed check below also rejects whitespace-only
        // input, e.g. "   " passes here but fails there.
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_input).text)) {
            showToast("发布的内容不能为空")
            return
        }
        val content = findViewById<EditText>(R.id.et_input).text.toString()
        if (TextUtils.isEmpty(content.trim())) {
            showToast("发布的内容不能为空")
            return
        }
        // The button stays disabled for the whole upload-and-publish sequence and is re-enabled
        // only in publishFail; on success the activity finishes instead.
        findViewById<ImageView>(R.id.iv_right).isEnabled = false
        showWaitingDialog("发布中")
        // The lists are cleared so a retry after a failure does not carry over earlier URLs; only
        // index 0 is requested here, and uploadImg continues the chain.
        if (imageList.size > 0) {
            images.clear()
            fileIds.clear()
            mPresenter.uploadImg(imageList[0], 0)
        } else {
            mPresenter.publishFriendDynamic(
                findViewById<EditText>(R.id.et_input).text.toString(),
                images,
                fileIds,
                SpUtil.getString("userId", ""),
                findViewById<TextView>(R.id.tv_location).text.toString()
            )
        }
    }

    private fun audioSelect() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofAudio())
            .maxSelectNum(1)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    private fun videoSelect() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofVideo())
            .maxSelectNum(1)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * num is the maximum number of images the picker allows; camera captures go to a CustomCamera
     * folder on external storage.
     */
    internal fun gallery(num: Int = 0) {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(num)
            .setOutputCameraPath(Environment.getExternalStorageDirectory().path + File.separator + "CustomCamera" + File.separator)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks or a missing data intent leave imageList unchanged.
        if (resultCode == RESULT_OK && data != null) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST, PictureConfig.REQUEST_CAMERA -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    if (selectList != null && selectList.size > 0) {
                        // The compressed path is used when the picker produced one, otherwise the
                        // original path. Each result is appended, so picking 2 images and then 3
                        // more leaves 5 in the list.
                        for (image in selectList) {
                            if (image != null) {
                                if (TextUtils.isEmpty(image.compressPath)) {
                                    imageList.add(showUpImg(image.path))
                                } else {
                                    imageList.add(showUpImg(image.compressPath))
                                }
                            }
                        }
                        // The adapter is attached to the grid only here, after the first non-empty
                        // result, and the add button is hidden from then on.
                        findViewById<RecyclerView>(R.id.recyclerView_select).adapter = imageListAdapter
                        imageListAdapter?.setNewInstance(imageList)
                        findViewById<ImageView>(R.id.iv_add).visibility = View.GONE
                        LogUtils.e("selectList======")
                    }
                }
            }
        }
    }

    // Resolves content:// URIs to a file path; other paths are returned unchanged
    private fun showUpImg(path: String): String {
        var path = path
        if (!TextUtils.isEmpty(path) && path.contains("content://")) {
            val uri = Uri.parse(path)
            path = CommonUtil.getFilePathFromContentUri(uri, contentResolver)
        }
        return path
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Only event code 3005 is handled; its message becomes the location text that publishing
        // sends.
        if (event.what == 3005) {
            findViewById<TextView>(R.id.tv_location).text = "" + event.message
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun insertSuccess() {
        showToast("发布成功")
        hideWaitingDialog()
        // Event code 3018 is posted before finish so subscribers still registered receive it.
        EventBus.getDefault().post(MessageEvent(3018))
        finish()
    }

    // Uploads the images one after another, then publishes once the last one is done
    override fun uploadImg(uploadImgEntity: UploadImgEntity?, pos: Int?) {
        if (uploadImgEntity != null) {
            if (pos == null || imageList.size - 1 != pos) {
                images.add(uploadImgEntity.cdnUrl)
                fileIds.add(uploadImgEntity.fileId)
                if (pos != null) {
                    mPresenter.uploadImg(imageList[pos + 1], pos + 1)
                }
            } else {
                images.add(uploadImgEntity.cdnUrl)
                fileIds.add(uploadImgEntity.fileId)
                mPresenter.publishFriendDynamic(
                    findViewById<EditText>(R.id.et_input).text.toString(),
                    images,
                    fileIds,
                    SpUtil.getString("userId", ""),
                    findViewById<TextView>(R.id.tv_location).text.toString()
                )
            }
        }
    }

    /**
     * Re-enabling the button allows a retry, which goes back through publishCircle and so clears
     * images and fileIds before uploading again.
     */
    override fun publishFail() {
        findViewById<ImageView>(R.id.iv_right).isEnabled = true
        hideWaitingDialog()
    }
}
