/*
 * Maps rows of the OrmLite table "shield", each pairing a shieldId with a type string.
 */
package com.lorvevia.magictalk.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "shield")
public class ShieldEntity {
    /**
     * generatedId lets the database assign id on insert, so the two-argument constructor leaves it
     * unset.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * An indexed column, which speeds up queries that filter by shieldId.
     */
    @DatabaseField(index = true)
    private String shieldId;
    @DatabaseField
    private String type;

    /**
     * OrmLite needs a no-argument constructor to build the objects it reads from rows.
     */
    public ShieldEntity() {
    }

    public ShieldEntity(String shieldId, String type) {
        this.shieldId = shieldId;
        this.type = type;
    }

    public String getShieldId() {
        return shieldId;
    }

    public String getType() {
        return type;
    }
}
