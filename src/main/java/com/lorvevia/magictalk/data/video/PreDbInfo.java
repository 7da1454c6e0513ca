/*
 * ORMLite entity for table pre_info: an id primary key, also indexed and unique, and a preDetail
 * text column, both filled only through setters.
 */
package com.lorvevia.magictalk.data.video;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "pre_info")
public class PreDbInfo {
    @DatabaseField(id = true, index = true, unique = true)
    private int id;
    @DatabaseField
    private String preDetail;

    public void setId(int id) {
        this.id = id;
    }

    public void setPreDetail(String preDetail) {
        this.preDetail = preDetail;
    }
}
