/*
 * Callback interface delivering an integer code and a message string for ASR speech events.
 */
package app.net.callback;

public interface AsrListener {
    void onASRSpeechMessage(int code, String message);
}
