package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import java.util.Calendar

/**
 * The daily-practice reminder: its switch (preference IS_EXERCISE in the DelegatesExt store, on when unset) and the daily
 * alarm that broadcasts "<package>.everydayprise.alert" at 20:00 while the switch is on.
 */
object PushSettingsManager {

    const val IS_EXERCISE = "isExercisePush"

    private const val ALERT_ACTION_SUFFIX = ".everydayprise.alert"
    private const val ALERT_HOUR = 20

    /** Sets the daily alarm when the reminder is on, cancels it when off. */
    @JvmStatic
    fun checkAndStartReciteEveryDayPriseAlert(context: Context) {
        val on = context.getSharedPreferences("base_core_share", Context.MODE_PRIVATE)
                .getBoolean(IS_EXERCISE, true)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context.packageName + ALERT_ACTION_SUFFIX).setPackage(context.packageName)
        val pending = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        if (!on) {
            alarmManager.cancel(pending)
            return
        }
        val first = Calendar.getInstance()
        first.set(Calendar.HOUR_OF_DAY, ALERT_HOUR)
        first.set(Calendar.MINUTE, 0)
        first.set(Calendar.SECOND, 0)
        if (first.timeInMillis <= System.currentTimeMillis()) {
            first.add(Calendar.DAY_OF_YEAR, 1)
        }
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, first.timeInMillis, AlarmManager.INTERVAL_DAY, pending)
    }
}
