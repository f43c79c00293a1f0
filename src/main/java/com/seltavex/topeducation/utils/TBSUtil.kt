/*
 * Prepares the Tencent X5 web engine through QbSdk. It applies loader settings, allows the core to
 * download without Wi-Fi, starts environment init with empty callbacks, and registers a download
 * listener before possibly starting a download.
 */
package com.seltavex.topeducation.utils

import android.content.Context
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.TbsDownloader
import com.tencent.smtt.sdk.TbsListener
import com.seltavex.topeducation.widget.MessageEvent
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

/**
 * 功能描述： x5

 */
object TBSUtil {
     fun initTbs(context: Context) {
        val map: MutableMap<String, Any> = HashMap()
        map["use_speedy_classloader"] = true
        map["use_dexloader_service"] = true
        QbSdk.initTbsSettings(map)
        QbSdk.setDownloadWithoutWifi(true)
        QbSdk.initX5Environment(context, object : QbSdk.PreInitCallback {
            override fun onViewInitFinished(b: Boolean) {

            }

            override fun onCoreInitFinished() {

            }
        })

        //监听TBS 下载状态
        QbSdk.setTbsListener(object : TbsListener {
            // Only download completion is reported, as MessageEvent 2001 on the default EventBus.
            // Install and progress callbacks do nothing.
            override fun onDownloadFinish(i: Int) {
                EventBus.getDefault().post(MessageEvent(2001))
            }

            override fun onInstallFinish(i: Int) {

            }

            override fun onDownloadProgress(i: Int) {
            }
        })
        // The listener is registered before this point, so a download started here reports its
        // completion.
        if (TbsDownloader.needDownload(context, TbsDownloader.DOWNLOAD_OVERSEA_TBS)) {
            TbsDownloader.startDownload(context)
        }
    }
}
