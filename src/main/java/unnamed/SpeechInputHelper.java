/*
 * Runs one cloud speech recognition session at a time and returns the text through
 * SpeechResultCallback. start mutes the music stream and shows a VolumeDialog, and the listener
 * feeds that dialog volume levels. Partial results are merged until a final one arrives; then the
 * text is delivered, the volume restored and the dialog dismissed. An error or stop takes the same
 * restore-and-dismiss path.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import valtalio.mobile.R;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechInputHelper {

    private Context context;
    private SpeechRecognizer recognizer;
    private SpeechResultCallback resultCallback;

    private VolumeDialog volumeDialog;
    /**
     * Music volume saved by setMuted(false). It starts at 0, so a restore before any save sets the
     * volume to 0.
     */
    private int savedVolume;

    /**
     * Keyed by each result's "sn" in arrival order. A repeated sn replaces its text without
     * changing its position.
     */
    private HashMap<String, String> results = new LinkedHashMap<>();

    public SpeechInputHelper(Context context) {
        this.context = context;
        initRecognizer();
    }

    private void initRecognizer() {
        recognizer = SpeechRecognizer.createRecognizer(context, null);
        recognizer.setParameter("language", "zh_cn");
        recognizer.setParameter("accent", "mandarin ");
        recognizer.setParameter("engine_type", "cloud");
        volumeDialog = new VolumeDialog(context, R.style.speechVolumDialog);
    }

    private RecognizerListener listener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
            volumeDialog.setVolumeLevel(i);
        }

        @Override
        public void onBeginOfSpeech() {
            // Each new utterance starts with an empty set of pieces.
            results.clear();
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean finish) {
            if (recognizerResult != null) {
                handleResult(recognizerResult, finish);
            }
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
        }

        @Override
        public void onError(SpeechError speechError) {
            speechError.getPlainDescription(true);
            setMuted(true);
            volumeDialog.dismiss();
        }
    };

    /**
     * For example, pieces "hello" under sn 1 and " world" under sn 2 join to "hello world". If the
     * JSON cannot be parsed, the piece is stored under a null key, which HashMap allows once.
     */
    private void handleResult(RecognizerResult recognizerResult, boolean finish) {
        String text = SpeechResultParser.parse(recognizerResult.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(recognizerResult.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        results.put(sn, text);

        StringBuilder resultBuffer = new StringBuilder();
        for (String key : results.keySet()) {
            resultBuffer.append(results.get(key));
        }
        // Only a final, non-empty result reaches the callback; any final result restores the volume.
        // setResultCallback must have been called first.
        if (finish) {
            if (resultBuffer.length() != 0) {
                resultCallback.onTextRecognized(resultBuffer.toString());
            }
            setMuted(true);
            volumeDialog.dismiss();
        }
    }

    public void setResultCallback(SpeechResultCallback callback) {
        this.resultCallback = callback;
    }

    public void start() {
        setMuted(false);
        recognizer.startListening(listener);
        volumeDialog.show();
    }

    public void stop() {
        recognizer.stopListening();
        setMuted(true);
        volumeDialog.dismiss();
    }

    /**
     * The argument's name is inverted relative to what it does. true writes savedVolume back to
     * the music stream. false saves the current volume and sets it to 0. Both use a flag that
     * suppresses the sound and vibration that normally accompany a volume change.
     */
    private void setMuted(boolean isMuted) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (isMuted) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        } else {
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        }
    }
}
