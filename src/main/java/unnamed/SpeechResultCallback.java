/*
 * Receives the final, non-empty text from SpeechInputHelper.
 */
package unnamed;

public interface SpeechResultCallback {

    void onTextRecognized(String text);
}
