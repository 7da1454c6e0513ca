/*
 * ORMLite entity for table kala_work_download; its only column is the id primary key.
 */
package com.lorvevia.magictalk.data.kala;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "kala_work_download")
public class KaLaWorkDownloadModel {
    @DatabaseField(id = true)
    private int id;
}
