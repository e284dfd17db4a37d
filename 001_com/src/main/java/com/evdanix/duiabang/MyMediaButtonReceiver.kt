package com.evdanix.duiabang

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.KeyEvent

import com.evdanix.duiba.luntan.voiceplay.DuiaVoicePlayer

/**
 * Media buttons (headset, Bluetooth) for the radio player: play/pause toggles, play plays, pause
 * and stop pause. Only the key-down press counts; nothing happens when no player exists.
 */
class MyMediaButtonReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (Intent.ACTION_MEDIA_BUTTON != intent?.action) return
        val event = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT) ?: return
        if (event.action != KeyEvent.ACTION_DOWN) return
        val player = DuiaVoicePlayer.instance
        val mediaPlayer = player.mediaplayer ?: return
        when (event.keyCode) {
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_HEADSETHOOK ->
                if (mediaPlayer.isPlaying) player.pause() else player.play()
            KeyEvent.KEYCODE_MEDIA_PLAY -> if (!mediaPlayer.isPlaying) player.play()
            KeyEvent.KEYCODE_MEDIA_PAUSE, KeyEvent.KEYCODE_MEDIA_STOP -> if (mediaPlayer.isPlaying) player.pause()
        }
    }
}
