/*
 * Records one audio playback for reporting: playlist and audio ids, name, start and end times,
 * duration, end position and an AudioPathModel. filter decides whether a record is recent enough
 * to keep.
 */
package com.lorvevia.magictalk.data;

import java.io.Serializable;

public class PlayReportAudio implements Serializable {
    /**
     * The fixed serialVersionUID keeps records serialized earlier readable after compatible field
     * changes. A non-null audioPathModel must itself be Serializable, or writing the record fails.
     */
    private static final long serialVersionUID = 1756459963730188330L;
    public String playlist_id;
    public String audio_id;
    public long start_time;
    public long end_time;
    public String audio_name;
    private AudioPathModel audioPathModel;
    private long duration;
    private long end_position;

    public boolean filter (){
        // filter treats start_time as seconds and multiplies it by 1000 to compare it with the
        // millisecond clock.
        long fl = (System.currentTimeMillis()-getStart_time()*1000);
        // Keeps records that started between now and 48 hours ago (172,800,000 ms). For example, a
        // start 10 hours ago gives fl = 36,000,000, so the result is true. A start in the future
        // or more than 48 hours back returns false, and exactly 48 hours still passes because the
        // test is strict.
        if (fl>1000*60*60*48|| fl<0)
            return false;
        else return true;

    }

    public AudioPathModel getAudioPathModel() {
        return audioPathModel;
    }

    public void setAudioPathModel(AudioPathModel audioPathModel) {
        this.audioPathModel = audioPathModel;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getEnd_position() {
        return end_position;
    }

    public void setEnd_position(long end_position) {
        this.end_position = end_position;
    }

    public String getPlaylist_id() {
        return playlist_id;
    }

    public void setPlaylist_id(String playlist_id) {
        this.playlist_id = playlist_id;
    }

    public String getAudio_id() {
        return audio_id;
    }

    public void setAudio_id(String audio_id) {
        this.audio_id = audio_id;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public String getAudio_name() {
        return audio_name;
    }

    public void setAudio_name(String audio_name) {
        this.audio_name = audio_name;
    }
}
