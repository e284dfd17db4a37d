/*
 * Logs Wi-Fi and connectivity broadcasts, and notifies the registered observers once the device
 * has gone ten seconds without a connected network. A connectivity broadcast with no active
 * network, or with one that is not connected, calls startTiming, which posts one delayed
 * TimeoutTask. A later connected broadcast sets idle back to true and removes that task. The idle
 * flag is shared by onReceive, startTiming and the task, so a task that still runs after
 * reconnecting returns early. Observers are added and removed under the parent receiver's default
 * key.
 */
package com.bokecc.sskt.base.common.network.OkhttpNet;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Parcelable;

import com.bokecc.sskt.base.common.util.CCLogger;

/**
 * 网络状态接收
 *
 */

public class NetStatusReceive extends ObservableBroadcastReceiver {

    private static final String TAG = "NetStatusReceive";


    /**
     * The no-argument Handler binds to the looper of the thread that builds this receiver, and the
     * timeout task runs on that thread.
     */
    private Handler handler = new Handler();

    private TimeoutTask timeoutTask = new TimeoutTask();

    /**
     * This is true when no timeout countdown is pending, and it stops the task from being posted
     * twice.
     */
    private boolean idle = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // A missing extra, or any state other than enabled or disabled, only skips the log
            // line.
            int wifiSate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            switch (wifiSate) {
                case WifiManager.WIFI_STATE_ENABLED:
                    CCLogger.i(TAG,"WiFi可用");
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    CCLogger.i(TAG,"WiFi不可用");
                    break;
            }
        }

        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            Parcelable parcelableExtra = intent
                    .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (null != parcelableExtra) {
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                NetworkInfo.State state = networkInfo.getState();
                boolean isConnected = state == NetworkInfo.State.CONNECTED;
                if (isConnected) {
                    CCLogger.i(TAG,"WiFi连接成功");
                } else {
                    CCLogger.i(TAG,"WiFi连接失败");
                }
            }
        }

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
            if (activeNetwork != null) {
                if (activeNetwork.isConnected()) {
                    if (activeNetwork.getType()== ConnectivityManager.TYPE_WIFI) {
                        //当前wifi连接可用
                        CCLogger.e(TAG,"当前WiFi连接可用 ");
                    } else if (activeNetwork.getType()==ConnectivityManager.TYPE_MOBILE) {
                        //当前移动网络连接可用
                        CCLogger.e(TAG,"当前移动网络连接可用 ");
                    }
                    // Any connected network resets the countdown, even one that is neither Wi-Fi
                    // nor mobile, so the next loss starts a fresh ten seconds.
                    idle = true;
                    handler.removeCallbacks(timeoutTask);
                }else {
                    startTiming();
                    CCLogger.e(TAG,"当前没有网络连接，请确保你已经打开网络 ");
                }
            }else{
                // A null active network is handled the same as a disconnected one.
                startTiming();
                CCLogger.e(TAG,"当前没有网络连接，请确保你已经打开网络 ");
            }
        }
    }

    public synchronized void startTiming() {
        // A second loss during the countdown does not restart it, so the timeout runs from the
        // first loss.
        if (!idle)//计时器已在计时，不重复计时
            return;
        this.idle = false;
        // 10 * 1000 ms is ten seconds.
        handler.postDelayed(timeoutTask, 10 * 1000);
    }

    private class TimeoutTask implements Runnable {

        @Override
        public void run() {
            // This repeats the idle check in case a reconnect set idle before the task ran.
            if (idle) {
                return;
            }
            CCLogger.i(TAG, "网络断开超时");
            // The no-key overload notifies the observers under every key, not only the default
            // key.
            notifyObservers();
        }
    }

    /**
     * Observers are registered under the default key, which is the only key that
     * unregisterNetStatusReceiver removes from.
     */
    public void registerNetStatusReceiver(NetStatusObserver observer){
        register(observer);
    }

    public void unregisterNetStatusReceiver(NetStatusObserver observer){
        unregister(observer);
    }
}
