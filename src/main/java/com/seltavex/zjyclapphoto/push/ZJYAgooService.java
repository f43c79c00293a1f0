/*
 * Receives push callbacks. Only notifications carry app logic: a JSON summary whose msgType is "1"
 * has its message text posted on the default EventBus. The other callbacks only log or do nothing.
 */
package com.seltavex.zjyclapphoto.push;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.seltavex.zjyclapphoto.entity.MessageEvent;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ZJYAgooService extends AliyunMessageIntentService {

    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        LogUtils.e("=======" + summary);
        // A null or empty summary is skipped before parsing.
        if (!TextUtils.isEmpty(summary)) {
            // Parse errors are caught and dropped, so a malformed summary produces no event and no
            // log.
            try {
                PushMsgEntity message = new Gson().fromJson(summary, PushMsgEntity.class);
                if (message != null) {
                    if("1".equals(message.getMsgType())){
                        // Subscribers get the payload under event code 11111007. Messages of any
                        // other type are ignored.
                        EventBus.getDefault().post(new MessageEvent(11111007,message.getMessage()));
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onMessage(Context context, CPushMessage message) {
        // Custom messages are only logged; nothing is posted or stored.
        LogUtils.e("=======" + message.getContent());
    }

    @Override
    protected void onNotificationOpened(Context context, String s, String s1, String s2) {

    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String s, String s1, String s2) {

    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String s, String s1, Map<String, String> map, int i, String s2, String s3) {
        LogUtils.e("=======" + s);
    }

    @Override
    protected void onNotificationRemoved(Context context, String s) {

    }
}
