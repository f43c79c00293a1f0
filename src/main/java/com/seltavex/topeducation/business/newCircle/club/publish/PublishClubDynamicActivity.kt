/*
 * Screen where a user writes a titled post for a club group, picks up to nine images and publishes
 * it through ClubPublishPresenter. Picked paths live in imageList, and mList mirrors them as
 * adapter rows plus a trailing add button while fewer than nine exist. Publishing uploads the
 * images one at a time: each uploadImg callback stores the CDN URL and file id and then requests
 * the next index. After the last image, publishSay sends the post with both collected lists.
 * publishSuccess posts a MessageEvent and closes the screen, while publishFail re-enables the
 * publish button.
 */
package com.seltavex.topeducation.business.newCircle.club.publish

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.communitycircle.bean.LocalImageEntity
import com.seltavex.topeducation.business.newCircle.club.adapter.ImageSelectListAdapter
import com.seltavex.topeducation.business.newCircle.club.mvp.presenter.ClubPublishPresenter
import com.seltavex.topeducation.business.newCircle.club.mvp.view.ClubPublishView
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.GlideEngine
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.utils.common.StatusBarUtil
import com.seltavex.topeducation.widget.MessageEvent

import java.io.File

import kotlinx.android.synthetic.main.club_activity_publish_dynamic.*

import org.greenrobot.eventbus.EventBus

class PublishClubDynamicActivity : BaseActivity<ClubPublishView, ClubPublishPresenter>(),
    ClubPublishView {
    private var mImageAdapter: ImageSelectListAdapter? = null
    /**
     * Chosen local image paths in pick order; the upload chain reads them by index, so the order
     * defines upload order.
     */
    private  var imageList: MutableList<String> = ArrayList()
    /**
     * Adapter rows: one type 0 entry per path in imageList, then a type 1 add-button entry while
     * there are fewer than nine images.
     */
    var mList: MutableList<LocalImageEntity> = ArrayList()
    var  groupId: String?=""
    var  userId: String?=""
    /**
     * File ids and CDN URLs of finished uploads, appended in imageList order and cleared at the
     * start of each publish attempt.
     */
    private val mFileIds: MutableList<String> = ArrayList()
    private val mImageList: MutableList<String> = ArrayList()

    companion object{
        // Opens the screen for a group; initData reads the id back under the same "groupId" extra
        // key.
        @JvmStatic
       fun start(context: Context,groupId: String?){
           val intent= Intent(context,PublishClubDynamicActivity::class.java)
               .putExtra("groupId",groupId)
           context.startActivity(intent)
       }
    }


    override fun init() {
        StatusBarUtil.setStatusBarTransparent(window)
    }

    override fun initView() {
       hideLoading()
    }

    override fun initData() {
        groupId=intent.getStringExtra("groupId")
        // User id from preferences, empty if none is stored; it is passed to every upload and to
        // the publish call.
        userId=SpUtil.getString("userId","")
        //返回
        iv_back.setOnClickListener {
            finish()
        }
        iv_back.setImageResource(R.mipmap.club_nav_close)
        iv_right.setImageResource(R.mipmap.club_icon_publish_right)
        iv_right.visibility = View.VISIBLE
        iv_right.setOnClickListener{
            publishCircle()
        }
        StatusBarUtil.setLightMode(this)
        CommonUtil.showInputMethod(tv_article_title)

        // The toolbar is pushed down by the status bar height because init made the status bar
        // transparent.
        rl_toolbar.setBackgroundColor(CommonUtil.getColor(R.color.grey_f6_f6_f9))
        (rl_toolbar.layoutParams as LinearLayout.LayoutParams).topMargin = DensityUtil.getStatusBarHeight()

        rv_photo.layoutManager = GridLayoutManager(this, 4)
        mImageAdapter = ImageSelectListAdapter()
        // Seeds mList with only the add button, since no images are picked yet.
        addImageBtn()
        mImageAdapter?.setNewInstance(mList)
        rv_photo.adapter = mImageAdapter
        mImageAdapter?.setOnItemChildClickListener { _, view, pos ->
            when (view.id) {
                R.id.iv_img_del -> {
                    // pos is used directly as an imageList index; this works because image rows
                    // come first and the add button is always last.
                    imageList.removeAt(pos)
                    setImageListData()
                }
            }
        }
        mImageAdapter?.setOnItemClickListener { _, view, pos ->
            val bean = mImageAdapter?.getItem(pos)
            if (bean != null) {
                // Only the add-button row opens the gallery, limited to the slots left out of
                // nine; for example, with 3 images picked, up to 6 more can be chosen.
                if (bean.type == 1) {
                    gallery(9-imageList.size)
                }
            }
        }
    }
    /**
     * Requires a title, and also content or at least one image. The publish button is then
     * disabled against repeated taps, and either the upload chain starts at index 0 or the text is
     * published directly.
     */
    private fun publishCircle() {
        if ((tv_article_title as EditText).text.isNullOrEmpty()) {
            customCenterToast("还没有填写标题哦")
            return
        }
        if ((tv_article_content as EditText).text.isNullOrEmpty() && imageList.size == 0) {
            customCenterToast("加点内容/图片吧")
            return
        }
        iv_right.isEnabled=(false)
        showWaitingDialog("发布中")
        if (imageList != null && imageList.size > 0) {
            // Results from an earlier failed attempt are dropped so they are not sent again.
            mImageList.clear()
            mFileIds.clear()
            mPresenter.uploadImg(imageList[0],userId,0)
        } else {
            publishSay()
        }
    }

    /**
     * Empty content is sent as an empty string; the id and URL lists stay empty when no images
     * were picked.
     */
    private fun publishSay() {
        var content=""
        if (!TextUtils.isEmpty((tv_article_content as EditText).text)){
            content=(tv_article_content as EditText).text.toString()
        }

        mPresenter.clubPublishDynamic(userId,(tv_article_title as EditText).text.toString(),content,groupId,mFileIds,mImageList)
    }

    /**
     * Adds the add-button row only below nine images, so a full set of nine shows no add button.
     */
    private fun addImageBtn() {
        if (imageList != null && imageList.size < 9) {
            val bean = LocalImageEntity()
            bean.type = 1
            mList.add(bean)
        }
    }
    /**
     * 打开相册
     * @param num  相册能选的的数量
     */

    private fun gallery(num: Int = 0) {
        // Image-only picker limited to num selections; its result returns to onActivityResult
        // under CHOOSE_REQUEST.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(num)
            .setOutputCameraPath(Environment.getExternalStorageDirectory().path + File.separator + "CustomCamera" + File.separator)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // Accepts gallery or camera results, preferring the compressed file when the picker
            // produced one and using the original path otherwise.
            if (requestCode == PictureConfig.CHOOSE_REQUEST || requestCode == PictureConfig.REQUEST_CAMERA) {
                if (data != null) {
                    val list = PictureSelector.obtainMultipleResult(data)
                    if (list != null && list.size > 0) {
                        list.forEach {
                            it?.let {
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
    }

    /**
     * Rebuilds every adapter row from imageList after an add or a delete, keeping mList in step
     * with it.
     */
    private fun setImageListData() {
        mList.clear()
        imageList?.forEach {
            val bean = LocalImageEntity()
            bean.path = it
            bean.type = 0
            mList.add(bean)
        }
        addImageBtn()
        mImageAdapter?.setNewInstance(mList)
        mImageAdapter?.notifyDataSetChanged()
    }

    /**
     * 选择图片
     * 通过URI获取图片地址
     */
    private fun showUpImg(path: String): String {
        var imgPath = path
        // Content URIs are resolved to a file path through the content resolver; other paths are
        // returned unchanged.
        if (!TextUtils.isEmpty(path) && path.contains("content://")) {
            imgPath = CommonUtil.getFilePathFromContentUri(Uri.parse(path), contentResolver)
        }
        return imgPath
    }

    override fun createPresenter(): ClubPublishPresenter {
       return  ClubPublishPresenter()
    }

    override fun publishSuccess() {
        hideWaitingDialog()
        showToast("发布成功")
        // Notifies EventBus subscribers of this MessageEvent before the screen closes.
        EventBus.getDefault().post(MessageEvent(7006))
        finish()
    }

    override fun uploadImg(data: UploadImgEntity?, pos: Int?) {
       data?.run {
           // Below the last index, the result is stored and upload of pos + 1 is requested; at the
           // last index, the post is sent. For example, with 3 images, callbacks 0 and 1 chain
           // onward and callback 2 calls publishSay. A null pos stores the result without
           // continuing, and null data does nothing.
           if (pos==null||imageList.size-1!=pos){
               mImageList.add(data.cdnUrl)
               mFileIds.add(fileId)
               // 继续上传下一张图片
               pos?.let {
                   mPresenter.uploadImg(imageList[it+1],userId,it+1)
               }
           }else{
               mImageList.add(data.cdnUrl)
               mFileIds.add(fileId)
               publishSay()
           }

       }
    }

    override fun publishFail() {
        // Re-enables publishing so the user can retry; the collected upload results are cleared
        // when the next attempt starts.
        hideWaitingDialog()
        iv_right.isEnabled = true
    }

    override fun provideContentViewId(): Int= R.layout.club_activity_publish_dynamic
}
