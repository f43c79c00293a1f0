/*
 * Lets the user write an article for a group, pick an amount from a grid and set a cover image,
 * then publish in two steps through PublishPresenter. The publish button checks the title, content
 * and cover, shows a waiting dialog and uploads the cover. The presenter answers through the
 * PublishView callbacks, and uploadImg then sends the article with the returned CDN URL. The cover
 * comes from the camera (request 909) or the gallery (request 188), and onActivityResult stores
 * its local path in upLoadPath. Amounts come from getMoneyList, and payAmount follows the selected
 * item.
 */
package com.seltavex.topeducation.business.communitycircle.article

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.communitycircle.adapter.SelectMoneyAdapter
import com.seltavex.topeducation.business.communitycircle.bean.SelectMoneyEntity
import com.seltavex.topeducation.business.communitycircle.bean.StageBean
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.dialog.PhotoChoiceDialog
import com.seltavex.topeducation.persenter.PublishPresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.GlideEngine
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.PublishView
import com.seltavex.topeducation.widget.MessageEvent

import kotlinx.android.synthetic.main.activity_publish_article.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PublishArticleActivity : BaseActivity<PublishView, PublishPresenter>(), PublishView {
    /**
     * Index of the selected amount; it starts at 0 to match the item getMoneyList preselects, so
     * the first tap can clear that item.
     */
    var mPos: Int = 0
    var mSelectMoneyAdapter: SelectMoneyAdapter? = null
    /**
     * Amount sent with the article; getMoneyList sets it to the first listed amount and each item
     * tap replaces it.
     */
    var payAmount: Double = 0.00
    var userInfo: UserInfoEntity? = null
    var groupId: String? = ""
    var uid = ""
    var articleImg: String = ""
    private var mFileIds: MutableList<String> = mutableListOf()
    private var mImageList: MutableList<String> = mutableListOf()
    /**
     * Local path of the chosen cover; an empty value means no cover, and publishArticle then
     * refuses to publish.
     */
    var upLoadPath: String = ""
    private var mIsPay: Boolean = false

    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        // Registered here and unregistered in onDestroy, so onMessageEvent receives events only
        // between the two calls.
        EventBus.getDefault().register(this)
        // Null when the intent has no groupId extra; it is passed on unchanged to publishArticle.
        groupId = intent.getStringExtra("groupId")

        uid = SpUtil.getString("userId", "")

        iv_back.setOnClickListener {
            finish()
        }
        iv_back.setImageResource(R.mipmap.icon_h5_close)
        iv_right.setImageResource(R.mipmap.icon_publish_btn)
        iv_right.visibility = View.VISIBLE
        tv_title.text = "发布文章"

        iv_right.setOnClickListener {
            publishArticle()
        }

        mSelectMoneyAdapter = SelectMoneyAdapter(false)

        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.adapter = mSelectMoneyAdapter

        // Keeps a single selection by clearing the previous item before setting the tapped one.
        // With amounts [1.0, 5.0, 10.0] and item 0 preselected, tapping position 2 clears item 0,
        // sets payAmount to 10.0 and sets mPos to 2. Tapping the selected item again only sets it
        // once more.
        mSelectMoneyAdapter?.setOnItemClickListener { adapter, _, position ->
            if (mPos != position) {
                mSelectMoneyAdapter?.getItem(mPos)?.isSelect = false
            }
            val time: SelectMoneyEntity? = mSelectMoneyAdapter?.getItem(position)
            time?.let {
                payAmount = time.money
                it.isSelect = true
            }
            mPos = position
            // The whole list is redrawn because both the old and the new item changed.
            mSelectMoneyAdapter?.notifyDataSetChanged()
        }


        iv_select_pay.setOnClickListener {
            if (userInfo == null) {
            }
        }

        iv_article_cover.setOnClickListener {
            showPhotoDialog()
        }

        // Resets the cover to the add-image placeholder; clearing upLoadPath blocks publishing
        // until a new cover is chosen.
        iv_del.setOnClickListener {
            iv_article_cover.setImageResource(R.mipmap.icon_publish_say_add_image)
            tv_img_add.visibility = View.VISIBLE
            iv_del.visibility = View.GONE
            upLoadPath = ""
            mFileIds.clear()
            mImageList.clear()
        }


        // Both answers come back later through getMoneyList and getUserInfo.
        mPresenter.payAmounts()
        mPresenter.getUserInfo(uid)
    }

    /**
     * Dialog choices go to PhotoChoiceListener, which asks for the needed permission before
     * calling openCamera or gallery here.
     */
    private fun showPhotoDialog() {
        val cityChoiceDialog = PhotoChoiceDialog(this)
        val photoChoiceListener: PhotoChoiceDialog.Listener =
            PhotoChoiceListener(this@PublishArticleActivity)
        cityChoiceDialog.setOnListener(photoChoiceListener)
        cityChoiceDialog.show()
    }

    /**
     * 相机
     */
    fun openCamera() {
        // The photo returns to onActivityResult under request code 909.
        PictureSelector.create(this)
            .openCamera(PictureMimeType.ofImage())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .compressQuality(90)
            .compress(true)
            .minimumCompressSize(100) // 小于100kb的图片不压缩
            .forResult(909)
    }

    /**
     * 图库
     */
    fun gallery() {
        // At most one image can be picked; the result returns under request code 188.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(1)
            .compressQuality(90)
            .compress(true)
            .minimumCompressSize(100) // 小于100kb的图片不压缩
            .loadImageEngine(GlideEngine.createGlideEngine())
            .forResult(188)
    }

    /**
     * The checks run in order and stop at the first failure, so only one toast shows. The article
     * itself is sent later from uploadImg.
     */
    private fun publishArticle() {
        if (TextUtils.isEmpty(et_article_title.text)) {
            showToast("文章标题不能为空")
            return
        }

        if (TextUtils.isEmpty(et_article_content.text)) {
            showToast("文章内容不能为空")
            return
        }


        if (TextUtils.isEmpty(upLoadPath)) {
            showToast("请上传文章封面")
            return
        }

        showWaitingDialog("发布中")

        // Uploads only the cover here, using the userId read again from SpUtil; the presenter's
        // answer arrives in uploadImg.
        mPresenter.uploadImg(upLoadPath, SpUtil.getString("userId", ""))
    }


    /**
     * Camera and gallery results share this path. Only the first selected media is used, and a
     * non-empty compressPath is preferred over the original path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                909, 188 -> {
                    if (data != null) {
                        val selectList = PictureSelector.obtainMultipleResult(data)
                        if (selectList != null && selectList.size > 0) {
                            val media = selectList[0]
                            if (media != null) {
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

    /**
     * Saves the path for publishArticle, shows the image in the cover view and swaps the add hint
     * for the delete button.
     */
    private fun loadLocalPhoto(path: String) {
        upLoadPath = path
        GlideManager.loadImageByUrl(this, upLoadPath, iv_article_cover)
        tv_img_add.visibility = View.GONE
        iv_del.visibility = View.VISIBLE
    }

    override fun createPresenter(): PublishPresenter {
        return PublishPresenter()
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_publish_article
    }

    override fun uploadFile(entity: UploadImgEntity?) {

    }

    /**
     * Second step of publishing. A non-null result supplies the CDN URL used as the article image;
     * null ends the flow with a toast and closes the waiting dialog.
     */
    override fun uploadImg(entity: UploadImgEntity?) {
        if (entity != null) {
            articleImg = entity.cdnUrl
            mPresenter.publishArticle(
                groupId,
                et_article_title.text.toString(),
                et_article_content.text.toString(),
                uid,
                articleImg,
                mIsPay,
                payAmount
            )
        } else {
            hideWaitingDialog()
            showToast("封面上传失败")
        }
    }

    override fun uploadSayImg(entity: UploadImgEntity?, mPos: Int?) {

    }

    override fun getGradeList(list: List<StageBean>?) {

    }

    /**
     * A null or empty list leaves the grid and payAmount unchanged. Otherwise each amount becomes
     * one entity and the first is preselected. For example, [1.0, 5.0] selects 1.0 and sets
     * payAmount to 1.0, matching mPos 0.
     */
    override fun getMoneyList(list: List<Double>?) {
        if (list.isNullOrEmpty()) {
            return
        } else {
            val moneyList: MutableList<SelectMoneyEntity> = mutableListOf()

            for (money: Double in list) {
                val price: Double = money
                val entity = SelectMoneyEntity()
                entity.money = price
                moneyList.add(entity)
            }
            moneyList[0].isSelect = true
            payAmount = moneyList[0].money
            mSelectMoneyAdapter?.setNewInstance(moneyList)
        }
    }

    /**
     * Posts a MessageEvent with what 7000 to EventBus subscribers before closing.
     */
    override fun publishSuccess() {
        showToast("文章发布成功")
        hideWaitingDialog()
        EventBus.getDefault().post(MessageEvent(7000))
        finish()
    }

    /**
     * Closes the waiting dialog and leaves the form filled in, so publishing can be tried again.
     */
    override fun publishFail() {
        iv_right?.let {
            it.isEnabled = true
        }
        hideWaitingDialog()
    }

    /**
     * Runs on the main thread; an event with what 4001 reloads the user info, and other codes are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        if (event.what == 4001) {
            mPresenter.getUserInfo(uid)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getUserInfo(userInfo: UserInfoEntity?) {
        // Stores the presenter's answer, which may be null.
        this.userInfo = userInfo
    }


    companion object {
        @JvmStatic
        fun start(context: Context, groupId: String?) {
            val starter = Intent(context, PublishArticleActivity::class.java)
                .putExtra("groupId", groupId)
            context.startActivity(starter)
        }
    }

}
