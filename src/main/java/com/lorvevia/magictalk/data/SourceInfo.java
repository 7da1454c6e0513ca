/*
 * Mutable holder for a list of source strings, a play source count, a flag for whether an album
 * list is included, and a free string value.
 */
package com.lorvevia.magictalk.data;

import java.util.ArrayList;

public class SourceInfo {
    private ArrayList<String> sourceLists;
    /**
     * playSourceSize is stored on its own and is not kept in step with sourceLists.size(), so
     * callers must set both.
     */
    private int playSourceSize;
    private boolean containsAlbumList;
    private String value;

    /**
     * Returns the stored list itself, so changes the caller makes show up here too.
     */
    public ArrayList<String> getSourceLists() {
        return sourceLists;
    }

    public void setSourceLists(ArrayList<String> sourceLists) {
        this.sourceLists = sourceLists;
    }

    public int getPlaySourceSize() {
        return playSourceSize;
    }

    public void setPlaySourceSize(int playSourceSize) {
        this.playSourceSize = playSourceSize;
    }

    public boolean isContainsAlbumList() {
        return containsAlbumList;
    }

    public void setContainsAlbumList(boolean containsAlbumList) {
        this.containsAlbumList = containsAlbumList;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
