/*
 * Wraps one list of AudioModel in a public field. The constructor stores the caller's list
 * reference itself, so changes made through either side are visible to both.
 */
package app.audio.model;

import com.lorvevia.magictalk.data.audio.AudioModel;

import java.util.List;

public class AudioListHolder {

    public List<AudioModel> audios;

    public AudioListHolder(List<AudioModel> audios) {
        this.audios = audios;
    }

    public List<AudioModel> getAudios() {
        return audios;
    }
}
