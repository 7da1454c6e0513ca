/*
 * Stores lyric text per audio id in the audio_lrc table, one row per id, with plain getters and
 * setters for both columns.
 */
package com.lorvevia.magictalk.data.audio;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "audio_lrc")
public class AudioLrcModel {
    @DatabaseField(id = true, index = true, unique = true)
    private int id;
    @DatabaseField
    private String lrc;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLrc() {
        return lrc;
    }

    public void setLrc(String lrc) {
        this.lrc = lrc;
    }
}
