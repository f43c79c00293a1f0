/*
 * Screen for publishing a help request. It takes image paths from the "data" intent extra and
 * shows them in a four-column grid, with an add tile at the end while there are fewer than nine
 * images. The user picks stage, grade and subject in a three-level picker, whose data is fetched
 * from the presenter on first use. On publish, the images are uploaded one at a time: each
 * presenter callback triggers the next upload, and the last one submits the post with the
 * collected file ids. imageList and mList must stay aligned by position, and the visibility level
 * arrives as an EventBus event.
 */
package com.seltavex.zjyclapphoto.business.help

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.bigkoo.pickerview.OptionsPickerView
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.activity.BaseActivity
import com.seltavex.zjyclapphoto.business.UploadImgEntity
import com.seltavex.zjyclapphoto.business.camera.CameraClapActivity
import com.seltavex.zjyclapphoto.business.camera.entity.ImageEntity
import com.seltavex.zjyclapphoto.business.publish.SelectIsOpenActivity
import com.seltavex.zjyclapphoto.business.publish.adapter.ImageSelectListAdapter
import com.seltavex.zjyclapphoto.entity.LocalImageEntity
import com.seltavex.zjyclapphoto.entity.MessageEvent
import com.seltavex.zjyclapphoto.entity.StageBean
import com.seltavex.zjyclapphoto.persenter.PublishHelpPresenter
import com.seltavex.zjyclapphoto.utils.CommonUtil
import com.seltavex.zjyclapphoto.utils.DateUtil
import com.seltavex.zjyclapphoto.utils.SpUtil
import com.seltavex.zjyclapphoto.utils.UserRoleCheckUtil
import com.seltavex.zjyclapphoto.view.PublishHelpView
import kotlinx.android.synthetic.main.pp_activity_publish_help.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PublishHelpActivity :
    BaseActivity<PublishHelpView, PublishHelpPresenter>(), PublishHelpView {
    companion object {
        @JvmStatic
        fun start(context: Context, list: List<ImageEntity>?) {
            // The list goes under the "data" key, which initView and onNewIntent read back.
            Intent(context, PublishHelpActivity::class.java).run {
                putExtra("data", list as ArrayList<ImageEntity>)
                context.startActivity(this)
            }
        }

    }

    /**
     * Visibility value sent with the post; it is set by event 11111000, where 1 shows "公开" and
     * anything else shows "私密".
     */
    private var level: Int = 0

    private lateinit var mImageAdapter: ImageSelectListAdapter

    /**
     * Kept so selectSubject can dismiss an earlier picker before building a new one.
     */
    private var picker: OptionsPickerView<*>? = null

    /**
     * Cached after the first fetch, so later taps on the selector reuse it instead of asking the
     * presenter again.
     */
    private var mStageList = mutableListOf<StageBean>()
    private var gradeId = "" //年级id
    private var subjectId = ""//科目id
    /**
     * Adapter rows: one type 0 row per path in imageList, in the same order, plus an optional type
     * 1 add tile at the end.
     */
    private var mList = mutableListOf<LocalImageEntity>()
    private var imageList = mutableListOf<String>()
    private var uid = ""//用户id
    /**
     * Filled in upload order by uploadImg and cleared at the start of each publish attempt.
     */
    private var fileIds = mutableListOf<String>()//已上传图片id
    private var addressProvince = ""//省
    private var addressCity = ""//市

    override fun createPresenter(): PublishHelpPresenter {
        return PublishHelpPresenter()
    }

    /**
     * A null or empty result leaves the cache unchanged and opens no picker.
     */
    override fun gradeSubjects(gradeSubjects: List<StageBean>?) {
        gradeSubjects?.let {
            if (it.isNotEmpty()) {
                mStageList.clear()
                mStageList.addAll(it)
                selectSubject()
            }
        }
    }

    override fun publishFail() {

    }

    /**
     * Callback for the upload at index pos. Example with 3 images: the callbacks for 0 and 1 start
     * uploads 1 and 2, and the callback for 2 submits with three ids. A null result ends the chain
     * without submitting.
     */
    override fun uploadImg(imgFiles: UploadImgEntity?, pos: Int) {
        imgFiles?.run {
            fileIds.add(this.fileId.toString())
            if (pos == imageList.size - 1) {
                mPresenter.pushUserQaExam(
                    uid,
                    et_content.text.toString(),
                    fileIds,
                    gradeId,
                    subjectId,
                    level,
                    addressCity,addressProvince
                )
            } else {
                //下一个上传
                mPresenter.uploadImg(imageList[pos + 1], uid, pos + 1)
            }
        }

    }

    override fun publishSuccess() {
        // Event 11111006 is posted before the screen closes, so subscribers elsewhere can react to
        // the new post.
        hideWaitingDialog()
        showToast("发布成功")
        EventBus.getDefault().post(MessageEvent(11111006))
        finish()
    }

    override fun provideContentViewId(): Int {
        return R.layout.pp_activity_publish_help
    }

    /**
     * 图片集成数据
     */
    private fun integrateData(imageEntityList: MutableList<ImageEntity>) {
        // The edited image is preferred over the original whenever editPath is non-empty.
        imageEntityList.forEach {
            var path = it.path
            if (!TextUtils.isEmpty(it.editPath))
                path = it.editPath
            imageList.add(path)
        }
        addImageList()
    }

    /**
     * 多图片处理
     */
    private fun addImageList() {
        // Rebuilt from the whole of imageList, so images appended later come after existing ones
        // and the add tile stays last.
        mList.clear()
        imageList.forEach {
            var imageEntity = LocalImageEntity()
            imageEntity.path = it
            imageEntity.type = 0
            mList.add(imageEntity)
        }
        addImageBtn()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // When the activity is delivered a new intent, its images are appended to the current ones
        // rather than replacing them.
        val imageEntityList =
            intent?.getSerializableExtra("data") as ArrayList<ImageEntity>
        integrateData(imageEntityList)
        var list = mutableListOf<LocalImageEntity>().apply {
            addAll(mList)
        }
        mImageAdapter.setNewInstance(list)
    }

    override fun initView() {
        hideLoading()
        EventBus.getDefault().register(this)
        uid = UserRoleCheckUtil.getUserId()
        iv_back.setOnClickListener {
            finish()
        }

        tv_title.text = "发布求助"

        iv_right.visibility = View.VISIBLE
        iv_right.setImageResource(R.mipmap.pp_icon_publish_btn)
        iv_right.setOnClickListener {
            // publishHelp runs only when DateUtil.isClickEnable() returns true.
            if (DateUtil.isClickEnable()) {
                publishHelp()
            }
        }
        rl_select_city.setOnClickListener {
            CommonUtil.hiddenInPutMethod(et_content)
            // With stages cached the picker opens at once; otherwise the gradeSubjects callback
            // opens it after the fetch.
            if (mStageList.size > 0) {
                selectSubject()
            } else
                mPresenter.gradeSubjects()
        }

        val imageEntityList =
            intent.getSerializableExtra("data") as ArrayList<ImageEntity>
        integrateData(imageEntityList)
        rv.layoutManager = GridLayoutManager(this, 4)
        mImageAdapter = ImageSelectListAdapter()
        rv.adapter = mImageAdapter
        mImageAdapter.setNewInstance(mList)
        mImageAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mImageAdapter.getItem(position)
            // Only the add tile opens the camera, which receives the current image count as "num".
            if (item.type == 1) {
                val intent = Intent(this, CameraClapActivity::class.java)
                intent.putExtra("num", imageList.size)
                intent.putExtra("type", 1)
                startActivity(intent)
            }
        }

        mImageAdapter.setOnItemChildClickListener { adapter, view, position ->
            //删除图片
            if (view.id == R.id.iv_img_del) {
                // Removing the same position from both lists keeps them aligned; the add tile is
                // never in imageList.
                imageList.removeAt(position)
                mImageAdapter.removeAt(position)
            }
        }
        // Location defaults to "北京市" when nothing is stored, and it is sent with the post.
        addressCity = SpUtil.getString("user_city", "北京市")
        addressProvince = SpUtil.getString("user_province", "北京市")
        tv_location.text = addressCity
        //选择公开方式
        tv_select_open_way.setOnClickListener {
            SelectIsOpenActivity.start(this)
        }
    }

    /**
     * 加号
     */
    private fun addImageBtn() {
        // At nine images no add tile is appended, so the grid offers no further picks.
        if (imageList.size < 9) {
            var imageEntity = LocalImageEntity()
            imageEntity.type = 1
            mList?.add(imageEntity)
        }
    }

    /**
     * 上传图片
     */
    private fun publishHelp() {
        // A grade must be chosen and at least one image present; subjectId is always set together
        // with gradeId by the picker.
        if (TextUtils.isEmpty(gradeId)) {
            showToast("请选择年级")
            return
        }
        if (imageList.size == 0) {
            showToast("请选择图片")
            return
        }
        // Clearing first keeps ids from an earlier attempt out of the new post; the chain always
        // starts at index 0.
        fileIds.clear()
        mPresenter.uploadImg(imageList[0], uid, 0)
    }

    /**
     * 选择年级科目
     */
    @SuppressLint("SetTextI18n")
    private fun selectSubject() {
        picker?.dismiss()
        // Three parallel levels are built: stage names, grade names per stage, and subject names
        // per grade. Their indexes match mStageList, so the picker's selection indexes map
        // straight back to it.
        val mOptionsItems: MutableList<String> = mutableListOf()
        val mGradeItems: MutableList<List<String>> = mutableListOf()
        val mSubjectItems: MutableList<List<List<String>>> = mutableListOf()
        mStageList.forEach { stageBean ->
            mOptionsItems.add(stageBean.stageName)
            val grades = mutableListOf<String>()
            val subjects = mutableListOf<List<String>>()
            stageBean.grades.forEach { grade ->
                val mList = mutableListOf<String>()
                grades.add(grade.gradeName)
                grade.subjects.forEach { subject ->
                    mList.add(subject.subject)
                }
                subjects.add(mList)
            }
            mSubjectItems.add(subjects)
            mGradeItems.add(grades)
        }
        picker = OptionsPickerView.Builder(
            this
        ) { options1, options2, options3, v ->
            gradeId = mStageList[options1].grades[options2].gradeId.toString()
            subjectId = mStageList[options1].grades[options2].subjects[options3].subjectId.toString()
            tv_select_subject.text =
                "${mStageList[options1].grades[options2].gradeName}-${mStageList[options1].grades[options2].subjects[options3].subject}"
        }.setCancelText("取消")
            .setSubmitText("确定")
            .build<String>().apply {
                setPicker(mOptionsItems, mGradeItems, mSubjectItems)
                show()
            }
    }

    override fun initData() {
    }

    /***********EventBus*************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        // Only code 11111000 is handled here, and its value is cast to Int.
        when (messageEvent.what) {
            11111000 -> {
                messageEvent.value?.let {
                    level = it as Int
                    if (level == 1)
                        tv_select_open_way.text = "公开"
                    else
                        tv_select_open_way.text = "私密"
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView, so the destroyed activity receives no further
        // events.
        EventBus.getDefault().unregister(this)
    }
}
