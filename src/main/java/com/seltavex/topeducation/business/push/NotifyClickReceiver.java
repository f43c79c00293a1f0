/*
 * Opens a RongIM chat when a broadcast arrives, reading the target id, display name and chat type
 * from the intent extras and choosing a private or group conversation from that type.
 */
package com.seltavex.topeducation.business.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class NotifyClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String userId = intent.getStringExtra("targetId");
        // A missing or empty targetId ends the broadcast with no action.
        if (!TextUtils.isEmpty(userId)) {
            String meUserName = intent.getStringExtra("name");
            String conversationType = intent.getStringExtra("chatType");
            // Only the PRIVATE and GROUP type names match, so any other or missing chatType opens
            // nothing; calling equals on the constant keeps a null extra from throwing.
            if (Conversation.ConversationType.PRIVATE.getName().equals(conversationType)) {
                RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, userId, meUserName, null);
            } else if (Conversation.ConversationType.GROUP.getName().equals(conversationType)) {
                RongIM.getInstance().startConversation(context, Conversation.ConversationType.GROUP, userId, meUserName, null);
            }
        }
    }
}
