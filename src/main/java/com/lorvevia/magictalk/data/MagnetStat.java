/*
 * Serializable record of a view count and a click count for one item, keyed by magnet_id. equals
 * and hashCode use only the id, so two stats with the same id but different counts are equal, and
 * a HashSet or HashMap keeps just one of them. A null id equals only another null id and hashes to
 * 0.
 */
package com.lorvevia.magictalk.data;

import java.io.Serializable;

public class MagnetStat implements Serializable {

    public String magnet_id;
    public int view;
    public int click;

    public MagnetStat(String id, int view, int click) {
        this.magnet_id = id;
        this.view = view;
        this.click = click;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MagnetStat magnetStat = (MagnetStat) o;

        return magnet_id != null ? magnet_id.equals(magnetStat.magnet_id) : magnetStat.magnet_id == null;
    }

    @Override
    public int hashCode() {
        return magnet_id != null ? magnet_id.hashCode() : 0;
    }

    public int getClick() {
        return click;
    }

    public String getId() {
        return magnet_id;
    }

    public int getView() {
        return view;
    }

    public void setClick(int click) {
        this.click = click;
    }

    /**
     * Changing the id while the object sits in a hash-based collection changes its hash, so later
     * lookups in that collection no longer find it.
     */
    public void setId(String id) {
        this.magnet_id = id;
    }

    public void setView(int view) {
        this.view = view;
    }
}
