/*
 * Lets the user publish a local video with a title, a stage/grade/subject tag and a chosen amount.
 * initData reads the intent extras, registers with EventBus, builds the muted preview player and
 * asks the presenter for amounts and user info. The presenter answers through getMoneyList,
 * getUserInfo and getGradeList. Publishing takes two steps: uploadVideo sends the file, then the
 * uploadFile callback passes the returned fileId to addResAddress together with payAmount, gradeId
 * and subjectId. publishSuccess posts MessageEvent(7002) and closes the screen.
 */
package com.seltavex.topeducation.business.communitycircle.video

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.bigkoo.pickerview.OptionsPickerView
import com.blankj.utilcode.util.LogUtils
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.communitycircle.adapter.SelectMoneyAdapter
import com.seltavex.topeducation.business.communitycircle.bean.SelectMoneyEntity
import com.seltavex.topeducation.business.communitycircle.bean.StageBean
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.persenter.PublishPresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.PublishView
import com.seltavex.topeducation.widget.MessageEvent

import kotlinx.android.synthetic.main.activity_publish_video.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PublishVideoActivity : BaseActivity<PublishView, PublishPresenter>(), PublishView {

    /**
     * Index of the selected amount in the adapter; it starts at 0 to match getMoneyList, which
     * preselects the first entry.
     */
    var mPos = 0
    private var mIsPay = false
    var mSelectMoneyAdapter: SelectMoneyAdapter? = null
    /**
     * Amount sent to addResAddress. It comes from the first list entry and is then replaced on
     * each tap.
     */
    var payAmount = 0.0
    var userInfo: UserInfoEntity? = null
    var filePath: String? = ""
    var userId: String? = ""
    var fileId: String? = ""
    var cdnUrl: String? = ""
    var groupId: String? = ""
    var packId: String? = ""
    companion object {
        @JvmStatic
        fun start(context: Context, filePath: String?, groupId: String?, packId: String?) {
            val intent = Intent(context,PublishVideoActivity::class.java)
                .putExtra("filePath", filePath)
                .putExtra("groupId", groupId)
                .putExtra("packId", packId)
            context.startActivity(intent)
        }
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_publish_video
    }

    /**
     * Cache of the stage tree so the picker can reopen without a new request; only getGradeList
     * fills it.
     */
    var mStageList: MutableList<StageBean> = ArrayList()
    /**
     * Stays empty until the picker is confirmed, and uploadVideo refuses to publish while it is
     * empty.
     */
    var subjectId: String? = ""
    var gradeId: String? = ""

    override fun initView() {
        hideLoading()
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        packId = intent.getStringExtra("packId")
        filePath = intent.getStringExtra("filePath")
        groupId = intent.getStringExtra("groupId")

        // Needed for onMessageEvent; it is paired with unregister in onDestroy.
        EventBus.getDefault().register(this)
        iv_back.setOnClickListener { finish() }
        iv_back.setImageResource(R.mipmap.icon_h5_close)
        iv_right.setImageResource(R.mipmap.icon_publish_btn)
        iv_right.visibility = View.VISIBLE
        tv_title.text = "上传视频"
        userId = SpUtil.getString("userId", "")
        // Plays the local file in place. The callbacks below keep sound off inline and turn it on
        // only while in fullscreen.
        GSYVideoOptionBuilder()
            .setIsTouchWiget(false)
            .setUrl(filePath)
            .setVideoTitle(CommonUtil.getFileName(filePath))
            .setCacheWithPlay(true)
            .setRotateViewAuto(true)
            .setLockLand(true)
            .setPlayTag("RecyclerView2List")
            .setShowFullAnimation(true)
            .setNeedLockFull(true)
            .setVideoAllCallBack(object : GSYSampleCallBack() {
                override fun onPrepared(url: String, vararg objects: Any?) {
                    super.onPrepared(url, *objects)
                    // Mutes at prepare only when playback starts inline, so entering fullscreen
                    // first keeps the sound on.
                    if (!video_item_player.isIfCurrentIsFullscreen) {
                        GSYVideoManager.instance().isNeedMute = true
                    }
                }

                override fun onQuitFullscreen(url: String, vararg objects: Any?) {
                    super.onQuitFullscreen(url, *objects)
                    GSYVideoManager.instance().isNeedMute = true
                }

                override fun onEnterFullscreen(url: String, vararg objects: Any?) {
                    super.onEnterFullscreen(url, *objects)
                    GSYVideoManager.instance().isNeedMute = false
                    video_item_player.currentPlayer.titleTextView.setText("${CommonUtil.getFileName(filePath)}")
                }
            }).build(video_item_player)
        video_item_player.titleTextView.visibility = View.GONE
        video_item_player.fullscreenButton.visibility = View.GONE
        video_item_player.backButton.visibility = View.GONE
        video_item_player.fullscreenButton.setOnClickListener {
        }

        // The video's thumbnail is shown as the cover before playback starts.
        val bitmap = CommonUtil.getVideoThumbnail(filePath)
        video_item_player.setLocalBitmap(bitmap)

        iv_right.setOnClickListener {
            uploadVideo()
        }

        mSelectMoneyAdapter = SelectMoneyAdapter()
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.adapter = mSelectMoneyAdapter
        // Keeps a single selection. Example: with mPos 0, tapping item 2 deselects item 0, selects
        // item 2, copies its money into payAmount, sets mPos to 2 and redraws the whole grid.
        // Tapping the already selected item leaves it selected.
        mSelectMoneyAdapter?.setOnItemClickListener { adapter, view, position ->

            if (mPos != position) {
                mSelectMoneyAdapter?.getItem(mPos)?.isSelect = false
            }
            val selectMoney = mSelectMoneyAdapter?.getItem(position)
            if (selectMoney != null) {
                payAmount = selectMoney.money
                selectMoney.isSelect = true
            }
            mPos = position
            mSelectMoneyAdapter?.notifyDataSetChanged()
        }
        iv_select_pay.setOnClickListener {
            userInfo
        }
        rl_select_grade.setOnClickListener {
            CommonUtil.hiddenInPutMethod(et_article_title)
            // The first tap only fetches; getGradeList opens the picker when the data arrives.
            // Later taps reuse the cache.
            if (mStageList == null || mStageList.size <= 0) {
                mPresenter.getGradeSubjects()
            } else {
                showDialog()
            }
        }
        mPresenter.payAmounts()
        mPresenter.getUserInfo(userId)
    }

    /**
     * Builds three lists that line up with mStageList by index: options1Items[i] is the name of
     * stage i, options2Items[i] holds that stage's grade names, and options3Items[i][j] holds the
     * subject names of grade j in stage i.
     */
    private fun showDialog() {
        //选项一
        var options1Items = ArrayList<String>()

        //选项二
        var options2Items = ArrayList<List<String>>()
        var options3Items = ArrayList<List<List<String>>>()
        //三级选择器
        mStageList.forEach {
            options1Items.add(it.stageName)
            var gadeItems1 = ArrayList<String>()
            var subjectsItems1 = ArrayList<List<String>>()
            it.grades.forEach {
                gadeItems1.add(it.gradeName)
                var subjectsItems2 = ArrayList<String>()
                it.subjects.forEach {
                    subjectsItems2.add(it.subject)
                }
                // listOf wraps the inner list, so addAll appends it as one element instead of
                // spreading its strings.
                subjectsItems1.addAll(listOf(subjectsItems2))
            }
            options3Items.addAll(listOf(subjectsItems1))
            options2Items.addAll(listOf(gadeItems1))
        }
        //条件选择器
        var pvOptions: OptionsPickerView<String> =
            OptionsPickerView.Builder(this,
                OptionsPickerView.OnOptionsSelectListener { options1, options2, option3, v -> //返回的分别是三个级别的选中位置
                    LogUtils.e("========")
                    // The label shows only grade and subject. The ids are then read from
                    // mStageList with the same indices, which only works because the option lists
                    // were built in the same order.
                    tv_select_subject.text =
                        options2Items[options1][options2] + "-" + options3Items[options1][options2][option3]
                    subjectId =
                        "${mStageList[options1].grades[options2].subjects[option3].subjectId}"
                    gradeId = "${mStageList[options1].grades[options2].gradeId}"
                    LogUtils.e("==================" + subjectId)
                    LogUtils.e("==================" + gradeId)
                })
                .setCancelText("取消")
                .setSubmitText("确定")
                .build()
        pvOptions?.setPicker(
            options1Items,
            options2Items,
            options3Items
        )//三级选择器
        pvOptions?.show()
    }

    /**
     * Checks the title and the tag first. The waiting dialog stays open until publishSuccess or
     * publishFail hides it.
     */
    private fun uploadVideo() {
        if (TextUtils.isEmpty(et_article_title.text)) {
            showToast("视频标题不能为空")
            return
        }
        if (TextUtils.isEmpty(subjectId)) {
            showToast("请选择标签")
            return
        }

        showWaitingDialog("发布中")
        mPresenter.uploadFile(filePath, userId)
    }

    override fun createPresenter(): PublishPresenter {
        return PublishPresenter()
    }

    override fun uploadImg(uploadImgEntity: UploadImgEntity?) {

    }

    /**
     * A null or empty list returns early and leaves the adapter as it was. Otherwise the first
     * entry is preselected so it matches mPos 0 and payAmount.
     */
    override fun getMoneyList(moneyList: List<Double>?) {
        if (moneyList.isNullOrEmpty()) return
        val selectMoneyList = ArrayList<SelectMoneyEntity>()
        moneyList.forEach {
            val money = it.toDouble()
            val selectMoneyEntity = SelectMoneyEntity()
            selectMoneyEntity.money = money
            selectMoneyList.add(selectMoneyEntity)
        }
        selectMoneyList[0].isSelect = true
        payAmount = selectMoneyList[0].money
        mSelectMoneyAdapter?.setNewInstance(selectMoneyList)
    }

    override fun publishSuccess() {
        showToast("上传成功")
        hideWaitingDialog()
        // Posted before finish so that subscribers of code 7002 are told while this screen still
        // exists.
        EventBus.getDefault().post(MessageEvent(7002))
        finish()
    }

    override fun publishFail() {
        hideWaitingDialog()
    }

    override fun uploadSayImg(uploadImgEntity: UploadImgEntity?, position: Int?) {

    }

    /**
     * Second publish step. The title is read again at this point, so edits made during the upload
     * are included; the values 1 and "" are passed unchanged.
     */
    override fun uploadFile(uploadImgEntity: UploadImgEntity?) {
        if (uploadImgEntity != null) {
            mPresenter.addResAddress(
                groupId,
                userId,
                et_article_title.text.toString(),
                uploadImgEntity.fileId,
                mIsPay,
                packId,
                payAmount,
                1,
                "",
                gradeId, subjectId
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Only event code 4001 is handled; it reloads the user info.
        if (event.what == 4001) {
            mPresenter.getUserInfo(userId)
        }
    }

    override fun onDestroy() {
        // GSYVideoManager is a shared singleton, so the mute flag is reset and the players are
        // released before the activity is torn down.
        GSYVideoManager.instance().isNeedMute = false
        GSYVideoManager.releaseAllVideos()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getUserInfo(userInfo: UserInfoEntity?) {
        this.userInfo = userInfo
    }

    /**
     * Replaces the cached tree with the new data and opens the picker straight away, which
     * completes the first tap on the grade row.
     */
    override fun getGradeList(stageList: List<StageBean>?) {
        if (stageList.isNullOrEmpty()) return
        mStageList.clear()
        mStageList.addAll(stageList)
        showDialog()
    }
}
