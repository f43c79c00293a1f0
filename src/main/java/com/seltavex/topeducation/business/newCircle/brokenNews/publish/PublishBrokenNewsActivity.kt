/*
 * Provides a screen where the user writes text, picks up to three images and publishes a post.
 * Selected local paths live in imageList, and mList mirrors them as adapter entities followed by
 * an add tile (type 1) while fewer than three are chosen. Publishing uploads the images one at a
 * time through the presenter. Each uploadImg callback records the CDN URL and file id and then
 * requests the next index, and the last callback calls publishHavMat with the collected lists. The
 * activity is registered with EventBus from initView until onDestroy; it takes location text from
 * event 3005 and posts 3043 after a successful publish.
 */
package com.seltavex.topeducation.business.newCircle.brokenNews.publish

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.communitycircle.adapter.ImageSelectListAdapter
import com.seltavex.topeducation.business.communitycircle.bean.LocalImageEntity
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.dialog.BaseCommonDialog
import com.seltavex.topeducation.persenter.HavMatPublishPresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.GlideEngine
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.HavMatPublishView
import com.seltavex.topeducation.widget.MessageEvent

import java.io.File

import kotlinx.android.synthetic.main.activity_broken_news_publish.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PublishBrokenNewsActivity : BaseActivity<HavMatPublishView, HavMatPublishPresenter>(), HavMatPublishView {

    private var mImageAdapter : ImageSelectListAdapter? = null
    /**
     * Local paths of the chosen images, in display order; this list drives both the grid and the
     * upload order.
     */
    private var imageList:MutableList<String> = ArrayList()
    var uid = ""
    var mList :MutableList<LocalImageEntity> = ArrayList()

    /**
     * CDN URLs returned by uploads, kept parallel to fileIds and sent together to publishHavMat.
     */
    var images:MutableList<String> = ArrayList()

    var fileIds:MutableList<String> = ArrayList()

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, PublishBrokenNewsActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_broken_news_publish
    }

    override fun createPresenter(): HavMatPublishPresenter {
        return HavMatPublishPresenter()
    }

    override fun initView() {

        // Paired with the unregister in onDestroy so the location subscriber only lives as long as
        // the screen.
        EventBus.getDefault().register(this)

        hideLoading()

        // Read once here and reused for every publish call.
        uid = UserRoleCheckUtil.getUserId()

        iv_back.setImageResource(R.mipmap.icon_h5_close)

        iv_right.setImageResource(R.mipmap.icon_publish_btn)

        CommonUtil.showInputMethod(et_input)

        mImageAdapter = ImageSelectListAdapter()

        addImageBtn()

        // At this point mList holds only the add tile, so the grid starts with a single add
        // button.
        mImageAdapter?.setNewInstance(mList)

        recyclerView_select.layoutManager = GridLayoutManager(this, 3)

        recyclerView_select.isNestedScrollingEnabled = true

        recyclerView_select.adapter = mImageAdapter

        mImageAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_img_del -> {
                    // The position indexes mList, but it matches imageList because image tiles are
                    // built first in imageList order and the add tile is appended last.
                    imageList.removeAt(position)
                    setImageListData()
                }
            }
        }

        mImageAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = mImageAdapter?.getItem(position)
            item?.let {
                if (it.type == 1) {
                    // Only the add tile opens the gallery, asking for the remaining slots; for
                    // example, with one image chosen the selector allows 2 more.
                    gallery(3 - imageList.size)
                }
            }
        }

        iv_back.setOnClickListener {
            exitTipDialog()
        }

        tv_right_title.visibility = View.VISIBLE

        tv_right_title.text = "发布"

        tv_right_title.setTextColor(CommonUtil.getColor(R.color.red_f8))

        tv_right_title.setOnClickListener {
            if (DateUtil.isClickEnable()) {
                publishCircle()
            }
        }

    }

    override fun initData() {

    }

    /**
     * Rebuilds mList from scratch as type 0 image tiles plus an optional add tile, then hands the
     * whole list back to the adapter.
     */
    private fun setImageListData(){
        mList.clear()
        imageList.forEach {
            val entity =  LocalImageEntity()
            entity.path = it
            entity.type = 0
            mList.add(entity)
        }
        addImageBtn()
        mImageAdapter?.setNewInstance(mList)
        mImageAdapter?.notifyDataSetChanged()
    }

    private fun addImageBtn(){
        // With three images there is no add tile, so the grid is full and nothing more can be
        // picked.
        if(imageList.size < 3) {
            val entity =  LocalImageEntity()
            entity.type = 1
            mList.add(entity)
        }
    }

    private fun exitTipDialog() {
        // The sure button keeps the user editing by doing nothing, while cancel finishes the
        // activity and drops the draft.
        BaseCommonDialog.Builder(this, object : BaseCommonDialog.OnSureClickListener{
            override fun btnSure() {

            }

            override fun btnCancel() {
                finish()
            }

        }).setDialogTitle("确定要退出编辑吗？")
                .setDialogContent("退出后将现在您所编辑的内容\n将不再保存")
                .setCancelTxt("暂时离开")
                .setSureTxt("继续编辑")
                .build().show()
    }

    private fun publishCircle() {
        // A post is rejected only when both text and images are missing; either one alone is
        // enough.
        if (TextUtils.isEmpty(et_input.text) && imageList.size == 0) {
            showToast("发布的内容不能为空")
            return
        }

        // Disabled for the duration of the publish and re-enabled in publishFail.
        iv_right.isEnabled = false

        showWaitingDialog("发布中")
        if(imageList.size > 0) {
            images.clear()
            fileIds.clear()
            // Starts the upload chain at index 0; the rest of the uploads and the final publish
            // are driven from the uploadImg callback.
            mPresenter.uploadImg(imageList[0],0)
        }else{
            mPresenter.publishHavMat(et_input.text.toString(), images, fileIds, uid)
        }
    }

    private fun gallery(num: Int = 0) {
        PictureSelector.create(this@PublishBrokenNewsActivity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(num)
                .setOutputCameraPath(Environment.getExternalStorageDirectory().path + File.separator + "CustomCamera" + File.separator)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(188)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && (requestCode == 188 || requestCode == 909)) {
            if (data != null) {
                // For each result the compressed file is used when one exists, otherwise the
                // original path.
                val selectList = PictureSelector.obtainMultipleResult(data)

                if (selectList != null && selectList.size > 0) {

                    selectList.forEach {

                        if(it != null) {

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

    /**
     * Content URIs are resolved to a file path through the content resolver; any other path,
     * including an empty one, is returned unchanged.
     */
    private fun showUpImg(path: String) = if (!TextUtils.isEmpty(path) && path.contains("content://")) {
        CommonUtil.getFilePathFromContentUri(Uri.parse(path), contentResolver)
    } else {
        path
    }

    /**
     * Delivered on the main thread because the handler writes to a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.what) {
            3005 -> {
                //定位返回
                tv_location.text = event.message.toString()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Posts event 3043 so other subscribers can react to the new post, then closes the screen.
     */
    override fun insertSuccess() {
        showToast("发布成功")

        hideWaitingDialog()

        EventBus.getDefault().post(MessageEvent(3043))

        finish()
    }

    override fun uploadImg(uploadImgEntity: UploadImgEntity?, pos: Int?) {
        uploadImgEntity?.let {
            // Any position before the last one records its result and uploads the next image. With
            // three images, positions 0 and 1 each request the next upload, and position 2 equals
            // size-1, so it records its result and publishes.
            if(pos == null || imageList.size-1 != pos){
                images.add(it.cdnUrl)
                fileIds.add(it.fileId)
                if(pos != null) {
                    mPresenter.uploadImg(imageList[pos + 1],pos + 1)
                }
            }else{
                images.add(it.cdnUrl)
                fileIds.add(it.fileId)
                mPresenter.publishHavMat(et_input.text.toString(), images, fileIds, uid)
            }

        }
    }

    /**
     * Lets the user try publishing again after a failed upload or publish.
     */
    override fun publishFail() {
        iv_right.isEnabled = true

        hideWaitingDialog()
    }

}
