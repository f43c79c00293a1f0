/*
 * Screen that publishes an audio file, given by its path, to a group. initData reads the path and
 * group from the intent extras and the user id from SpUtil, wires the views, and asks the
 * presenter for price options and user info. Picking a tag loads the stage list and opens a
 * three-level picker that sets gradeId and subjectId. Publishing takes two presenter round trips:
 * uploadFile sends the file, then the uploadFile callback registers the returned fileId with
 * addResAddress. On success, publishSuccess posts an EventBus event and closes the screen.
 */
package com.seltavex.topeducation.business.communitycircle.audio

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.bigkoo.pickerview.OptionsPickerView
import com.blankj.utilcode.util.LogUtils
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
import kotlinx.android.synthetic.main.activity_publish_audio.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PublishAudioActivity : BaseActivity<PublishView, PublishPresenter>(), PublishView {
    override fun provideContentViewId(): Int {
        return R.layout.activity_publish_audio
    }

    override fun initView() {
        hideLoading()
    }

    var mSelectMoneyAdapter: SelectMoneyAdapter? = null
    /**
     * Stays 0.0 until getMoneyList preselects the first option or the user taps an option.
     */
    var payAmount: Double = 0.0
    private var mIsPay: Boolean = false
    var userInfo: UserInfoEntity? = null

    /**
     * Index of the currently selected price item. It starts at 0 to match the item that
     * getMoneyList preselects.
     */
    var mPos: Int = 0
    var groupId: String? = ""
    var path: String? = ""
    var userId: String? = ""

    var fileId: String = ""
    var mStageList: MutableList<StageBean> = arrayListOf()
    var subjectId: String = ""//学科id
    var gradeId: String = ""//年级id

    companion object {
        @JvmStatic
        fun start(context: Context, path: String?,groupId: String?) {
            // The extra keys here must match the ones initData reads back.
            context.startActivity(Intent(context, PublishAudioActivity::class.java).putExtra("groupId",groupId).putExtra("path",path))
        }
    }

    override fun initData() {
        // Registration must come before any event can arrive; onDestroy unregisters, so the
        // EventBus does not keep a reference to a destroyed activity.
        EventBus.getDefault().register(this)
        groupId = intent.getStringExtra("groupId")
        path = intent.getStringExtra("path")
        LogUtils.e("============${path}")
        userId = SpUtil.getString("userId","")
        iv_back.setOnClickListener {
            finish()
        }
        iv_back.setImageResource(R.mipmap.icon_h5_close)
        iv_right.setImageResource(R.mipmap.icon_publish_btn)
        iv_right.visibility = View.VISIBLE
        tv_title.text = "上传音频"
        tv_audio_title.text = "${CommonUtil.getFileName(path)}"
        iv_right.setOnClickListener {
            uploadAudio()
        }
        mSelectMoneyAdapter = SelectMoneyAdapter()
        recyclerView.layoutManager = GridLayoutManager(this,3)
        recyclerView.adapter = mSelectMoneyAdapter

        // Keeps a single selection: clear the old item, mark the tapped one, and copy its amount.
        // For example, with mPos 0 and a tap on 2, item 0 becomes unselected, item 2 becomes
        // selected, payAmount takes item 2's money and mPos becomes 2. The full refresh then
        // redraws both rows.
        mSelectMoneyAdapter?.setOnItemClickListener { adapter, view, position ->
            if (mPos!=position){
                mSelectMoneyAdapter?.getItem(mPos)?.isSelect = false
            }
            val mSelectMoneyEntity = mSelectMoneyAdapter?.getItem(position)
            mSelectMoneyEntity?.let {
                payAmount = it.money
                it.isSelect = true
            }
            mPos = position
            mSelectMoneyAdapter?.notifyDataSetChanged()

        }
        iv_select_pay.setOnClickListener {
            if(userInfo==null){

            }else{

            }

        }
        // Hides the keyboard, then reuses the cached stage list if it has entries. Otherwise it
        // fetches the list, and getGradeList opens the picker once the data arrives.
        rl_select_grade.setOnClickListener {
            CommonUtil.hiddenInPutMethod(et_article_title)
            if(mStageList!=null&&mStageList!!.size>0){
                mStageList?.let {
                    showDialog()
                } } else mPresenter.getGradeSubjects()
        }
        mPresenter.payAmounts()
        mPresenter.getUserInfo(userId)
    }

    private fun uploadAudio(){
        // The title is checked before the tag, so the user sees at most one message per tap.
        if(TextUtils.isEmpty(et_article_title.text)){
            showToast("音频名字不能为空")
            return
        }
        // subjectId is only set in the picker callback, so an empty value means no tag was chosen.
        if (TextUtils.isEmpty(subjectId)){
            showToast("请选择标签")
            return
        }
        showWaitingDialog("发布中")
       // The result comes back through the uploadFile override, which performs the second step.
       mPresenter.uploadFile(path,userId)

    }
    /**
     * Builds three parallel lists: options1Items holds stage names, options2Items[stage] holds
     * grade names, and options3Items[stage][grade] holds subject names. Because they follow
     * mStageList order, the picker's indexes map straight back into mStageList. For example, a
     * selection of (1, 0, 2) means stage 1, that stage's grade 0, and that grade's subject 2.
     */
    private fun showDialog(){
        val options1Items= arrayListOf<String>()
        val options2Items=  arrayListOf<List<String>>()
        val options3Items= arrayListOf<List<List<String>>>()

        for ((pos, data) in mStageList!!.withIndex()) {
            options1Items.add(data.stageName)
            val gradeList = arrayListOf<String>()
            val classList = arrayListOf<List<String>>()
            for ((cPos, grades) in data.grades.withIndex()) {
                val subjectList = arrayListOf<String>()

                gradeList.add(grades.gradeName)

                for ((pPos, subjects) in grades.subjects.withIndex()) {
                    subjectList.add(subjects.subject)
                }
                classList.addAll(listOf(subjectList))
            }
            options3Items.addAll(listOf(classList))
            options2Items.addAll(listOf(gradeList))
        }

        val pvOptions: OptionsPickerView<String> =
            OptionsPickerView.Builder(this, object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(
                    options1: Int,
                    options2: Int,
                    options3: Int,
                    v: View?
                ) {
                    // Shows the selection as "grade-subject". The stage name is not part of the
                    // label.
                    tv_select_subject.setText("${options2Items.get(options1).get(options2)}-${options3Items.get(options1).get(options2).get(options3)}")
                    subjectId = mStageList!![options1].grades[options2].subjects[options3].subjectId.toString()
                    gradeId = mStageList!![options1].grades[options2].gradeId.toString()
                }
            })
                .setCancelText("取消")
                .setSubmitText("确定")
                .build()
        pvOptions.setPicker(options1Items, options2Items,options3Items)
        pvOptions.show()
    }

    override fun createPresenter(): PublishPresenter {
        return PublishPresenter()
    }

    override fun uploadImg(entity: UploadImgEntity?) {
    }

    override fun getMoneyList(moneys: List<Double>?) {
        // A null or empty list leaves the adapter and payAmount unchanged.
        if (!moneys.isNullOrEmpty()) {
            val amounts = arrayListOf<SelectMoneyEntity>()
            for (m in moneys) {
                val selectMoneyEntity = SelectMoneyEntity()
                var money = m.toDouble()
                selectMoneyEntity.money = money
                amounts.add(selectMoneyEntity)
            }
            // Preselects the first option so that payAmount matches what is highlighted, even if
            // the user never taps an option.
            amounts.get(0).isSelect = true
            payAmount = amounts.get(0).money
            mSelectMoneyAdapter?.setNewInstance(amounts)
        }
    }

    override fun publishSuccess() {
        showToast("上传成功")
        hideWaitingDialog()
        // Posts code 7001 so that other subscribers know an upload finished, then closes the
        // screen.
        EventBus.getDefault().post(MessageEvent(7001))
        finish()
    }

    override fun publishFail() {
        hideWaitingDialog()
    }

    override fun uploadSayImg(entity: UploadImgEntity?, mPos: Int?) {
    }

    /**
     * Second step: a null entity stops the publish here, and the waiting dialog stays open.
     */
    override fun uploadFile(entity: UploadImgEntity?) {
        entity?.let {
            // Registers the uploaded fileId together with the typed title, payAmount, gradeId and
            // subjectId under this group and user.
            mPresenter.addResAddress(groupId,userId,et_article_title.text.toString(),it.fileId,mIsPay,"",payAmount,3,"",gradeId,subjectId)
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Events with code 4001 trigger a new user-info fetch; other codes are ignored.
        if(event.what == 4001){
            mPresenter.getUserInfo(userId)

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getUserInfo(entity: UserInfoEntity?) {
        userInfo = entity
    }

    /**
     * Replaces the cached list with the fresh data and opens the picker. Null or empty data
     * changes nothing and opens no dialog.
     */
    override fun getGradeList(data: List<StageBean>?) {
        data?.let {
            if (it.isNotEmpty()) {
                mStageList?.clear()
                mStageList.addAll(it)
                showDialog()
            }
        }
    }

}
