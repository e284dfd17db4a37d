/*
 * Pauses the shared player and posts MediaPauseEvent when audio is about to become noisy, as on
 * headphone removal; other broadcasts and a missing player are ignored.
 */
package com.evdanix.duiba.luntan.voiceplay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager

import org.greenrobot.eventbus.EventBus

import unnamed.MediaPauseEvent

class HeadsetDetectReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if(AudioManager.ACTION_AUDIO_BECOMING_NOISY==intent?.action){
            DuiaVoicePlayer.instance.mediaplayer?.let {
                it.pause()
                EventBus.getDefault().post(MediaPauseEvent())
            }
        }
    }
}
