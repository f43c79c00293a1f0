/*
 * Builds and shows the app upgrade dialog for a VersionEntity through the UpdateAppUtils builder
 * chain, which update() at the end starts. Before that it sets a custom layout and button texts,
 * clears the APK save path, and marks the update as forced when the installed version is lower
 * than forceVersion. The init-UI listener fills the version label and tip list in the dialog, and
 * the cancel listener records a per-day flag in SpUpdateUtil.
 */
package com.seltavex.zjyclapphoto.utils

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.common.UpdateTipAdapter
import com.seltavex.zjyclapphoto.entity.VersionEntity
import java.io.File
import listener.OnBtnClickListener
import listener.OnInitUiListener
import listener.UpdateDownloadListener
import model.UiConfig
import model.UpdateConfig
import update.UpdateAppUtils

object UpdateUtil {
    /**
     * 打开升级界面
     */
    fun update(entity: VersionEntity?) {
        // Installed version, compared below with forceVersion; by the comment there, a result of
        // -1 means installed is lower, so 1.2.0 against 1.3.0 sets isForce to true.
        var versionName = ApkUtil.getVersionName()
        //自定义UI
        val uiConfig = UiConfig()
        // The init-UI listener below fills tv_current_version and recyclerView_tip only if it
        // finds them in the view it receives, and skips them otherwise.
        uiConfig.uiType = "CUSTOM" //更新弹窗UI类型
        uiConfig.customLayoutId = R.layout.pp_dialog_app_update
        uiConfig.cancelBtnText = "暂不更新"
        uiConfig.updateBtnText = "立即更新"
        if (FileUtil.isFileExist(FileUtil.savePath)) {
            // Clears whatever is at the save path before the download is configured with that same
            // path.
            FileUtil.deleteFile(File(FileUtil.savePath)) //删除文件夹
        }
        //配置其他信息
        val updateConfig = UpdateConfig()
        updateConfig.apkSavePath = FileUtil.savePath //APK下载保存全路径
        updateConfig.apkSaveName = "topEducation_android" //APK下载保存名称
        updateConfig.notifyImgRes = R.mipmap.pp_ic_launcher //下载通知栏图片
        //强制版本更新
        if (!TextUtils.isEmpty(entity?.forceVersion)) {
            //版本号，1: e1>e2，0: e1=e2，-1: e1<e2
            updateConfig.isForce =
                -1 == CommonUtil.compareVersion(versionName, entity?.forceVersion)
        }
        // If entity or a field is null, toString() turns it into the text "null", so the URL and
        // content then carry that word.
        UpdateAppUtils.getInstance()
            .apkUrl(entity?.downloadUrl.toString())
            .updateTitle("v ${entity?.versionCode}")
            .updateContent(entity?.versionMemo.toString())
            .uiConfig(uiConfig)
            .setOnInitUiListener(object : OnInitUiListener {
                override fun onInitUpdateUi(
                    view: View?,
                    updateConfig: UpdateConfig,
                    uiConfig: UiConfig
                ) {

                }
            })
            .setCancelBtnClickListener(object : OnBtnClickListener {//暂不更新
                // Stores true under a key built from today's date, so a check of the same key on
                // the same day can tell the user declined.
                override fun onClick(): Boolean {
                    //记录用户当天点击取消选项,标识为已提醒
                    SpUpdateUtil.putBoolean(CommonUtil.getYearMonthDayKey(), true)
                    return false //默认为true，手动处理需要返回false
                }
            })
            .setUpdateDownloadListener(object : UpdateDownloadListener {//下载状态回调
                // All four download callbacks have empty bodies, so nothing here reacts to
                // progress, completion or errors.
                override fun onStart() {

                }

                override fun onDownload(progress: Int) {
                    //更新下载进度
                }

                override fun onFinish() {
                    //下载完成
                }

                override fun onError(e: Throwable) {
                    //下载失败
                }
            })
            .setOnInitUiListener(object : OnInitUiListener {
                override fun onInitUpdateUi(
                    view: View?,
                    updateConfig: UpdateConfig,
                    uiConfig: UiConfig
                ) {
                    if (view != null && view.findViewById<TextView>(R.id.tv_current_version) != null) {
                        view.findViewById<TextView>(R.id.tv_current_version)?.text = "(v ${entity?.versionCode})"
                    }
                    var adapter = UpdateTipAdapter()
                    // The tips are bound only when versionMemoList is non-null and the view has
                    // recyclerView_tip; otherwise the adapter is left unused.
                    if (entity != null && entity.versionMemoList != null) {
                        adapter.setNewInstance(entity.versionMemoList)
                        if (view != null && view.findViewById<RecyclerView>(R.id.recyclerView_tip) != null) {
                            // Vertical, non-reversed list.
                            view.findViewById<RecyclerView>(R.id.recyclerView_tip).layoutManager =
                                LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
                            view.findViewById<RecyclerView>(R.id.recyclerView_tip).adapter =
                                adapter
                        }
                    }
                }

            })
            .updateConfig(updateConfig)
            .update()
    }
}
