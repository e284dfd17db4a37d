/*
 * Handles a broadcast whose action is the app package name plus ".qBankOpenZiXun". It reads the
 * QBANK_XN_SOURCE extra, makes a serial number from the current time, stores it in the helper's
 * shared static field, reports it under "tiku_index", then calls startXiaoNengActivity; any other
 * action is only logged.
 */
package com.evdanix.duiabang.receive

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.evdanix.xntongji.XnTongjiUtils
import com.tencent.mars.xlog.Log

import unnamed.CustomerServiceHelper2 as QbankTongJiHelper
import unnamed.startXiaoNengActivity

class QbankZiXunReceive: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        Log.d("QbankZiXunReceive","onReceive action = $action")
        if (action == context.packageName + ".qBankOpenZiXun"){
            val xnSource = intent.getStringExtra("QBANK_XN_SOURCE")
            QbankTongJiHelper.NEWEST_CUSTOMER_SERVICE_SERIAL_NUMBER = XnTongjiUtils.getSerialNumber(context, System.currentTimeMillis().toString())
            val qbankTongJiHelper = QbankTongJiHelper()
            // A missing source extra is reported as an empty string, and the serial passed is the
            // one just stored in the static field.
            qbankTongJiHelper.tongJi("tiku_index",xnSource ?: "",QbankTongJiHelper.NEWEST_CUSTOMER_SERVICE_SERIAL_NUMBER)
            startXiaoNengActivity(context,true)
        }
    }

}
