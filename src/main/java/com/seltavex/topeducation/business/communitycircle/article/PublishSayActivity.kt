/*
 * Runs the screen where a user writes a short text post for a group, attaches up to three images
 * and publishes it through PublishPresenter. Picked images are kept as local file paths in
 * imageList and mirrored into mList, which the grid adapter shows, with a "+" tile while fewer
 * than three are chosen. Publishing uploads the images one at a time, each upload callback
 * starting the next by index. After the last one it sends the text plus the collected CDN URLs and
 * file ids. Success posts an EventBus MessageEvent and closes the screen; failure re-enables the
 * publish button.
 */
package com.seltavex.topeducation.business.communitycircle.article

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.communitycircle.adapter.ImageSelectListAdapter
import com.seltavex.topeducation.business.communitycircle.bean.LocalImageEntity
import com.seltavex.topeducation.business.communitycircle.bean.StageBean
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.persenter.PublishPresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.GlideEngine
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.PublishView
import com.seltavex.topeducation.widget.MessageEvent

import java.io.File

import kotlinx.android.synthetic.main.activity_publish_say.*

import org.greenrobot.eventbus.EventBus

/**
 * Acts as its own PublishView, so the presenter reports upload and publish results back through
 * the overrides below; only uploadSayImg, publishSuccess and publishFail do any work.
 */
class PublishSayActivity : BaseActivity<PublishView, PublishPresenter>(), PublishView {
    private var mImageAdapter: ImageSelectListAdapter? = null
    //存放照片的list集合
    private var imageList: MutableList<String> = ArrayList()
    /**
     * Rows for the photo grid, rebuilt from imageList each time it changes: image rows first, then
     * at most one "+" row.
     */
    var mList: MutableList<LocalImageEntity> = ArrayList<LocalImageEntity>()
    var groupId:String? = ""
    var userId: String? = ""
    /**
     * Upload results, filled in upload order so index i matches imageList[i].
     */
    private var mFileIds: MutableList<String> = ArrayList<String>()
    /**
     * CDN URLs, filled in step with mFileIds.
     */
    private var mImageList: MutableList<String> = ArrayList<String>()

    override fun provideContentViewId(): Int {
        return R.layout.activity_publish_say
    }

    override fun createPresenter(): PublishPresenter? {
        return PublishPresenter()
    }

    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        // groupId comes from the extra that start() sets; userId falls back to "" if nothing is
        // stored.
        groupId = intent.getStringExtra("groupId")
        userId = SpUtil.getString("userId", "")
        iv_back.setOnClickListener { finish() }
        iv_back.setImageResource(R.mipmap.icon_h5_close)
        iv_right.setImageResource(R.mipmap.icon_publish_btn)
        iv_right.setVisibility(View.VISIBLE)
        tv_title.setText("发布说说")
        iv_right.setOnClickListener {
            publishCircle()
        }

        var mTags: MutableList<String> =  mutableListOf(
            "小学语文阅读小学语文阅读",
            "小学语文阅读",
            "小学语文阅读",
            "小学语文阅读",
            "小学语文阅读",
            "小学语文阅读",
            "小学语文阅读")
        // Tags alternate style by position: even positions (0, 2, …) get the grey background, icon
        // and text, odd ones the yellow set. Each has 10dp horizontal and 5dp vertical padding.
        var mAdapter: TagAdapter<String> = object : TagAdapter<String>(mTags) {
            override fun getView(parent: FlowLayout?, position: Int, t: String?): View? {
                var tv: TextView = TextView(this@PublishSayActivity)
                tv.text = t.toString()
                tv.setPadding(DensityUtil.dip2px(10f), DensityUtil.dip2px(5f), DensityUtil.dip2px(10f), DensityUtil.dip2px(5f))
                tv.gravity = Gravity.CENTER
                tv.textSize = 13.toFloat()
                if (position % 2 == 0) {
                    tv.setBackgroundResource(R.drawable.shape_grey_circle_radius)
                    tv.setCompoundDrawablesWithIntrinsicBounds(CommonUtil.getDrawable(R.mipmap.icon_link_circle_type),null, null, null)
                    tv.setTextColor(CommonUtil.getColor(R.color.grey_9c))
                } else {
                    tv.setBackgroundResource(R.drawable.shape_yellow_circle_radius)
                    tv.setCompoundDrawablesWithIntrinsicBounds(CommonUtil.getDrawable(R.mipmap.icon_link_circle_type_sel),null, null, null)
                    tv.setTextColor(CommonUtil.getColor(R.color.yellow_ff_99))
                }
                return tv
            }
        }
        tag_flowLayout.setAdapter(mAdapter)
        // Three columns, as ImageSelectListAdapter sizes its tiles: the 3 images, or the images
        // chosen so far plus the "+" tile, in one row.
        rv_photo.layoutManager = GridLayoutManager(this,3)
        mImageAdapter = ImageSelectListAdapter()
        // Adding the "+" row before handing mList to the adapter means an empty grid still shows
        // the add tile.
        addImageBtn()//添加一个+号
        if (mImageAdapter != null) {
            mImageAdapter!!.setNewInstance(mList)
        }
        rv_photo.setAdapter(mImageAdapter)
        // The delete position can index imageList directly because setImageListData puts every
        // image row before the "+" row.
        mImageAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_img_del -> {
                    imageList.removeAt(position)
                    setImageListData()
                }
            }
        }
        mImageAdapter?.setOnItemClickListener { adapter, view, position ->
            var entity: LocalImageEntity? = mImageAdapter?.getItem(position)
            if (entity != null) {
                // Type 1 marks the "+" tile. The picker is limited to the free slots, e.g. 2
                // images chosen gives gallery(1).
                if (entity.type == 1) {
                    //选择照片
                    gallery(3 - imageList!!.size)
                }
            }
        }
    }

    private fun publishCircle() {
        // The raw check catches empty text, and the trimmed check below also rejects text made
        // only of whitespace.
        if (TextUtils.isEmpty(tv_article_content.text)){
            showToast("发布的内容不能为空")
            return
        }
        if (TextUtils.isEmpty(tv_article_content.text.toString().trim())) {
            showToast("发布的内容不能为空")
            return
        }
        // Disabling the button stops a second publish while uploads run. Only publishFail turns it
        // back on, since success finishes the activity.
        iv_right.isEnabled = false
        showWaitingDialog("发布中")
        if (imageList.size > 0) {
            mImageList.clear()
            mFileIds.clear()
            // The chain always starts at index 0. mImageList and mFileIds are emptied first so a
            // repeated attempt doesn't append URLs or file ids twice.
            mPresenter?.uploadSayImg(imageList[0], userId,0)
        } else {
            publishSay()
        }
    }

    private fun publishSay() {
        // Content stays "" when the field is empty, though publishCircle has already rejected that
        // case.
        var content: String = ""
        if (!TextUtils.isEmpty(tv_article_content.text)) {
            content = tv_article_content.text.toString()
        }
        // groupId.toString() sends the text "null" if the extra was missing.
        mPresenter?.publishSay(groupId.toString(), userId.toString(), content, mImageList, mFileIds)
    }

    private fun addImageBtn() {
        // With 3 images no "+" row is added, so the grid holds exactly three tiles.
        if (imageList!!.size < 3) {
            var entity: LocalImageEntity = LocalImageEntity()
            entity.type = 1
            mList.add(entity)
        }
    }

    /**
     * 图片选择
     */
    private fun gallery(num: Int = 0) {
        // maxSelectNum caps this pick at num. Photos taken with the camera are written to a
        // CustomCamera folder under external storage.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(num)
                .setOutputCameraPath(Environment.getExternalStorageDirectory().path + File.separator + "CustomCamera" + File.separator)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Results for either request code are handled the same way.
            if (requestCode == PictureConfig.CHOOSE_REQUEST || requestCode == 909) {
                // 图片选择
                var images = PictureSelector.obtainMultipleResult(data)
                if (images != null && images.size > 0) {
                    images!!.forEach {
                        if (it != null) {
                            // The compressed file is used when the picker produced one; otherwise
                            // the original path is used.
                            if (TextUtils.isEmpty(it.compressPath)) {
                                imageList.add(showUpImg(it.path))
                            } else {
                                imageList.add(showUpImg(it.compressPath))
                            }
                        }
                    }
                    setImageListData()
                }
            }
        }
    }

    private fun setImageListData() {
        // Rebuilding from scratch keeps mList in the same order as imageList after both additions
        // and deletions.
        mList.clear()
        imageList!!.forEach {
            var entity = LocalImageEntity()
            entity.path = it
            entity.type = 0
            mList.add(entity)
        }
        addImageBtn()
        mImageAdapter?.setNewInstance(mList)
        mImageAdapter?.notifyDataSetChanged()
    }

    private fun showUpImg(oldPath: String): String {
        var path: String = oldPath
        if (!TextUtils.isEmpty(path) && path.contains("content://")) {
            path = CommonUtil.getFilePathFromContentUri(Uri.parse(oldPath), contentResolver)
        }
        return path
    }

    override fun publishSuccess() {
        hideWaitingDialog()
        showToast("发布成功")
        // Other screens subscribed on EventBus receive event 7005 before this one closes.
        var message: MessageEvent = MessageEvent(7005)
        EventBus.getDefault().post(message)
        finish()
    }

    override fun publishFail() {
        hideWaitingDialog()
        // Re-enabling lets the user retry. publishCircle clears the upload lists and restarts at
        // image 0.
        iv_right.isEnabled = true
    }
    override fun uploadSayImg(uploadImgEntity: UploadImgEntity?, mPos: Int?) {
        if (uploadImgEntity != null) {
            // Trace with 3 images: callback 0 (2 ≠ 0) uploads image 1, callback 1 uploads image 2,
            // callback 2 (2 == 2) publishes. A null entity adds nothing and starts no further
            // upload.
            if (imageList?.size!! -1 == mPos) {
                mImageList.add(uploadImgEntity.cdnUrl)
                mFileIds.add(uploadImgEntity.fileId)
                publishSay()
            } else {
                mImageList.add(uploadImgEntity.cdnUrl)
                mFileIds.add(uploadImgEntity.fileId)
                // The next upload starts only after this one has reported, so the URLs and ids are
                // appended in imageList order.
                mPos?.let { mPresenter?.uploadSayImg(imageList[it + 1], userId, it + 1) }
            }
        }
    }

    /**
     * The remaining PublishView callbacks have no use on this screen and are left empty.
     */
    override fun uploadImg(entity: UploadImgEntity?) {
    }

    override fun getGradeList(list: List<StageBean>?) {
    }

    override fun getMoneyList(list: List<Double>?) {
    }

    override fun uploadFile(entity: UploadImgEntity?) {
    }

    override fun getUserInfo(userInfo: UserInfoEntity?) {
    }

    companion object {
        @JvmStatic
        fun start(context: Context, groupId: String?) {
            var intent = Intent(context, PublishSayActivity::class.java)
                    .putExtra("groupId", groupId)
            context.startActivity(intent)
        }
    }
}
