/*
 * Holds a shared record of the current source path and search state, reached through the lazily
 * created instance from getInstance. Callers push path entries with addSourcePath and set size,
 * album flag and value through setters that return this for chaining. They read these back one by
 * one, or as one joined string through getSourceToString. clearSourcePath resets all four source
 * fields together, while clearSearchKey resets only the search key and type.
 */
package com.lorvevia.magictalk.util.log.api.source;

import com.lorvevia.magictalk.data.SourceInfo;

import app.StringDecryptor;

import java.util.ArrayList;
import java.util.List;

public class SourceController {

    private final String TAG = SourceController.class.getSimpleName();

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    private String searchType;

    private String searchKey;

    private SourceInfo source = new SourceInfo();

    /**
     * volatile lets the unlocked null check in getInstance see only a fully built instance, which
     * double-checked locking depends on.
     */
    private static volatile SourceController instance = null;


    /**
     * The unlocked check skips locking once the instance exists; the check under the lock makes
     * two racing first calls create just one instance.
     */
    public static SourceController getInstance() {
        if(instance == null) {
            synchronized (SourceController.class) {
                if(instance == null) {
                    instance = new SourceController();
                }
            }
        }

        return instance;
    }

    /**
     * The record gets a fresh list here because addSourcePath, removeSourcePath and
     * clearSourcePath call getSourceLists without a null check.
     */
    public SourceController() {
        source.setSourceLists(new ArrayList<>());
    }

    public SourceController addSourcePath(String url) {
        source.getSourceLists().add(url);

        return this;
    }

    public SourceController removeSourcePath(String url) {
        // List.remove(Object) drops only the first equal entry, so a path added twice remains
        // once.
        source.getSourceLists().remove(url);

        return this;
    }

    public SourceController setSourceSize(int sourceSize) {

        source.setPlaySourceSize(sourceSize);

        return this;
    }

    public SourceController setContainsAlbumList(boolean containsAlbumList) {
        source.setContainsAlbumList(containsAlbumList);

        return this;
    }

    public SourceController setValue(String value) {
        source.setValue(value);

        return this;
    }

    public SourceController clearSourcePath() {
        source.getSourceLists().clear();
        source.setPlaySourceSize(0);
        source.setContainsAlbumList(false);
        source.setValue("");

        return this;
    }



    public void clearSearchKey() {
        searchKey = "";
        searchType = "";

    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public boolean isContainsAlbumList() {
        return source.isContainsAlbumList();

    }
    /**
     * Returns null for a missing or empty list; otherwise it puts the decrypted separator after
     * every entry, the last included, so entries a and b give a, separator, b, separator.
     */
    public String getSourceToString() {

        List<String> sourceLists = source.getSourceLists();

        if(sourceLists == null || sourceLists.size() == 0) {
            return null;
        }

        StringBuilder builder = new StringBuilder();

        for (String s : sourceLists) {
            builder.append(s).append(StringDecryptor.decrypt("Sw=="));
        }
        return builder.toString();
    }

    public List<String> getSourcePath () {
        return source.getSourceLists();
    }

    public int getSourceSize() {

        return source.getPlaySourceSize();
    }

    public String getSourceValue() {
        return source.getValue();
    }
}
