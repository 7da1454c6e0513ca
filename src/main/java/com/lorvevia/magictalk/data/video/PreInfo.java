/*
 * Serializable holder of an id, a status and a list of PreItemInfo. VideoModel stores it as a
 * serialized column, so both classes must stay Serializable.
 */
package com.lorvevia.magictalk.data.video;

import java.io.Serializable;
import java.util.List;

public class PreInfo implements Serializable {
    private int id;
    private int status;
    private List<PreItemInfo> item;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public List<PreItemInfo> getItem() {
        return item;
    }
}
