/*
 * Lets the user publish a local file to a group. It previews the file in an OfficePreviewView,
 * takes a snapshot of the rendered preview to use as a cover, and collects a title, a grade and
 * subject tag, and a price. PublishPresenter sends data back through the PublishView callbacks:
 * the price list, the user info and the grade tree. Publishing runs as a chain: uploadImg for the
 * cover, then uploadFile for the file, then addResAddress with the returned cdnUrl and fileId. The
 * cover path comes back from a worker thread through EventBus, so the activity registers in
 * initView and unregisters in onDestroy.
 */
package com.seltavex.topeducation.business.communitycircle.file

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.bigkoo.pickerview.OptionsPickerView
import com.blankj.utilcode.util.LogUtils
import com.tencent.smtt.sdk.TbsDownloader
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.communitycircle.adapter.SelectMoneyAdapter
import com.seltavex.topeducation.business.communitycircle.bean.SelectMoneyEntity
import com.seltavex.topeducation.business.communitycircle.bean.StageBean
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.persenter.PublishPresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.FileCacheUtil
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.utils.ThreadPoolUtil
import com.seltavex.topeducation.view.PublishView
import com.seltavex.topeducation.widget.MessageEvent
import com.seltavex.topeducation.widget.OfficePreviewView

import kotlinx.android.synthetic.main.activity_publish_file.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PublishFileActivity : BaseActivity<PublishView, PublishPresenter>(), PublishView {

    var officePreview: OfficePreviewView?=null
    /**
     * Local path of the file being published, read from the "path" extra; it is both previewed and
     * sent to uploadFile.
     */
    var path: String? = ""
    /**
     * Local path of the saved cover snapshot. It stays empty until the snapshot arrives, and
     * uploadFile uses that emptiness to decide whether to upload a cover first.
     */
    var imagePath: String? = ""

    var mSelectMoneyAdapter: SelectMoneyAdapter? = null

    var groupId: String? = ""

    var userId: String? = ""

    var fileId: String? = ""

    /**
     * Price sent with the resource. It is set to the first entry when the price list arrives and
     * updated on each grid tap.
     */
    var payAmount = 0.0

    private var mIsPay = false

    /**
     * cdnUrl of the uploaded cover. It stays empty when no cover was uploaded and is passed to
     * addResAddress as it is.
     */
    var fileImg: String? = ""
    /**
     * Index of the selected price cell; it starts at 0 to match the first entry that getMoneyList
     * preselects.
     */
    var mPos = 0
    var userInfo : UserInfoEntity?=null
    override fun createPresenter(): PublishPresenter {
        return PublishPresenter()
    }


    /**
     * Replaces whatever is in rl_container with a new preview view and loads path into it. The
     * isCompleteFinish guard limits snapshotting to the first loadComplete.
     */
    private fun addOfficeView() {
        rl_container.removeAllViews()
        officePreview = OfficePreviewView(this)
        rl_container.addView(officePreview)
        officePreview?.loadFile(
            path,
            object : OfficePreviewView.FileProgressListener {
                override fun loadComplete() {
                    if (!isCompleteFinish) {
                        isCompleteFinish = true
                        // The view is drawn on the main thread and saved off it. The result comes back
                        // through event 5000, which is delivered on the main thread.
                        runOnUiThread {
                            createBitmap(officePreview!!)
                        }
                    }
                }
            }
        )
    }

    /**
     * 是否加载完成
     */
    var isCompleteFinish = false

    override fun initView() {
        hideLoading()
        // Registered here and unregistered in onDestroy; onMessageEvent receives the cover path
        // and user-info refresh requests.
        EventBus.getDefault().register(this)
    }

    override fun initData() {

        path = intent.getStringExtra("path")
        groupId = intent.getStringExtra("groupId")
        userId = SpUtil.getString("userId", "")
        iv_back.setOnClickListener {
            finish()
        }

        iv_back.setImageResource(R.mipmap.icon_h5_close)
        iv_right.setImageResource(R.mipmap.icon_publish_btn)
        iv_right.visibility = View.VISIBLE
        tv_title.text = "上传文件"

        // The preview is added only when TbsDownloader reports no download is needed. Otherwise
        // there is no snapshot, imagePath stays empty, and publishing skips the cover upload.
        if (!TbsDownloader.needDownload(this, TbsDownloader.DOWNLOAD_OVERSEA_TBS)) {
            addOfficeView()
        }

        iv_right.setOnClickListener {
            uploadFile()
        }

        mSelectMoneyAdapter = SelectMoneyAdapter()

        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.adapter = mSelectMoneyAdapter
        // Single-choice selection: unmark the previous cell, mark the tapped one and copy its
        // money into payAmount. With cells 5.0, 10.0, 20.0 and mPos 0, tapping index 2 clears cell
        // 0, sets payAmount to 20.0 and sets mPos to 2.
        mSelectMoneyAdapter?.setOnItemClickListener { adapter, view, position ->
            if (mPos != position) {
                (mSelectMoneyAdapter?.getItem(mPos))?.isSelect = false
            }
            (mSelectMoneyAdapter?.getItem(position))?.let {
                payAmount = it.money
                it.isSelect = true
            }
            mPos = position
            mSelectMoneyAdapter?.notifyDataSetChanged()
        }

        iv_select_pay.setOnClickListener {
            userInfo?.let {

            }
        }

        rl_select_grade.setOnClickListener {
            CommonUtil.hiddenInPutMethod(et_article_title)

            // The grade tree is fetched only while mStageList is empty; after the fetch,
            // getGradeList opens the picker, and later taps reuse the cached list.
            if (mStageList != null && mStageList.size > 0) {
                showDialog()
            } else {
                mPresenter.getGradeSubjects()
            }
        }


        // Results arrive through getMoneyList and getUserInfo.
        mPresenter.payAmounts()

        mPresenter.getUserInfo(userId)

    }

    /**
     * Checks the title and the tag, then starts the chain. With a snapshot, the cover is uploaded
     * first and uploadImg continues with the file; without one, the file goes up directly and
     * fileImg stays empty. publishSuccess or publishFail hides the waiting dialog.
     */
    private fun uploadFile() {
        if (TextUtils.isEmpty(et_article_title.text)) {
            showToast("文件名字不能为空")
            return
        }

        if (TextUtils.isEmpty(subjectId)) {
            showToast("请选择标签")
            return
        }
        showWaitingDialog("发布中")

        if (TextUtils.isEmpty(imagePath)) {
            mPresenter.uploadFile(path, userId, "3")
        } else {
            mPresenter.uploadImg(imagePath, userId)
        }

    }

    fun createBitmap(v: View) {
        // Sized to the screen width by the screen height minus the status bar and 44dp. RGB_565
        // uses 2 bytes per pixel, so 1080×2000 takes about 4.3 MB.
        val bitmap = Bitmap.createBitmap(
            DensityUtil.getScreenWidth(), DensityUtil.getScreenHeight() - DensityUtil.getStatusBarHeight() - DensityUtil.dip2px(
                44F
            ), Bitmap.Config.RGB_565
        )
        val canvas = Canvas(bitmap)
        // RGB_565 has no alpha and a new bitmap starts black, so the white fill keeps unpainted
        // areas white.
        canvas.drawColor(Color.WHITE)
        v.draw(canvas)
        ThreadPoolUtil.getInstance().executeTask {
            saveBitmap(bitmap)
        }
    }

    private fun saveBitmap(bitmap: Bitmap) {
        // Runs on a pool thread. Posting the path leaves imagePath and the ImageView to be updated
        // on the main thread.
        var path = FileCacheUtil.saveBitmap(bitmap)

        EventBus.getDefault().post(MessageEvent(5000, path))

    }

    override  fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // officePreview exists only when the TBS check passed.
        if (officePreview!=null){
            officePreview?.onDestroy()
        }
    }

    /**
     * MAIN delivery matters because the 5000 branch writes to an ImageView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.what) {

            5000->{
                imagePath = event.message
                GlideManager.loadImageByUrl(this, imagePath, iv_file_cover)
            }

            4001->{
                // Reloads userInfo from the presenter.
                mPresenter.getUserInfo(userId)
            }
        }
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_publish_file
    }


    companion object {
        @JvmStatic
        fun start(context: Context, path: String?, groupId: String?) {
            context.startActivity(
                Intent(context, PublishFileActivity::class.java)
                    .putExtra("path", path)
                    .putExtra("groupId", groupId)
            )
        }
    }

    override fun uploadSayImg(entity: UploadImgEntity?,mPos:Int?) {
    }
    override fun uploadImg(entity: UploadImgEntity?) {
        // Second step of the chain: keeps the cover's cdnUrl for addResAddress, then uploads the
        // file itself.
        entity?.let {
            fileImg = it.cdnUrl
            mPresenter.uploadFile(path, userId, "3")
        }
    }

    override fun uploadFile(entity: UploadImgEntity?) {
        entity?.let {
            // Final step: registers the uploaded fileId with the group, along with the title,
            // mIsPay, payAmount, the cover URL and the picked grade and subject. The literal 2 and
            // the empty string are passed as they stand.
            mPresenter.addResAddress(
                groupId, userId, et_article_title.text.toString(),
                it.fileId, mIsPay, "", payAmount, 2, fileImg, gradeId, subjectId
            )
        }
    }

    /**
     * Builds one cell per price and preselects the first, so payAmount has a value even without a
     * tap. For example, [5.0, 10.0] gives two cells with 5.0 selected and payAmount 5.0. An empty
     * or null list leaves both unchanged.
     */
    override fun getMoneyList(list: List<Double>?) {
        if (list.isNullOrEmpty()) return

        val moneyLlst: MutableList<SelectMoneyEntity> = mutableListOf()

        list.forEach {
            moneyLlst.add(SelectMoneyEntity().apply {
                money = it
            })
        }
        moneyLlst[0].isSelect = true
        payAmount = moneyLlst[0].money
        mSelectMoneyAdapter?.setNewInstance(moneyLlst)
    }

    override fun publishSuccess() {
        showToast("上传成功")
        hideWaitingDialog()
        EventBus.getDefault().post(MessageEvent(7003))
        finish()
    }

    override fun publishFail() {
        hideWaitingDialog()
    }

    override fun getUserInfo(info: UserInfoEntity?) {
        userInfo = info
    }

    /**
     * Flattens mStageList into the three parallel lists OptionsPickerView expects: stage names,
     * grade names per stage, and subject names per grade. All are aligned by index with
     * mStageList, so the picked indices map back into it.
     */
    private fun showDialog() {
        val options1Items = ArrayList<String>() //学段列表

        val options2Items: ArrayList<List<String>> = ArrayList() //年级列表

        val options3Items: ArrayList<List<List<String>>> = ArrayList() //科目列表

        for (stage in mStageList) {

            options1Items.add(stage.stageName)

            val options2gradeItems: ArrayList<String> = ArrayList() //年级列表

            val options3subjectItems: ArrayList<List<String>> = ArrayList() //科目列表

            for (grade in stage.grades) {
                val options3subjectItems1: ArrayList<String> = ArrayList() //科目列表
                options2gradeItems.add(grade.gradeName)
                for (subject in grade.subjects) {
                    options3subjectItems1.add(subject.subject)
                }

                // Wrapping in listOf makes addAll add the whole list as one element, so each grade
                // contributes exactly one inner list.
                options3subjectItems.addAll(listOf(options3subjectItems1))
            }

            options3Items.addAll(listOf(options3subjectItems))
            options2Items.addAll(listOf(options2gradeItems))
        }

        val pvOptions =
            OptionsPickerView.Builder(this,
                OptionsPickerView.OnOptionsSelectListener { options1, options2, option3, v -> //返回的分别是三个级别的选中位置

                    LogUtils.e("========")

                    // For picks 0, 1, 2 this shows grade 1 of stage 0 and its subject 2 as
                    // "gradeName-subject", then stores that subject's subjectId and the grade's
                    // gradeId as strings.
                    tv_select_subject.text =
                        options2Items[options1][options2] + "-" + options3Items[options1][options2][option3]
                    subjectId = mStageList[options1].grades[options2].subjects[option3].subjectId.toString()
                    gradeId = mStageList[options1].grades[options2].gradeId.toString()

                })
                    .setCancelText("取消")
                    .setSubmitText("确定")
                    .build<Any>()

        pvOptions.setPicker(options1Items, options2Items, options3Items)
        pvOptions.show()

    }

    /**
     * uploadFile treats an empty subjectId as "no tag chosen"; gradeId is set alongside it in the
     * picker.
     */
    var subjectId: String? = ""
    var gradeId: String? = ""
    var mStageList: MutableList<StageBean> = mutableListOf()

    /**
     * An empty result keeps any earlier tree and shows no picker.
     */
    override fun getGradeList(stageList: List<StageBean>?) {
        stageList?.let {
            if (it.isNotEmpty()) {
                mStageList.clear()
                mStageList.addAll(it)

                showDialog()
            }
        }
    }
}
