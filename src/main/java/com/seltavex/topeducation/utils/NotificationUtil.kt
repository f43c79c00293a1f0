/*
 * Posts notifications on one channel, which manager creates on demand on API 26 and later.
 * notification posts tap-to-open messages with ids counting up from 1. sendIconNumNotification
 * keeps a single fixed-id notification for the unread count and cancels it when the count is zero.
 * The object also checks whether notifications are enabled and opens their system settings page.
 */
package com.seltavex.topeducation.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.seltavex.topeducation.R
import com.seltavex.topeducation.app.App

object NotificationUtil {
    private const val CHANNEL_ID = "topeducation_msg"
    private const val BADGE_ID = 1000
    /**
     * notifyId is both the notification id and the PendingIntent request code, so each message
     * keeps its own intent and does not overwrite an earlier one through FLAG_UPDATE_CURRENT.
     */
    private var notifyId = 1

    private fun manager(context: Context): NotificationManager {
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel is created only when the lookup returns null, so later calls reuse the
        // existing channel.
        if (Build.VERSION.SDK_INT >= 26 && nm.getNotificationChannel(CHANNEL_ID) == null) {
            nm.createNotificationChannel(NotificationChannel(CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_DEFAULT))
        }
        return nm
    }

    /** Posts a notification that opens [intent] when tapped. */
    @JvmStatic
    fun notification(context: Context, title: String?, content: String?, intent: Intent) {
        // NEW_TASK lets the intent start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val pending = PendingIntent.getActivity(
            context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(content)
            .setAutoCancel(true)
            .setContentIntent(pending)
            .build()
        manager(context).notify(notifyId++, notification)
    }

    /** The unread count as the app icon badge (a silent notification carrying the number). */
    @JvmStatic
    fun sendIconNumNotification(count: Int) {
        val context = App.getContext()
        val nm = manager(context)
        // A count of zero or less removes the badge notification. Positive counts replace it in
        // place under BADGE_ID.
        if (count <= 0) {
            nm.cancel(BADGE_ID)
            return
        }
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText("您有${count}条未读消息")
            .setNumber(count)
            .setOnlyAlertOnce(true)
            .build()
        nm.notify(BADGE_ID, notification)
    }

    @JvmStatic
    fun areNotificationsEnabled(context: Context?): Boolean =
        NotificationManagerCompat.from(context ?: App.getContext()).areNotificationsEnabled()

    /** Opens the system page of this app's notification settings. */
    @JvmStatic
    fun startNotificationSetting(context: Context?) {
        context ?: return
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
