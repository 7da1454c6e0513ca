/*
 * Wraps one AudioModel under the key audio, read through a getter only.
 */
package com.lorvevia.magictalk.data.audio;

public class AudioRecommendModel {
    private AudioModel audio;

    public AudioModel getAudio() {
        return audio;
    }
}
