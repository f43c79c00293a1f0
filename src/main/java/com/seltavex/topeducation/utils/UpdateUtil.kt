/*
 * Builds and shows the app update dialog from a VersionEntity through the UpdateAppUtils builder.
 * It uses a custom layout with fixed button texts, saves the APK under FileUtil.savePath and sets
 * a force flag from forceVersion. The cancel handler stores the version in preferences and marks
 * the current day's key. The init-UI listener fills in the layout's version label and change list.
 */
package com.seltavex.topeducation.utils

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltavex.topeducation.R
import com.seltavex.topeducation.business.common.UpdateTipAdapter
import com.seltavex.topeducation.entity.VersionEntity
import java.io.File
import listener.OnBtnClickListener
import listener.OnInitUiListener
import listener.UpdateDownloadListener
import model.UiConfig
import model.UpdateConfig
import update.UpdateAppUtils

/**
 * 功能描述： app 更新弹框封装工具
 */
object UpdateUtil {
    fun update(entity: VersionEntity?) {
        val dd = ApkUtil.getVersionName()
        val uiConfig = UiConfig()
        uiConfig.uiType = "CUSTOM"
        uiConfig.customLayoutId = R.layout.dialog_app_update
        uiConfig.cancelBtnText = "暂不更新"
        uiConfig.updateBtnText = "立即更新"
        // Removes any earlier file at the save path before the new download is configured.
        if (FileUtil.isFileExist(FileUtil.savePath)) {
            FileUtil.deleteFile(File(FileUtil.savePath))
        }
        val updateConfig = UpdateConfig()
        updateConfig.apkSavePath = FileUtil.savePath
        updateConfig.apkSaveName = "topEducation_android"
        updateConfig.notifyImgRes = R.mipmap.ic_launcher
        //是否触发强制更新
        if (!TextUtils.isEmpty(entity?.forceVersion)) {
            // Force is set only when CommonUtil.compareVersion(forceVersion, installed version
            // name) returns exactly 1, and any other result sets it false. An empty or null
            // forceVersion skips this and keeps the UpdateConfig default.
            updateConfig.force = 1 == CommonUtil.compareVersion(entity?.forceVersion, dd)
        }
        // With a null entity or null fields, toString() passes the text "null" as the URL or
        // content, and the title becomes "v null".
        UpdateAppUtils.getInstance()
            .apkUrl(entity?.downloadUrl.toString())
            .updateTitle("v " + entity?.versionCode)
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
            .setCancelBtnClickListener(object : OnBtnClickListener {
                override fun onClick(): Boolean {
                    // 当天不再弹框
                    val tag_key = entity?.versionCode.toString()
                    SpUtil.putString(tag_key, entity?.versionCode)
                    SpUpdateUtil.putBoolean(CommonUtil.getYearMonthDayKey(), true)
                    return false
                }
            })
            .setUpdateDownloadListener(object : UpdateDownloadListener {
                override fun onStart() {}
                override fun onDownload(progress: Int) {}
                override fun onError(e: Throwable) {}
                override fun onFinish() {}
            })
            .setOnInitUiListener(object : OnInitUiListener {
                // Runs with the inflated custom layout. It writes the version into
                // tv_current_version and, only when versionMemoList is non-null, shows that list
                // in recyclerView_tip through a vertical UpdateTipAdapter.
                override fun onInitUpdateUi(
                    view: View?,
                    updateConfig: UpdateConfig,
                    uiConfig: UiConfig
                ) {
                    val versionName = view?.findViewById<TextView>(R.id.tv_current_version)
                    versionName?.text = "(v ${entity?.versionCode})"
                    val adapter = UpdateTipAdapter()
                    if (entity?.versionMemoList != null) {
                        adapter.setNewInstance(entity.versionMemoList ?: null)
                        if (view != null) {
                            val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView_tip)
                            recyclerView?.layoutManager =
                                LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)
                            recyclerView?.adapter = adapter
                        }
                    }
                }
            })
            .updateConfig(updateConfig)
            .update()
    }
}
