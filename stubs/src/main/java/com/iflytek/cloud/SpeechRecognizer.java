// Stand-in for the iFlytek MSC speech recognizer (com.iflytek.cloud, proprietary, not served): there is no
// recognition engine here, so a started session ends at once with a SpeechError "no engine". Members are those the
// app calls.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    /** Error code given when a session is started: no engine is present. */
    public static final int ERROR_NO_ENGINE = 21001;

    private final Map<String, String> parameters = new HashMap<>();
    private boolean listening;
    private boolean destroyed;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer();
    }

    /** Sets (or with null clears) a session parameter. */
    public boolean setParameter(String key, String value) {
        if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    /** Starts a session; the listener hears the begin and, as no engine is present, an error. */
    public int startListening(final RecognizerListener listener) {
        if (destroyed) {
            return ERROR_NO_ENGINE;
        }
        listening = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!listening) {
                    return;
                }
                listening = false;
                listener.onBeginOfSpeech();
                listener.onEndOfSpeech();
                listener.onError(new SpeechError(ERROR_NO_ENGINE, "no speech engine"));
            }
        });
        return 0;
    }

    public boolean isListening() {
        return listening;
    }

    public void stopListening() {
        listening = false;
    }

    public boolean destroy() {
        listening = false;
        destroyed = true;
        return true;
    }
}
