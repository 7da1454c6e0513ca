/*
 * ORMLite row of the category_album_history table keyed by album_id. It holds one video id, name
 * and image per album and has getters only.
 */
package com.lorvevia.magictalk.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "category_album_history")
public class CategoryAlbumHistory {
    @DatabaseField(id = true, index = true, unique = true)
    private int album_id;
    @DatabaseField
    private int video_id;
    @DatabaseField
    private String album_name;
    @DatabaseField
    private String album_img;

    public int getAlbum_id() {
        return album_id;
    }

    public int getVideo_id() {
        return video_id;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public String getAlbum_img() {
        return album_img;
    }
}
