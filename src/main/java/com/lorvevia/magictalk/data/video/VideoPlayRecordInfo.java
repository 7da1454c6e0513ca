/*
 * ORMLite entity for table video_play_record with a single id primary-key column.
 */
package com.lorvevia.magictalk.data.video;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "video_play_record")
public class VideoPlayRecordInfo {
    @DatabaseField(id = true)
    private int id;
}
