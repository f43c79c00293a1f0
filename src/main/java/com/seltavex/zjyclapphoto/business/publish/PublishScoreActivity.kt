/*
 * Collects photos of an exam paper with grade and subject, score, exam date, visibility and free
 * text, then publishes them. Photos arrive as a serialized list through the intent, first in
 * initData and later in onNewIntent. They are appended to imageList and mirrored into mList for
 * the grid adapter, which ends in an add-button row. Publishing rotates and compresses every image
 * on a pool thread, then uploads them one at a time: each uploadImg callback stores the fileId and
 * uploads the next index, and after the last one it calls publishExam. Grade and subject data
 * comes from the presenter, and the visibility choice comes back as EventBus event 11111000.
 */
package com.seltavex.zjyclapphoto.business.publish

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.bigkoo.pickerview.OptionsPickerView
import com.bigkoo.pickerview.TimePickerView
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.activity.BaseActivity
import com.seltavex.zjyclapphoto.business.UploadImgEntity
import com.seltavex.zjyclapphoto.business.camera.CameraClapActivity
import com.seltavex.zjyclapphoto.business.camera.entity.ImageEntity
import com.seltavex.zjyclapphoto.business.publish.adapter.ImageSelectListAdapter
import com.seltavex.zjyclapphoto.business.userPage.UserHomePageActivity
import com.seltavex.zjyclapphoto.entity.LocalImageEntity
import com.seltavex.zjyclapphoto.entity.MessageEvent
import com.seltavex.zjyclapphoto.entity.StageBean
import com.seltavex.zjyclapphoto.persenter.PublishPresenter
import com.seltavex.zjyclapphoto.utils.BitmapUtil
import com.seltavex.zjyclapphoto.utils.CommonUtil
import com.seltavex.zjyclapphoto.utils.DateUtil
import com.seltavex.zjyclapphoto.utils.FileCacheUtil
import com.seltavex.zjyclapphoto.utils.SpUtil
import com.seltavex.zjyclapphoto.utils.ThreadPoolUtil
import com.seltavex.zjyclapphoto.utils.UserRoleCheckUtil
import com.seltavex.zjyclapphoto.view.PublishView

import java.util.ArrayList
import java.util.Date

import kotlinx.android.synthetic.main.pp_activity_publish_score.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PublishScoreActivity : BaseActivity<PublishView, PublishPresenter>(), PublishView {

    /**
     * Adapter rows: one type 0 row per path in imageList order, then one type 1 add-button row
     * while fewer than 9 images are held.
     */
    private var mList = mutableListOf<LocalImageEntity>()
    /**
     * Selected image paths in display order. Once publishing starts it holds the compressed paths,
     * and the upload chain's pos indexes into it.
     */
    private var imageList = mutableListOf<String>()
    private var userId = ""
    /**
     * Server file ids, appended in upload order and cleared at the start of each publish.
     */
    private var mFileIds = mutableListOf<String>()
    /**
     * Stays empty until a subject is picked, and publishScore refuses to go on while it is empty.
     */
    private var gradeId = ""
    private var subjectId = ""
    private var mScore = ""

    // 拍卷时间，精确到天 格式：yyyy-MM-dd 00:00:00
    private var examTime = ""

    // 1：公开
    private var level = 1
    private var addressProvince = ""
    private var addressCity = ""
    /**
     * Stage, grade and subject tree from the presenter. Only a non-empty response replaces it.
     */
    private var mStageList = mutableListOf<StageBean>()
    private var content = ""
    /**
     * Stays true until the user taps the subject row, so the first gradeSubjects response only
     * caches data and does not open the picker.
     */
    private var isFirst = true

    private lateinit var mImageAdapter: ImageSelectListAdapter

    override fun provideContentViewId(): Int {
        return R.layout.pp_activity_publish_score
    }

    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        EventBus.getDefault().register(this)
        userId = UserRoleCheckUtil.getUserId()

        tv_title.text = "上传试卷"
        iv_back.setOnClickListener { finish() }

        rv.layoutManager = GridLayoutManager(this, 4)
        mImageAdapter = ImageSelectListAdapter()
        rv.adapter = mImageAdapter
        val data = intent.getSerializableExtra("data") as ArrayList<ImageEntity>
        integrateData(data)
        mImageAdapter.setNewInstance(mList)
        // Only the add-button row (type 1) reacts. It passes the number of images already chosen
        // to the camera screen.
        mImageAdapter.setOnItemClickListener { adapter, view, position ->
            val data = mImageAdapter.getItem(position) as LocalImageEntity
            when (data.type) {
                1 -> {
                    val intent = Intent(this, CameraClapActivity::class.java)
                    intent.putExtra("num", imageList.size) //已选中的照片数量
                    startActivity(intent)
                }
            }
        }
        // 删除图片
        mImageAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_img_del -> {
                    // The same position indexes both imageList and the adapter because path rows
                    // come first, in imageList order, before the add-button row.
                    imageList.removeAt(position)
                    mImageAdapter.removeAt(position)
                    // Equal sizes mean no add-button row is left, which happens when 9 images were
                    // held. Example: 9 images and 9 rows, delete one, both become 8, so the button
                    // is re-added. With 5 images and 6 rows, deleting gives 4 and 5, so nothing is
                    // added.
                    if (mImageAdapter.data.size == imageList.size) {
                        val localImageEntity = LocalImageEntity()
                        localImageEntity.type = 1
                        mImageAdapter.addData(localImageEntity)
                    }
                }
            }
        }

        rl_select_city.setOnClickListener {
            isFirst = false
            CommonUtil.hiddenInPutMethod(et_content)
            // Uses the cached tree when it has one. Otherwise it fetches, and because isFirst is
            // now false the response opens the picker.
            if (mStageList.size > 0) {
                selectSubject()
            } else {
                mPresenter.gradeSubjects()
            }
        }
        tv_select_time.setOnClickListener {
            selectTime()
        }
        // The saved city and province are used, falling back to the given default.
        addressCity = SpUtil.getString("user_city", "北京市")
        addressProvince = SpUtil.getString("user_province", "北京市")
        tv_location.text = addressCity

        tv_select_open_way.setOnClickListener {
            SelectIsOpenActivity.start(this)
        }
        rl_score.setOnClickListener {
            CommonUtil.hiddenInPutMethod(et_content)
            selectScore()
        }
        iv_right.visibility = View.VISIBLE
        iv_right.setImageResource(R.mipmap.pp_icon_publish_btn)
        iv_right.setOnClickListener {
            if (DateUtil.isClickEnable()) {
                publishScore()
            }
        }
        // Initial fetch. Since isFirst is still true, the response only fills mStageList.
        mPresenter.gradeSubjects()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // New photos are appended to the ones already chosen rather than replacing them.
        val data = intent?.getSerializableExtra("data") as ArrayList<ImageEntity>
        integrateData(data)
        val newList = mutableListOf<LocalImageEntity>()
        // The adapter gets a fresh list object holding the same rows, not mList itself.
        newList.addAll(mList)
        mImageAdapter.setNewInstance(newList)
    }

    /**
     * A non-empty editPath is used instead of path. mList is then rebuilt from the whole
     * imageList.
     */
    private fun integrateData(imageEntityList: List<ImageEntity>) {
        for (imageEntity in imageEntityList) {
            var path = imageEntity.path
            if (!TextUtils.isEmpty(imageEntity.editPath)) {
                path = imageEntity.editPath
            }
            imageList.add(path)
        }
        addImageList()
    }

    private fun addImageList() {
        // Clearing first keeps repeated calls from duplicating rows.
        mList.clear()
        for (path in imageList) {
            val localImageEntity = LocalImageEntity()
            localImageEntity.path = path
            localImageEntity.type = 0
            mList.add(localImageEntity)
        }
        addImageBtn()
    }

    private fun publishScore() {
        content = ""
        if (!TextUtils.isEmpty(et_content.text)) {
            content = et_content.text.toString()
        }
        // Only grade and subject are checked here. The empty-image check happens after processing
        // on the pool thread.
        if (TextUtils.isEmpty(gradeId)) {
            showToast("请选择年级与学科")
            return
        }
        showWaitingDialog("发布中")
        mFileIds.clear()
        // Decoding, rotating and compressing bitmaps run off the UI thread, and the first upload
        // is started from this thread too.
        ThreadPoolUtil.getInstance().executeTask(Runnable {
            val listImgDegree = mutableListOf<String>()
            for (path in imageList) {
                listImgDegree.add(imgDeal(path))
            }
            val listImgCompress = mutableListOf<String>()
            for (path in listImgDegree) {
                val bmp = BitmapFactory.decodeFile(path)
                var bm = BitmapUtil.compressImage(bmp)
                // An image that fails to compress is dropped, so imageList can shrink. If every
                // image fails, the user is asked to choose images.
                if (bm != null) {
                    var compressPath = FileCacheUtil.saveBitmap(bm)
                    listImgCompress.add(compressPath)
                }
            }
            // imageList is replaced with the compressed paths, which the upload chain indexes. It
            // must not change until publishExam runs, and the grid still shows the old rows.
            imageList.clear()
            imageList.addAll(listImgCompress)
            if (imageList.isEmpty()) {
                runOnUiThread {
                    hideWaitingDialog()
                    showToast("请选择图片")
                }
                return@Runnable
            }
            // Starts the chain at index 0. uploadImg carries it on.
            mPresenter.uploadImg(imageList[0], userId, 0)
        })
    }

    /**
     * Only a non-zero reported degree makes it decode, rotate and save a new copy. Otherwise the
     * original path is returned.
     */
    fun imgDeal(path: String): String {
        var fileUrl = path
        val bitmapDegree = BitmapUtil.getBitmapDegree(fileUrl)
        if (bitmapDegree != 0) {
            val bm = BitmapFactory.decodeFile(fileUrl)
            val nbm = BitmapUtil.rotateBitmap(bm, bitmapDegree)
            fileUrl = FileCacheUtil.saveBitmap(nbm)
        }
        return fileUrl
    }

    private fun addImageBtn() {
        // Caps selection at 9: the add-button row is appended only below that count.
        if (imageList != null && imageList.size < 9) {
            val localImageEntity = LocalImageEntity()
            localImageEntity.type = 1
            mList.add(localImageEntity)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        when (messageEvent.what) {
            // The value is the visibility level. 1 shows as public, and any other value shows as
            // private.
            11111000 -> {
                messageEvent.value?.let {
                    level = it as Int
                    if (level == 1) {
                        tv_select_open_way.text = "公开"
                    } else {
                        tv_select_open_way.text = "私密"
                    }
                }
            }
        }
    }

    /**
     * Builds aligned lists for the linked picker: options1[i] is a stage name, options2[i] lists
     * its grade names, and options3[i][j] lists the subject names of grade j.
     */
    private fun selectSubject() {
        val options1Items = mutableListOf<String>()
        val options2Items = mutableListOf<MutableList<String>>()
        val options3Items = mutableListOf<MutableList<MutableList<String>>>()
        for (stageBean in mStageList) {
            val stageName = stageBean.stageName
            options1Items.add(stageName)

            val cityList = mutableListOf<String>()
            val area3List2 = mutableListOf<MutableList<String>>()
            for (gradeBean in stageBean.grades) {
                val gradeName = gradeBean.gradeName
                cityList.add(gradeName)

                val areaList = mutableListOf<String>()
                for (subjectBean in gradeBean.subjects) {
                    val subjectName = subjectBean.subject
                    areaList.add(subjectName)
                }
                area3List2.addAll(listOf(areaList))
            }
            options3Items.addAll(listOf(area3List2))
            options2Items.addAll(listOf(cityList))
        }
        // The callback reads mStageList with the same indices, so they stay valid only while the
        // tree is unchanged.
        val pvOptions = OptionsPickerView.Builder(this) { options1: Int, options2: Int, options3: Int, v: View? ->
            gradeId = mStageList[options1].grades[options2].gradeId.toString()
            subjectId = mStageList[options1].grades[options2].subjects[options3].subjectId.toString()

            tv_select_subject.text = mStageList[options1].grades[options2].gradeName +
                    "-" + mStageList[options1].grades[options2].subjects[options3].subject
        }.setCancelText("取消").setSubmitText("确定").build<String>()

        pvOptions.setPicker(options1Items, options2Items, options3Items)
        pvOptions.show()
    }

    private fun selectScore() {
        val mList = mutableListOf<String>()
        (0..1500 step 5).mapTo(mList) { CommonUtil.formatNum(it.toDouble() * 1.0 / 10) }
        val pvOptions = OptionsPickerView.Builder(this) { options1: Int, options2: Int, options3: Int, v: View? ->
            mScore = mList[options1]
            tv_score.text = "${mList[options1]}分"
        }.setCancelText("取消").setSubmitText("确定").build<String>()
        pvOptions.setPicker(mList)
        // Preselects index 200, which is 200 × 5 / 10 = 100 points.
        pvOptions.setSelectOptions(200)
        pvOptions.show()
    }

    private fun selectTime() {
        val pvTime = TimePickerView.Builder(this,
                TimePickerView.OnTimeSelectListener { date: Date?, v: View? ->
                    date?.let {
                        val time = DateUtil.timeStamp2Date(date.time, "yyyy-MM-dd")
                        // Only the day is kept, with the time fixed at midnight to match the
                        // field's format.
                        examTime = "$time 00:00:00"
                        tv_select_time.text = time.toString()
                    }
                }).apply {
            // Shows only the year, month and day columns.
            setType(mutableListOf(true, true, true, false, false, false).toBooleanArray())
            setCancelText("取消").setSubmitText("确定").build().show()
        }
    }

    override fun createPresenter(): PublishPresenter {
        return PublishPresenter()
    }

    /**
     * pos is the index just uploaded. With 3 images, pos 0 uploads index 1, pos 1 uploads index 2,
     * and pos 2 calls publishExam with all three ids.
     */
    override fun uploadImg(data: UploadImgEntity?, pos: Int) {
        data?.let {
            mFileIds.add(data.fileId)
            if (imageList.size - 1 == pos) {
                mPresenter.publishExam(userId, content, examTime, mFileIds, gradeId, subjectId, level, mScore, addressCity, addressProvince)
            } else {
                mPresenter.uploadImg(imageList[pos + 1], userId, pos + 1)
            }
        }
    }

    override fun gradeSubjects(data: List<StageBean>?) {
        data?.let {
            // A null or empty response keeps the previous tree.
            if (data.isNotEmpty()) {
                mStageList.clear()
                mStageList.addAll(data)
                if (!isFirst) {
                    selectSubject()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this)
    }

    override fun publishSuccess() {
        hideWaitingDialog()
        showToast("发布成功")
        // Posts event 11111003 to other subscribers before leaving for the user's home page.
        EventBus.getDefault().post(MessageEvent(11111003))
        UserHomePageActivity.start(this, userId)
        finish()
    }

    override fun publishFail() {
        hideWaitingDialog()
    }

    companion object {
        @JvmStatic
        fun start(context: Context, data: List<ImageEntity>?) {
            val intent = Intent(context, PublishScoreActivity::class.java)
            intent.putExtra("data", data as ArrayList<ImageEntity>)
            context.startActivity(intent)
        }
    }
}
