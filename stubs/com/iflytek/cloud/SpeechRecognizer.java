// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which needs native code and a cloud
// service and no registry serves. A speech service is not rebuilt: a session begins at once, hears
// nothing for LISTEN_MS (or until stopListening) and ends with SpeechError NO_SPEECH. A test hands
// it what the next session hears with setNextSpeech: those results (the engine's JSON) then come
// through onResult, the last one marked last. Every call comes on the main looper.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    public static final int LISTEN_MS = 1000;
    private static String[] nextSpeech;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private RecognizerListener listener;
    private String[] heard;

    private final Runnable endOfSpeech = new Runnable() {
        @Override
        public void run() {
            RecognizerListener l = listener;
            String[] results = heard;
            listener = null;
            heard = null;
            if (l == null) {
                return;
            }
            l.onEndOfSpeech();
            if (results == null || results.length == 0) {
                l.onError(new SpeechError(SpeechError.NO_SPEECH, "您好像没有说话哦"));
                return;
            }
            for (int i = 0; i < results.length; i++) {
                l.onResult(new RecognizerResult(results[i]), i == results.length - 1);
            }
        }
    };

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        return new SpeechRecognizer();
    }

    /** Test hook, called by tests only: the results (the engine's JSON) the next session hears. */
    public static void setNextSpeech(String... results) {
        nextSpeech = results;
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    public int startListening(final RecognizerListener listener) {
        cancel();
        this.listener = listener;
        heard = nextSpeech;
        nextSpeech = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (SpeechRecognizer.this.listener == listener) {
                    listener.onBeginOfSpeech();
                }
            }
        });
        handler.postDelayed(endOfSpeech, LISTEN_MS);
        return 0;
    }

    public boolean isListening() {
        return listener != null;
    }

    /** Ends the session now; its results or error follow on the main looper. */
    public void stopListening() {
        if (listener != null) {
            handler.removeCallbacks(endOfSpeech);
            handler.post(endOfSpeech);
        }
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        heard = null;
    }

    public boolean destroy() {
        cancel();
        return true;
    }
}
