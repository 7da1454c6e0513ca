/*
 * Groups an AudioPlaylistModel with shuffled and repeating flags and a name. Every field is
 * public, set by the constructor, and can be reassigned freely afterwards.
 */
package app.audio.model;

import com.lorvevia.magictalk.data.audio.AudioPlaylistModel;

public class PlaylistEntry {

    public AudioPlaylistModel playlist;

    public boolean shuffled;

    public boolean repeating;

    public String name;

    public PlaylistEntry(AudioPlaylistModel playlist, boolean shuffled, boolean repeating, String name) {
        this.playlist = playlist;
        this.shuffled = shuffled;
        this.repeating = repeating;
        this.name = name;
    }


}
