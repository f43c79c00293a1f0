/*
 * Shows the signed-in user's circle groups so that content passed in through start() can be shared
 * to one of them. Intent extras are read into fields, and the presenter fetches the group list,
 * which comes back through getGroupList. Tapping a group opens a confirm dialog chosen by type. On
 * confirm, the presenter either shares to the circle's dynamic feed or calls back into
 * launchCircleChat, which sends a ShareMessage and opens the group chat. The tapped group is kept
 * in circleGroupEntity between the click and that callback.
 */
package com.seltavex.topeducation.business.communitycircle.share

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.chat.ShareMessage
import com.seltavex.topeducation.business.chat.bean.ShareMessageExtra
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.communitycircle.ShareCircleListAdapter
import com.seltavex.topeducation.dialog.ShareCircleDynamicDialog
import com.seltavex.topeducation.dialog.ShareSureDialog
import com.seltavex.topeducation.persenter.ShareCirclePresenter
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.ShareListView

import io.rong.imkit.RongIM
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

class ShareCircleListActivity : BaseActivity<ShareListView, ShareCirclePresenter>(), ShareListView {
    override fun provideContentViewId() = R.layout.activity_share_circle_list
    override fun initView() {
    }

    var shareCircleListAdapter: ShareCircleListAdapter? = null
    /**
     * Set on each item click and read later by the presenter callbacks, so it always holds the
     * most recently tapped group.
     */
    var circleGroupEntity: CircleGroupEntity? = null
    var type: String? = ""//分享类型，1分享到动态，其余分享到群聊
    var page = 1

    // 避免与 Activity.getTitle() 的 JVM 签名冲突
    @get:JvmName("getTitle_2")
    var title: String? = ""
    var content: String? = ""
    var h5Url: String? = ""
    var imgUrl: String? = ""
    var dynamicId: String? = ""
    var newsId: String? = ""
    var uid: String? = ""
    override fun initData() {
        // getStringExtra returns null for a missing key, so a missing "type" fails the "1" check
        // below and the screen falls into group-chat mode.
        type = intent.getStringExtra("type")
        title = intent.getStringExtra("title")
        content = intent.getStringExtra("content")
        h5Url = intent.getStringExtra("h5Url")
        imgUrl = intent.getStringExtra("imgUrl")
        dynamicId = intent.getStringExtra("dynamicId")
        uid = intent.getStringExtra("uid")
        newsId = intent.getStringExtra("newsId")


        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        if ("1" == type) {
            findViewById<TextView>(R.id.tv_title).text = "分享至圈子动态"
        } else {
            findViewById<TextView>(R.id.tv_title).text = "分享至圈子群聊"
        }

        val sideslipLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = sideslipLayoutManager
        shareCircleListAdapter = ShareCircleListAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = shareCircleListAdapter
        // circleGroupEntity is stored before the dialog opens because the presenter's
        // launchCircleChat callback reads the group from that field, not from this position.
        shareCircleListAdapter?.setOnItemClickListener { adapter, view, position ->
            circleGroupEntity = shareCircleListAdapter?.getItem(position)
            if ("1" == type) {
                var dialog = ShareCircleDynamicDialog(this)
                dialog.setData(adapter!!.getItem(position) as CircleGroupEntity, content)
                dialog.setListening {
                    // it is the value the dialog hands to its listener. If groupId is null,
                    // Kotlin's toString on a nullable gives the text "null", and that is what is
                    // passed.
                    mPresenter.shareDynamicGroup(
                        circleGroupEntity?.groupId.toString(),
                        dynamicId,
                        SpUtil.getString("userId", ""),
                        it
                    )
                    finish()
                }
                dialog.show()
            } else {
                var dialog = ShareSureDialog(this)
                dialog.setData(adapter!!.getItem(position) as CircleGroupEntity, content)
                dialog.setListening {
                    mPresenter.launchCircleChat(
                        circleGroupEntity?.groupId.toString(),
                        SpUtil.getString("userId", "")
                    )
                    finish()
                }
                dialog.show()
            }
        }


        // Load-more is switched off after the shared refresh setup, so only the first call and
        // pull-to-refresh fetch data, and both reset page to 1.
        reFreshLayoutInit(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener {
                page = page + 1
                getData()
            }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener {
                page = 1
                getData()
            }

        getData()
    }


    private fun getData() {
        mPresenter.getMyGroupList(page.toString(), SpUtil.getString("userId", ""))
    }

    override fun createPresenter() = ShareCirclePresenter()
    /**
     * Both refresh indicators are stopped before the empty check, so a null or empty result still
     * ends the spinner but leaves the current rows unchanged. Page 1 replaces the list; later
     * pages append.
     */
    override fun getGroupList(list: List<CircleGroupEntity>?) {
        hideLoading()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        if (!list.isNullOrEmpty()) {
            if (page == 1) {
                shareCircleListAdapter?.setNewInstance(list as ArrayList<CircleGroupEntity>)
            } else {
                shareCircleListAdapter?.addData(list)
            }
        }
    }

    /**
     * Builds a rich share message for the chosen group. Its extra JSON depends on type: "4"
     * carries dynamicId and uid, "5" carries newsId, and any other type puts dynamicId in groupId
     * on both the message and the extra.
     */
    private fun sendShareMessage(groupId: String) {
        val conversationType = Conversation.ConversationType.GROUP
        var shareMessage: ShareMessage =
            ShareMessage.obtain(title, content, imgUrl, h5Url, type)

        // Each branch serialises a new ShareMessageExtra with Gson. Fields a branch does not set
        // keep their defaults, so they appear as defaults in the JSON string.
        if ("4" == type) {
            var shareMessageExtra: ShareMessageExtra = ShareMessageExtra()
            shareMessageExtra.dynamicId = dynamicId
            shareMessageExtra.uid = uid
            shareMessage.setExtra(Gson().toJson(shareMessageExtra))
        } else if ("5" == type) {
            var shareMessageExtra: ShareMessageExtra = ShareMessageExtra()
            shareMessageExtra.newsId = newsId
            shareMessage.setExtra(Gson().toJson(shareMessageExtra))
        } else {
            shareMessage.groupId = dynamicId
            var shareMessageExtra: ShareMessageExtra = ShareMessageExtra()
            shareMessageExtra.groupId = dynamicId
            shareMessage.setExtra(Gson().toJson(shareMessageExtra))
        }
        // The target id is the selected circle's group id, and GROUP tells the IM SDK to treat it
        // as a group conversation.
        val message: io.rong.imlib.model.Message =
            io.rong.imlib.model.Message.obtain(
                groupId,
                conversationType,
                shareMessage
            )
        // The send callbacks report the delivery result to the user with a toast.
        RongIM.getInstance().sendMessage(
            message,
            null,
            null,
            object : IRongCallback.ISendMessageCallback {
                override fun onAttached(p0: io.rong.imlib.model.Message?) {}

                override fun onSuccess(p0: io.rong.imlib.model.Message?) {
                    ToastUtils.showShort("分享成功")
                }

                override fun onError(
                    p0: io.rong.imlib.model.Message?,
                    p1: RongIMClient.ErrorCode?
                ) {
                    ToastUtils.showShort("分享失败")
                }
            })
    }

    /**
     * Presenter success callback for the dynamic-share path, which reports success and closes the
     * screen.
     */
    override fun shareDynamicSuccess() {
        showShortToast("分享动态成功")
        finish()
    }

    /**
     * Presenter callback for the group-chat path. The null check guards against a callback
     * arriving with no tapped group. The share message is sent first, then the group conversation
     * is opened using the group's name as the title.
     */
    override fun launchCircleChat() {
        if (circleGroupEntity != null) {
            sendShareMessage(circleGroupEntity?.groupId.toString())
            RongIM.getInstance().startConversation(
                this, Conversation.ConversationType.GROUP,
                circleGroupEntity?.groupId.toString(), circleGroupEntity?.groupName
            )
        }
    }

    companion object {
        /**
         * Entry point for launching the screen. Each argument becomes an extra under the same key
         * that initData reads, and optional ones default to "", so they arrive as empty strings
         * rather than null.
         */
        @JvmStatic
        fun start(
            context: Context,
            type: String?,
            title: String?,
            content: String?,
            h5Url: String?,
            imgUrl: String? = "",
            dynamicId: String? = "",
            uid: String? = "",
            newsId: String? = ""
        ) {
            val intent = Intent(context, ShareCircleListActivity::class.java)
                .putExtra("type", type)
                .putExtra("title", title)
                .putExtra("content", content)
                .putExtra("h5Url", h5Url)
                .putExtra("imgUrl", imgUrl)
                .putExtra("dynamicId", dynamicId)
                .putExtra("uid", uid)
                .putExtra("newsId", newsId)
            context.startActivity(intent)
        }
    }

}
