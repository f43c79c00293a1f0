/*
 * Screen for writing and publishing an answer to a question: it shows the question title behind an
 * icon and lets the user insert one picked image at a time into a rich editor. On publish it turns
 * the editor blocks into one string, with an "<img/>" marker for each image, and collects the
 * local image paths in order. Images are uploaded one at a time through the presenter, and each
 * uploadImg callback starts the next index and stores the returned CDN URL. After the last image
 * the answer is sent with the URL list. imageList and answerBuilder are rebuilt on every publish
 * tap and read by those callbacks.
 */
package com.seltavex.topeducation.business.newCircle.qa.publish

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Environment
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.yanzhenjie.permission.Permission
import com.yuruiyin.richeditor.model.BlockImageSpanVm
import com.yuruiyin.richeditor.model.IBlockImageSpanObtainObject
import com.yuruiyin.richeditor.utils.FileUtil
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.dialog.BaseCommonDialog
import com.seltavex.topeducation.persenter.QAPublishPresenter
import com.seltavex.topeducation.utils.AndPermissionUtil
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.GlideEngine
import com.seltavex.topeducation.utils.SpUpdateUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.QAPublishView
import com.seltavex.topeducation.widget.MessageEvent
import com.seltavex.topeducation.widget.editor.model.ImageVm
import com.seltavex.topeducation.widget.editor.model.VideoVm

import java.io.File

import kotlinx.android.synthetic.main.activity_publish_qa_reply.*

import org.greenrobot.eventbus.EventBus

class PublishQAReplyActivity : BaseActivity<QAPublishView, QAPublishPresenter>(), QAPublishView {

    /**
     * Both values come from intent extras in initData; quickId is passed to doAnswer, and
     * quickTitle is only shown.
     */
    var quickId: String? = ""
    var quickTitle: String? = ""

    /**
     * Local paths in the order their images appear in the editor; a position in this list is the
     * pos that uploadImg receives, so this order also sets the order of cdnUrl.
     */
    private var imageList = mutableListOf<String>()

    var answerContent: String? = ""
    /**
     * Answer text rebuilt on each publish tap; if it ends up empty, publishQA stops with a toast.
     */
    var answerBuilder = StringBuilder()

    var uid: String? = ""

    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        quickId = intent.getStringExtra("quickId")
        quickTitle = intent.getStringExtra("quickTitle")
        uid = UserRoleCheckUtil.getUserId()
        iv_back.setImageResource(R.mipmap.icon_h5_close)
        iv_back.setOnClickListener {
            showTipDialog()
        }
        tv_title.text = "回答"
        tv_right_title.visibility = View.VISIBLE
        tv_right_title.text = "发布"
        tv_right_title.setTextColor(CommonUtil.getColor(R.color.red_f8));
        tv_right_title.setOnClickListener {
            // The whole publish step is skipped when DateUtil.isClickEnable() returns false.
            if (DateUtil.isClickEnable()) {
                //点击提交按钮
                val blockContentItemVmList = richEditText.content
                //现在获取编辑内容  遍历获取
                answerBuilder.clear()
                // Both buffers are cleared first, so tapping publish again after a failure does
                // not repeat text or images.
                imageList.clear()
                for (blockContentItemVm in blockContentItemVmList) {
                    // A block with text adds its text; a block without text counts only when it is
                    // an "image" block, which adds its path and an "<img/>" marker. For example
                    // text "A", an image, then text "B" gives "A<img/>B" and one path.
                    if (TextUtils.isEmpty(blockContentItemVm.text)) {
                        if (blockContentItemVm.blockType == "image") {
                            val blockImageSpanObtainObject = blockContentItemVm.blockImageSpanObtainObject
                            val vm = blockImageSpanObtainObject as ImageVm
                            if (vm != null) {
                                //这里需要记录所有图片的路径
                                imageList.add("${vm.path}")
                                answerBuilder.append("<img/>")
                            }
                        }
                    } else {
                        answerBuilder.append(blockContentItemVm.text)
                    }
                }
                publishQA()
            }

        }

        // The title line is built only when the extra was present.
        quickTitle?.let {
            showContent(tv_qa_title,it,R.mipmap.publish_icon_ask)
        }

        rl_bottom_tool.setOnClickListener {
            hiddenAddImageTip()
        }

        iv_add_img.setOnClickListener {
            handleAddImage()
            hiddenAddImageTip()
        }

        // The tip stays visible until the user taps it, the bottom toolbar or the add-image
        // button; each of these stores the flag, so the tip is hidden on later launches.
        if (!SpUpdateUtil.getBoolean("add_img_tip",false)){
            iv_add_img_tip.visibility = View.VISIBLE
            iv_add_img_tip.setOnClickListener {
                hiddenAddImageTip()
            }
        }else{
            iv_add_img_tip.visibility = View.GONE
        }
    }

    private fun hiddenAddImageTip() {
        iv_add_img_tip.visibility = View.GONE
        SpUpdateUtil.putBoolean("add_img_tip", true)
    }

    /**
     * Builds "[icon] title". The first six characters are covered by the drawable at its intrinsic
     * size, and the text after the space gets black colour and a size of 16 dp. For the title
     * "Why" the content has length 10, so the title spans run from 7 to 10.
     */
    fun showContent(tv: TextView,title: String,drawableId: Int) {
        val mention = "[icon]"
        val content = "[icon] $title"
        val spannableString = SpannableString(content)

        val drawable: Drawable = CommonUtil.getDrawable(drawableId)
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        //创建一个 ImageSpan 并且设置对齐方式
        val imageSpan = ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM)

        //用 imageSpan 替换掉 mention 字符串
        spannableString.setSpan(imageSpan, 0, mention.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        //设置标题文字的颜色
        spannableString.setSpan(ForegroundColorSpan(
                CommonUtil.getColor(R.color.black)), mention.length + 1, content.length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        val absoluteSize = AbsoluteSizeSpan(16,true)
        spannableString.setSpan(absoluteSize, mention.length + 1, content.length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tv.text = spannableString
    }

    private fun handleAddImage() {
        // The gallery opens only once the storage permission is granted.
        AndPermissionUtil.getInstance().requestPermissions(this, "存储权限使用说明：用于获取本地图片，选择图片上传等场景", object : AndPermissionUtil.OnPermissionGranted {
            override fun onPermissionGranted() {
                gallery()
            }
        }, Permission.Group.STORAGE)
    }

    private fun gallery() {
        // One image at most, returned under request code 188, which onActivityResult handles.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .withAspectRatio(1, 1)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .setOutputCameraPath(Environment.getExternalStorageDirectory().path + File.separator + "CustomCamera" + File.separator)
                .forResult(188)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //图片选择
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Codes 909 and 188 are handled alike, and only the first returned item is used.
                909, 188 -> {
                    if(data!=null){
                        val images = PictureSelector.obtainMultipleResult(data)
                        if (images != null && images.size > 0) {
                            //这里均取第一个
                            val media = images[0]
                            if (media != null) {
                                // 图片路径。
                                val realPath = CommonUtil.getRealFilePath(this, media.path)
                                // Only a file typed "static_image" is inserted; any other type is
                                // dropped without a message.
                                when (FileUtil.getFileType(realPath)) {
                                    "static_image" -> {
                                        doAddBlockImageSpan(realPath, ImageVm(realPath, "2"))
                                    }
                                    else -> {
                                    }
                                }
                            }
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Wraps the object in a BlockImageSpanVm, sets its draft flag (false by default) and inserts
     * it at the editor's position. The click callback tells ImageVm from VideoVm but takes no
     * action.
     */
    private fun doAddBlockImageSpan(realImagePath: String, blockImageSpanObtainObject: IBlockImageSpanObtainObject, isFromDraft: Boolean = false) {
        val blockImageSpanVm = BlockImageSpanVm(blockImageSpanObtainObject)
        blockImageSpanVm.isFromDraft = isFromDraft
        richEditText.insertBlockImage(realImagePath, blockImageSpanVm) { blockImageSpan ->
            //点击图片的回调
            val blockImageSpanVm = blockImageSpan.blockImageSpanVm
            val spanObject = blockImageSpanVm.spanObject
            if (spanObject is ImageVm) {
                //是单个图片

            } else if (spanObject is VideoVm) {
                //视频

            }
        }
    }

    /**
     * CDN URLs returned by uploads, appended in upload order; cleared only when an image upload
     * chain starts.
     */
    var cdnUrl = mutableListOf<String>()
    private fun publishQA() {
        if(TextUtils.isEmpty(answerBuilder.toString())){
            showToast("内容不能为空")
            return
        }
        showWaitingDialog("发布中")
        // Only the first upload starts here. The rest of the chain and the final doAnswer run from
        // uploadImg.
        if (imageList.size >0){
            cdnUrl.clear()
            mPresenter.uploadImg(imageList[0],0)
        }else{
            mPresenter.doAnswer(quickId,answerBuilder.toString(), uid,cdnUrl)
        }
    }

    private fun showTipDialog() {
        // btnCancel ("暂时离开") finishes without saving anything; btnSure ("继续编辑") does nothing here,
        // so the screen stays open.
        BaseCommonDialog.Builder(this, object : BaseCommonDialog.OnSureClickListener {
            override fun btnCancel() {
                finish()
            }

            override fun btnSure() {

            }
        }).setDialogTitle("确定要退出编辑吗？")
                .setDialogContent("退出后将现在您所编辑的内容\n将不再保存")
                .setCancelTxt("暂时离开")
                .setSureTxt("继续编辑")
                .build().show()
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_publish_qa_reply
    }

    override fun createPresenter(): QAPublishPresenter? {
        return QAPublishPresenter()
    }

    /**
     * Hides the dialog, then posts MessageEvent(3045) on EventBus before closing.
     */
    override fun insertSuccess() {
        showToast("回复成功")
        hideWaitingDialog()
        EventBus.getDefault().post(MessageEvent(3045))
        finish()
    }

    /**
     * Only the waiting dialog is dismissed. The editor content is kept, and a new tap rebuilds
     * both buffers.
     */
    override fun publishFail() {
        hideWaitingDialog()
    }

    /**
     * pos is the index of the image just uploaded. When it is the last index, the URL is added and
     * the answer is sent; otherwise the URL is added and pos + 1 is uploaded. With two images:
     * upload 0, then callback 0 adds a URL and uploads 1, then callback 1 equals size-1, adds a
     * URL and sends both.
     */
    override fun uploadImg(entity: UploadImgEntity?, pos: Int?) {
        entity?.let {
            if (imageList.size-1 == pos){
                cdnUrl.add(entity.cdnUrl)
                mPresenter.doAnswer(quickId,answerBuilder.toString(), uid,cdnUrl)
            }else{
                cdnUrl.add(entity.cdnUrl)
                pos?.let {
                    mPresenter.uploadImg(imageList[pos + 1], pos + 1)
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, quickId: String?, quickTitle: String?) {
            val intent = Intent(context, PublishQAReplyActivity::class.java)
                    .putExtra("quickId", quickId)
                    .putExtra("quickTitle", quickTitle)
            context.startActivity(intent)
        }
    }


}
