package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.evdanix.qbank_transfer.QbankTransferConstants

/**
 * The question bank's requests to the host app, sent as its broadcast (package name + QBANK_ACTION)
 * and handled by the host's QbankReceiver.
 */
object LoginBroadcastHelper {
    private const val TYPE_SHARE = 1
    private const val TYPE_CONSULT = 3
    private const val TYPE_LOGIN = 4

    /** Asks the host to open the login page; position is the statistics tag of the entrance. */
    @JvmStatic
    fun sendLoginBroadcast(position: String) {
        send(TYPE_LOGIN, position)
    }

    /** Asks the host to open the consult (customer service) chat; position is where it was asked. */
    @JvmStatic
    fun sendConsultBroadcast(position: String) {
        send(TYPE_CONSULT, position)
    }

    /** Asks the host to open the homework page of the question bank (home module 1). */
    @JvmStatic
    fun sendHomeWorkBroadcast() {
        send(QbankTransferConstants.QBANK_HOMEWORK, "")
    }

    /** Asks the host to open its share sheet; source names what is shared (e.g. SHARE_SOURCE_QBANK_REPORT), for the log. */
    @JvmStatic
    fun sendShareBroadcast(context: Context, source: String) {
        android.util.Log.d("LoginBroadcastHelper", "share $source")
        val bundle = Bundle()
        bundle.putInt(QbankTransferConstants.QBANK_ACTION_TYPE_KEY, TYPE_SHARE)
        val intent = Intent(context.packageName + QbankTransferConstants.QBANK_ACTION)
        intent.putExtras(bundle)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /** Asks the host to share a report picture (imgPath), with the mini-program page to open (appletPath). */
    @JvmStatic
    fun sendShareReportBroadcast(imgPath: String?, appletPath: String) {
        val context = AppContextHolder.getContext()
        val bundle = Bundle()
        bundle.putInt(QbankTransferConstants.QBANK_ACTION_TYPE_KEY, QbankTransferConstants.QBANK_REPORT_SHARE)
        bundle.putString(QbankTransferConstants.QBANK_ACTION_SHARE_IMG, imgPath)
        bundle.putString(QbankTransferConstants.QBANK_ACTION_APPLET_PATH, appletPath)
        val intent = Intent(context.packageName + QbankTransferConstants.QBANK_ACTION)
        intent.putExtras(bundle)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    private fun send(type: Int, position: String) {
        val context = AppContextHolder.getContext()
        val bundle = Bundle()
        bundle.putInt(QbankTransferConstants.QBANK_ACTION_TYPE_KEY, type)
        bundle.putString(QbankTransferConstants.QBANK_ACTION_CONSULT_POSITION, position)
        val intent = Intent(context.packageName + QbankTransferConstants.QBANK_ACTION)
        intent.putExtras(bundle)
        // QbankReceiver is registered with LocalBroadcastManager (ApplicatonDelegate.initNewQbank).
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }
}
