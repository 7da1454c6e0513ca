/*
 * Entry holding an album id, title, square image and link, ordered by its sort value.
 */
package com.lorvevia.magictalk.data;

public class BrandEntranceItem implements Comparable<BrandEntranceItem> {
    private String album_id;
    private String title;
    private String squ_image;
    private String url;
    private int sort;

    /**
     * 按 sort 升序
     */
    @Override
    public int compareTo(BrandEntranceItem other) {
        // Only sort is compared, so items with equal sort tie regardless of their other fields.
        // For example, sort 3 orders before sort 5.
        return Integer.compare(sort, other.sort);
    }

    public String getAlbum_id() {
        return album_id;
    }

    public String getTitle() {
        return title;
    }

    public String getSqu_image() {
        return squ_image;
    }

    public String getUrl() {
        return url;
    }
}
