/*
 * Switches call audio between a Bluetooth headset, a wired headset and the speaker in response to
 * audio broadcasts. Every broadcast first sets MODE_IN_COMMUNICATION. A SCO state update then
 * picks a route in the order Bluetooth, wired, speaker. A second, separate chain handles noisy
 * output, a headset plug, or a Bluetooth headset that is still connected. Any exception is printed
 * and swallowed.
 */
package com.bokecc.sskt.base.common.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.bokecc.common.utils.LogHelper;

/**
 *广播接收器
 */

public class CCBroadcastReceiver extends BroadcastReceiver {
    /**
     * The AudioManager is looked up once and kept for later broadcasts to this instance.
     */
    private AudioManager audioManager;
    @Override
    public void onReceive(Context context, Intent intent) {
        try{
            if(audioManager == null){
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            // The mode is set for every intent, before any action is checked.
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

            if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(intent.getAction())) {
                if(isBluetoothHeadsetConnected()){//优先级最高
                    audioManager.setSpeakerphoneOn(false);
                    LogHelper.log("AudioBroadcastReceiver","蓝牙连接====");
                }else if(audioManager.isWiredHeadsetOn()){//次优先级
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setMicrophoneMute(false);
                    LogHelper.log("AudioBroadcastReceiver","有线耳机连接====");
                }else{//其他情况都没有
                    audioManager.setSpeakerphoneOn(true);
                    audioManager.setMicrophoneMute(false);
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    LogHelper.log("AudioBroadcastReceiver","有限无线耳机都没有连接====");
                }
            }

            // This chain runs even after the SCO block above, so a SCO update with Bluetooth
            // connected also reaches the last branch and starts SCO.
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {//拔出音频输出设备的
                audioManager.setSpeakerphoneOn(true);
                audioManager.setMicrophoneMute(false);
                LogHelper.log("AudioBroadcastReceiver","ACTION_AUDIO_BECOMING_NOISY");
            }else if(Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) && audioManager.isWiredHeadsetOn()){
                audioManager.setSpeakerphoneOn(false);
                audioManager.setMicrophoneMute(false);
                LogHelper.log("AudioBroadcastReceiver","ACTION_HEADSET_PLUG");
            }else if(isBluetoothHeadsetConnected()){
                audioManager.setSpeakerphoneOn(false);
                audioManager.setMicrophoneMute(false);
                audioManager.setBluetoothScoOn(true);
                audioManager.startBluetoothSco();
                LogHelper.log("AudioBroadcastReceiver","isBluetoothHeadsetConnected");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Checks only the headset profile on the default adapter, and returns false when the device
     * has no adapter.
     */
    private boolean isBluetoothHeadsetConnected() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return mBluetoothAdapter != null && BluetoothProfile.STATE_CONNECTED == mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
    }
}
