/*
 * Maps the OrmLite table "video_warn_result", which holds only an integer id column that the
 * caller assigns.
 */
package com.lorvevia.magictalk.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "video_warn_result")
public class VideoWarnResultModel {
    @DatabaseField(id = true)
    private int id;
}
