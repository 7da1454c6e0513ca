/*
 * Read-only holder for an array of AudioModel, which is null until set.
 */
package com.lorvevia.magictalk.data;

import com.lorvevia.magictalk.data.audio.AudioModel;

public class AudioRecord {
    private AudioModel[] audios;

    public AudioModel[] getAudios() {
        return audios;
    }
}
