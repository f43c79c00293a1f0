package com.seltavex.topeducation.business.communitycircle.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.vincent.filepicker.activity.AudioPickActivity
import com.vincent.filepicker.filter.entity.AudioFile
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.communitycircle.audio.AudioDetailActivity
import com.seltavex.topeducation.business.communitycircle.audio.CircleAudioAdapter
import com.seltavex.topeducation.business.communitycircle.audio.PublishAudioActivity
import com.seltavex.topeducation.business.communitycircle.bean.CircleArticleEntity
import com.seltavex.topeducation.business.communitycircle.bean.CircleVideoBean
import com.seltavex.topeducation.business.communitycircle.bean.ResInfosBean
import com.seltavex.topeducation.business.communitycircle.video.ResPlaceOrderActivity
import com.seltavex.topeducation.dialog.CircleOperationMoreDialog
import com.seltavex.topeducation.persenter.CircleCircleResPresenter
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.CircleResView
import com.seltavex.topeducation.widget.MessageEvent
import java.util.ArrayList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 圈子详情-音频
 */
class CircleAudioFragment : BaseFragment<CircleResView, CircleCircleResPresenter>(), CircleResView {
    var page: Int = 1
    var groupId: String? = ""
    var userId: String? = ""
    var isHasOwner: Boolean = false
    var delEntity: ResInfosBean? = null
    var delPosition: Int = 0
    var mAudioAdapter: CircleAudioAdapter? = null

    companion object {
        /**
         * Fragments must be built here: initData reads both arguments back and fails on `!!` if
         * the Bundle is missing.
         */
        fun newInstance(groupId: String?, isHasOwner: Boolean = false): CircleAudioFragment {
            val fragment = CircleAudioFragment()
            val bundle = Bundle()
            bundle.putString("groupId", groupId)
            bundle.putBoolean("isHasOwner", isHasOwner)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView(view: View) {
        hideLoading()
    }

    override fun initData() {
        // Registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        groupId = arguments?.getString("groupId")
        isHasOwner = arguments?.getBoolean("isHasOwner")!!
        userId = UserRoleCheckUtil.getUserId()
        reFreshLayoutInit(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        mAudioAdapter = CircleAudioAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAudioAdapter
        mAudioAdapter?.setOnItemClickListener { adapter, view, i ->
            val item = mAudioAdapter?.getItem(i)
            if (item != null) {
                // Opens the order screen only for paid, unbought content that is neither the
                // viewer's own nor viewed by an operator. Everyone else goes straight to the
                // detail screen.
                if (!item.isHasBuy && item.isHasPay && !UserRoleCheckUtil.isOperators() && !UserRoleCheckUtil
                        .isMineSelf(userId, item.uid.toString())
                ) {
                    ResPlaceOrderActivity.start(activity!!, item.id.toString(), 4)
                } else {
                    AudioDetailActivity.start(activity!!, item.id.toString())
                }

            }
        }
        mAudioAdapter?.setOnItemChildClickListener { adapter, view, i ->
            if (view.id == R.id.circle_more_operate) {
                // Only owners and operators get the more-operations menu. The chosen item and
                // index are kept for the delete callback.
                if (isHasOwner || UserRoleCheckUtil.isOperators()) {
                    delEntity = mAudioAdapter?.getItem(i)
                    delPosition = i
                    moreOperation()
                }
            }
        }
        // The upload header is added only for owners, so only they can pick and publish audio.
        if (isHasOwner) {
            addHeadView()
        }

        getData()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // The page is incremented before the request so that getResList appends rather than
            // replaces.
            page += 1
            getData()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener { page = 1;getData() }
    }

    private fun moreOperation() {
        val listitem: MutableList<String> = ArrayList()
        listitem.add("删除")
        val circleOperationMoreDialog = CircleOperationMoreDialog(activity!!, listitem, "1")
        // The selected label is matched against the same string added above, so both must stay
        // identical.
        circleOperationMoreDialog.setListening { s ->
            when (s) {
                "删除" -> {
                    mPresenter.delCircleRes(
                        delEntity?.id.toString(), userId, "resource"
                    )
                }
            }
        }
        circleOperationMoreDialog.show()
    }

    fun getData() {
        mPresenter.getResList(groupId, page, "", 3)
    }

    private fun addHeadView() {
        val view = LayoutInflater.from(activity).inflate(
            R.layout.header_circle_file_upload,
            requireView().findViewById<RecyclerView>(R.id.recyclerView),
            false
        )
        mAudioAdapter?.addHeaderView(view)
        view.findViewById<ImageView>(R.id.iv_upload_file)
            .setImageResource(R.mipmap.circle_upload_file_type_audio)
        view.findViewById<ImageView>(R.id.iv_upload_file).setOnClickListener {
            gallery()
        }
    }

    //选择音频
    private fun gallery() {
        val intent = Intent(activity, AudioPickActivity::class.java)
        intent.putExtra("IsNeedRecorder", true)
        // MaxNumber 1 means the result list holds at most one file, so at most one publish screen
        // is started.
        intent.putExtra("MaxNumber", 1)
        // This request code must match the 768 branch in onActivityResult.
        startActivityForResult(intent, 768)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (intent == null) return
        when (requestCode) {
            // A cancelled or failed pick is ignored. So is a null result Intent, which is checked
            // earlier.
            768 -> if (resultCode == Activity.RESULT_OK) {
                val list: ArrayList<AudioFile>? =
                    intent.getParcelableArrayListExtra("ResultPickAudio")
                if (list != null) {
                    for (audioFile: AudioFile in list) {
                        // Files with an empty path are skipped rather than passed to
                        // PublishAudioActivity.
                        if (!TextUtils.isEmpty(audioFile.path)) {
                            PublishAudioActivity.start(
                                activity!!,
                                audioFile.path,
                                groupId
                            )

                        }
                    }
                }
            }
        }
    }

    override fun createPresenter(): CircleCircleResPresenter {
        return CircleCircleResPresenter()
    }

    override fun provideContentViewId(): Int {
        return R.layout.frag_base_common
    }

    override fun getArticleLists(data: List<CircleArticleEntity>?) {

    }

    override fun getResList(data: CircleVideoBean?) {
        // Both spinners are stopped on every response, including null data, whichever gesture
        // started the request.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        if (data != null) {
            // Page 1 replaces the list (initial load, pull-to-refresh, events). Later pages
            // append.
            if (page == 1) {
                mAudioAdapter?.setNewInstance(data.resInfos)
            } else {
                mAudioAdapter?.addData(data.resInfos)
            }
        }
    }

    override fun getPackResList(data: List<ResInfosBean>?) {

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun newPackageSuccess() {}
    override fun delCircleResSuccess() {
        showToast("删除成功")
        // Removes by the index recorded when the menu was opened, not by looking up delEntity.
        mAudioAdapter?.removeAt(delPosition)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        val what: Int = messageEvent.getWhat()
        when (what) {
            // Both event codes reset to the first page and reload the whole list.
            6004 -> {
                page = 1; getData()
            }
            7001 -> {
                page = 1; getData()
            }
        }
    }
}
