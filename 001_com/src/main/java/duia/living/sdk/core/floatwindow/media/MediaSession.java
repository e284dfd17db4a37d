/*
 * Requests and gives up audio focus for music playback through the app context's AudioManager, and
 * remembers whether focus was granted. One shared no-op listener is used, so a focus loss caused
 * by another app does not change hasFocus. abandonAudioFocus passes the same listener that the
 * request registered.
 */
package duia.living.sdk.core.floatwindow.media;

import android.content.Context;
import android.media.AudioManager;

import unnamed.AppContextHolder;

/**
 * Audio focus of the live room's sound while it plays in the floating window.
 */
public final class MediaSession {
    private static final AudioManager.OnAudioFocusChangeListener LISTENER = focusChange -> { };
    private static boolean hasFocus;

    private MediaSession() {
    }

    public static boolean requestAudioFocus() {
        AudioManager am = audioManager();
        if (am == null) {
            return false;
        }
        // Only AUDIOFOCUS_REQUEST_GRANTED counts as having focus; any other result leaves hasFocus
        // false.
        hasFocus = am.requestAudioFocus(LISTENER, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        return hasFocus;
    }

    public static void abandonAudioFocus() {
        AudioManager am = audioManager();
        if (am != null) {
            am.abandonAudioFocus(LISTENER);
        }
        // Cleared even when no AudioManager was found.
        hasFocus = false;
    }

    public static boolean hasFocus() {
        return hasFocus;
    }

    private static AudioManager audioManager() {
        return (AudioManager) AppContextHolder.getContext().getSystemService(Context.AUDIO_SERVICE);
    }
}
