/*
 * Receives Aliyun push callbacks and, only for displayed notifications, turns the extra type into
 * a local notification whose Intent opens a matching screen. Types 1, 3 and 4 also post a
 * MessageEvent on the default EventBus for any subscribers. Every other callback, including
 * data-only messages in onMessage, has an empty body and does nothing.
 */
package com.seltavex.topeducation.business.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.seltavex.topeducation.business.article.ArticleDetailActivity;
import com.seltavex.topeducation.business.friends.NewFriendListActivity;
import com.seltavex.topeducation.business.msg.CommentAndRelationActivity;
import com.seltavex.topeducation.utils.NotificationUtil;
import com.seltavex.topeducation.widget.MessageEvent;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ZJYAgooService extends AliyunMessageIntentService {

    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
    }

    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // Notifications with an empty or null summary are dropped before extraMap is read.
        if(!TextUtils.isEmpty(summary)){
            // Exceptions, such as a NullPointerException when extraMap itself is null, are caught
            // and printed, so one bad payload does not escape the callback.
            try {
                String type = extraMap.get("type");
                // type is compared as a string; an unknown or missing type falls through every
                // branch and shows nothing.
                if("1".equals(type)){
                    // The event is posted before the notification is shown and carries the summary
                    // with its code.
                    EventBus.getDefault().post(new MessageEvent(3007,summary));
                    NotificationUtil.notification(this, "好友申请",summary,new Intent(context,NewFriendListActivity.class));
                }else if("2".equals(type)){
                    Intent intent = new Intent(context, ArticleDetailActivity.class);
                    // newsId is copied through as a string extra and is null if the payload lacks
                    // it.
                    intent.putExtra("newsId",extraMap.get("newsId"));
                    NotificationUtil.notification(this, "教育圈",summary,intent);
                }else if("3".equals(type) || "4".equals(type)){
                    EventBus.getDefault().post(new MessageEvent(3068));
                    NotificationUtil.notification(this, "教育圈",summary,new Intent(context,CommentAndRelationActivity.class));
                }


            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String s, String s1, Map<String, String> map, int i, String s2, String s3) {

    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String s, String s1, String s2) {

    }

    @Override
    protected void onNotificationOpened(Context context, String s, String s1, String s2) {

    }

    @Override
    protected void onNotificationRemoved(Context context, String s) {

    }

}
