/*
 * Groups a list of AudioModel with an index, a title and a count, all public and changeable
 * directly or through the three setters.
 */
package app.audio.model;

import com.lorvevia.magictalk.data.audio.AudioModel;

import java.util.List;

public class AudioQueue {
    public List<AudioModel> audios;

    public int index;

    public String title;

    public int count;

    /**
     * The list is kept by reference, and nothing here keeps index inside audios or ties count to
     * audios.size(), so callers must keep them consistent.
     */
    public AudioQueue(List<AudioModel> audios, int index, String title, int count) {
        this.audios = audios;
        this.index = index;
        this.title = title;
        this.count = count;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public void setIndex(int index) {
        this.index = index;
    }


    public void setAudios(List<AudioModel> audios) {
        this.audios = audios;
    }
}
