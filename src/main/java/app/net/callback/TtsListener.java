/*
 * Callback delivering a TTS result code, a chunk of audio bytes and an integer state.
 */
package app.net.callback;

public interface TtsListener {
    void onTTSSpeechMessage(int ttsResult, byte[] audioData, int state);
}
