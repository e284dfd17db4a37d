/*
 * Stateless helpers for screens. The two scheduler helpers subscribe on io, deliver on the main
 * thread and then bind the stream to the given screen's lifecycle, so it stops with that screen.
 * The toast helpers skip null or empty input and screens that are gone.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.trello.rxlifecycle2.components.support.RxFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Small helpers of the notebook screens: requests run on io and answer on the main thread until
 * the screen goes away; toasts; sizes; the soft keyboard; dates.
 */
object ActivityUtils {

    /**
     * bindToLifecycle ends the stream at the lifecycle event that mirrors the one in which it was
     * subscribed, for example onPause after onResume.
     */
    @JvmStatic
    fun <T> applySchedulersWithLifeCycle(observable: Observable<T>, activity: RxAppCompatActivity): Observable<T> =
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(activity.bindToLifecycle<T>())

    @JvmStatic
    fun <T> applySchedulersWithLifeCycle(observable: Observable<T>, fragment: RxFragment): Observable<T> =
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(fragment.bindToLifecycle<T>())

    @JvmStatic
    fun activityShowToast(activity: Activity?, message: String?) {
        // Nothing is shown for a finishing activity or an empty message.
        if (activity == null || activity.isFinishing || message.isNullOrEmpty()) return
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun fragmentShowToast(fragment: Fragment?, message: String?) {
        // A detached fragment has no context, so the toast is skipped.
        val context: Context = fragment?.context ?: return
        if (message.isNullOrEmpty()) return
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Uses the system display density, not the activity's; adding 0.5 rounds, so 10 dp at density
     * 2.75 gives 27.5 + 0.5, which is 28.
     */
    @JvmStatic
    fun dp2px(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun hideSoftInput(activity: Activity, view: View) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the view's window token, so the view must be attached for the keyboard to hide.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** The time (ms) in the given pattern. */
    @JvmStatic
    fun covert2Date(time: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.CHINA).format(Date(time))
}
