/*
 * Maps the OrmLite table "song_download", whose only column is its id.
 */
package com.lorvevia.magictalk.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "song_download")
public class SongDownloadInfo {
    /**
     * id = true makes the caller supply the key, unlike a generated id.
     */
    @DatabaseField(id = true)
    private int id;
}
