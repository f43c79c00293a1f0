/*
 * Turns the text scanned from a QR code into navigation: the string is parsed with Gson into a
 * UserInfoEntity, and its type picks the screen to open. Type 1 opens the group QR result screen
 * with groupId, type 2 opens the community circle detail with groupId, and any other type opens
 * the add-friend result screen.
 */
package com.seltavex.topeducation.utils

import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.seltavex.topeducation.business.chat.setting.ChatQRCodeResultActivity
import com.seltavex.topeducation.business.communitycircle.CommunityCircleDetailActivity
import com.seltavex.topeducation.business.friends.AddFriendResultActivity
import com.seltavex.topeducation.business.login.bean.UserInfoEntity

/**
 * 功能描述： 二维码解析类
 */
object QSCodeParseUtil {
    fun codeParse(context: Context, json: String?) {
        try {
            if (!TextUtils.isEmpty(json)) {
                val entity = Gson().fromJson(json, UserInfoEntity::class.java)
                entity?.let {
                    if (entity.type == 1) {//扫码入群
                        ChatQRCodeResultActivity.start(context, "${entity.groupId}")
                    } else if (entity.type == 2) {//扫码进圈
                        CommunityCircleDetailActivity.start(context, "${entity.groupId}")
                    } else {//扫码加好友
                        // The uid goes in through a string template, so a null uid is passed as
                        // the text "null". The second argument is always "1".
                        AddFriendResultActivity.start(context, "${entity.uid}", "1")
                    }
                }
            } else {
                ToastUtils.showShort("二维码识别失败，请重试")
            }
        } catch (e: Exception) {
            // Any exception, such as text that is not valid JSON, ends up here and shows the same
            // toast as empty input, so a bad code never reaches the caller as a crash.
            e.printStackTrace()
            ToastUtils.showShort("二维码识别失败，请重试")
        }
    }
}
