/*
 * Shows a notification only for the alarm action; the stored switch, which is on by default,
 * decides it. On Android O and later the channel is created before posting. The tap opens the list
 * activity of this package, and the fixed id means each alarm replaces the previous reminder.
 */
package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat

/**
 * Receives the daily-practice reminder alarm that PushSettingsManager sets ("<package>.everydayprise.alert")
 * and posts a notification that opens the daily-practice list; nothing is shown once the switch is off.
 */
class EverydayPriseAlertReceiver : BroadcastReceiver() {
    companion object {
        const val CHANNEL_ID = "everydayprise_alert"
        const val NOTIFICATION_ID = 20
        const val LIST_ACTION = "duiabang.intent.action.EverydayPriseListActivity"
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // Broadcasts with any other action, or with no intent, are ignored.
        if (intent?.action != context.packageName + ".everydayprise.alert") return
        val on = context.getSharedPreferences("base_core_share", Context.MODE_PRIVATE)
                .getBoolean(PushSettingsManager.IS_EXERCISE, true)
        if (!on) return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a notification needs an existing channel to be shown; creating one
            // that already exists doesn't make a second channel.
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "每日一练提醒",
                    NotificationManager.IMPORTANCE_DEFAULT))
        }
        // setPackage limits the implicit action to this app; NEW_TASK is needed to start an
        // activity from a receiver context.
        val open = Intent(LIST_ACTION).setPackage(context.packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val content = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle("每日一练")
                .setContentText("今天的每日一练已更新，快来练习吧")
                .setContentIntent(content)
                .setAutoCancel(true)
                .build()
        // Fixed id 20: a new reminder replaces one still shown instead of stacking.
        manager.notify(NOTIFICATION_ID, notification)
    }
}
