/*
 * Opens the release version of a fixed WeChat mini program. It builds a launch request and sends
 * it through an API object created for the app ID.
 */
package com.seltavex.topeducation.utils

import android.content.Context
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 功能描述： 微信 相关的跳转
 */
object WechatUtil {
    /**
     * 启动微信小程序
     */
    fun wechatMiniProgram(context: Context) {
        val req = WXLaunchMiniProgram.Req()
        val api =
            WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false)
        req.userName = "YOUR_MINI_PROGRAM_ID"
        //可选打开 开发版，体验版和正式版
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req)
    }
}
