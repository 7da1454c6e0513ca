/*
 * Persistent model for one video album, mapped by ORMLite to the album table with id as its
 * primary key. Plain fields are columns, and the array and object fields marked SERIALIZABLE are
 * stored as serialized values. search_id, ops_request_misc and request_id have no annotation, so
 * they are never stored. Derived getters choose a cover image by fallback order, parse the
 * comma-separated cached video ids, and classify the pay model from price and is_vip.
 */
package com.lorvevia.magictalk.data;

import android.text.TextUtils;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lorvevia.magictalk.data.video.VideoDownloadInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 视频专辑; 看过或缓存过的专辑存在本地表中
 * relatedVideos 为本专辑已缓存视频的 id, 以逗号分隔; last_Video 为最后观看的视频
 */
@DatabaseTable(tableName = "album")
public class Album implements Serializable {
    /**
     * Fixed value so Java-serialized copies of Album stay readable after compatible field changes.
     */
    private static final long serialVersionUID = -5317913578642130598L;
    private static final String IDS_SEPARATOR = ",";

    @DatabaseField(id = true, index = true, unique = true)
    public int id;
    @DatabaseField
    public String name;
    @DatabaseField
    private String title;
    @DatabaseField
    public String image_url;
    @DatabaseField
    public String icon_gif;
    @DatabaseField
    private String image_ver;
    @DatabaseField
    public String description;
    @DatabaseField
    public int status;
    @DatabaseField
    public String publisher_name;
    @DatabaseField
    public int video_count;
    @DatabaseField
    public long play_count;
    @DatabaseField
    public String icon_url;
    @DatabaseField
    public int album_category_id;
    @DatabaseField
    public int video_index;
    /**
     * Defaults to 0 so a new Album counts as not sensitive until it is set; isCopyright_sensitive
     * returns this raw int.
     */
    @DatabaseField
    public int copyright_sensitive = 0;
    /**
     * Comma-separated video ids as written by setRelatedVideos; getRelatedVideoIds parses this
     * text back into integers.
     */
    @DatabaseField
    public String relatedVideos;
    @DatabaseField
    public long updateTime;
    @DatabaseField
    private int is_vip;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] image_url_corner;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] image_ver_corner;
    @DatabaseField
    private String image_url_origin;
    @DatabaseField
    private String image_ver_origin;
    @DatabaseField
    private String price;
    @DatabaseField
    private String vip_price;
    @DatabaseField
    private String cost;
    @DatabaseField
    private String is_gift;
    @DatabaseField
    private String validity;
    @DatabaseField
    private String expires_at;
    @DatabaseField
    private String uri;
    @DatabaseField
    private String scheme_id;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] scheme_data;
    @DatabaseField
    private String apk_filter;
    /**
     * Written to the column in serialized form; this works because AlbumExtraInfo implements
     * Serializable.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private AlbumExtraInfo ext;
    /**
     * Each BrandStyle holds its own Album array, so this serialized value can contain whole nested
     * albums.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private BrandStyle[] brand_styles;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private VideoDownloadInfo last_Video;
    private String search_id;
    private String ops_request_misc;
    private String request_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getImage_ver() {
        return image_ver;
    }

    public void setImage_ver(String image_ver) {
        this.image_ver = image_ver;
    }

    public String getDescription() {
        return description;
    }

    public int getStatus() {
        return status;
    }

    public int getVideo_count() {
        return video_count;
    }

    public long getPlay_count() {
        return play_count;
    }

    public String getIcon_url() {
        return icon_url;
    }

    /**
     * 是否版权敏感, 1 为敏感
     */
    public int isCopyright_sensitive() {
        return copyright_sensitive;
    }

    public String getRelatedVideos() {
        return relatedVideos;
    }

    public void setRelatedVideos(String relatedVideos) {
        this.relatedVideos = relatedVideos;
    }

    /**
     * 已缓存视频的 id
     */
    public ArrayList<Integer> getRelatedVideoIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        // Null or empty text gives an empty list, never null.
        if (TextUtils.isEmpty(relatedVideos)) {
            return ids;
        }
        // Each piece is trimmed before parsing, so " 12, 7" yields [12, 7]. String.split drops
        // trailing empty pieces. An inner empty or non-numeric piece fails to parse and is
        // skipped, so "3,,x" yields [3].
        for (String part : relatedVideos.split(IDS_SEPARATOR)) {
            try {
                ids.add(Integer.parseInt(part.trim()));
            } catch (NumberFormatException e) {
                // skip a broken id
            }
        }
        return ids;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public String[] getImage_url_corner() {
        return image_url_corner;
    }

    public void setImage_url_corner(String[] image_url_corner) {
        this.image_url_corner = image_url_corner;
    }

    public String[] getImage_ver_corner() {
        return image_ver_corner;
    }

    public void setImage_ver_corner(String[] image_ver_corner) {
        this.image_ver_corner = image_ver_corner;
    }

    public String getImage_url_origin() {
        return image_url_origin;
    }

    public void setImage_url_origin(String image_url_origin) {
        this.image_url_origin = image_url_origin;
    }

    public String getImage_ver_origin() {
        return image_ver_origin;
    }

    public void setImage_ver_origin(String image_ver_origin) {
        this.image_ver_origin = image_ver_origin;
    }

    /**
     * 横图, 原图优先
     */
    public String getNewImageUrl() {
        // An empty origin, not only a null one, falls back to image_url, which may itself be
        // empty.
        return !TextUtils.isEmpty(image_url_origin) ? image_url_origin : image_url;
    }

    /**
     * 竖图, 原图优先
     */
    public String getNewImageVerUrl() {
        return !TextUtils.isEmpty(image_ver_origin) ? image_ver_origin : image_ver;
    }

    /**
     * 有横图用横图, 否则用竖图
     */
    public String getNewImageAllUrl() {
        String url = getNewImageUrl();
        // Full fallback order is image_url_origin, image_url, image_ver_origin, then image_ver.
        // The first non-empty value wins, and the result can still be null or empty if all four
        // are.
        return !TextUtils.isEmpty(url) ? url : getNewImageVerUrl();
    }

    /**
     * 本地列表中显示的封面
     */
    public String getLocalImageUrl() {
        // Delegates entirely, so changing the fallback order in getNewImageAllUrl also changes
        // local list covers.
        return getNewImageAllUrl();
    }

    public String getPrice() {
        return price;
    }

    public String getVip_price() {
        return vip_price;
    }

    public String getCost() {
        return cost;
    }

    public String getIs_gift() {
        return is_gift;
    }

    /**
     * 会员价与原价相同, 没有优惠
     */
    public boolean isNoCheap() {
        // The prices are compared as text, so "10" and "10.0" count as different and give false.
        return TextUtils.isEmpty(vip_price) || vip_price.equals(price);
    }

    /**
     * 有价格为单独购买(会员专辑则会员免费), 否则会员专辑或免费
     */
    public PayType getPayType() {
        boolean priced = false;
        try {
            // A price counts only when it parses to a number above zero. Empty text, "0" and
            // non-numeric text such as "free" all count as unpriced.
            priced = !TextUtils.isEmpty(price) && Double.parseDouble(price) > 0;
        } catch (NumberFormatException e) {
            priced = false;
        }
        if (priced) {
            // Only is_vip == 1 counts as VIP. Price "19.9" gives PAY_VIPF with is_vip 1 and PAY
            // with is_vip 0, while price "0" gives VIP or NORMAL.
            return is_vip == 1 ? PayType.PAY_VIPF : PayType.PAY;
        }
        return is_vip == 1 ? PayType.VIP : PayType.NORMAL;
    }

    public String getValidity() {
        return validity;
    }

    public String getExpires_at() {
        return expires_at;
    }

    public void setExpires_at(String expires_at) {
        this.expires_at = expires_at;
    }

    public String getUri() {
        return uri;
    }

    public String getScheme_id() {
        return scheme_id;
    }

    public void setScheme_id(String scheme_id) {
        this.scheme_id = scheme_id;
    }

    public String[] getScheme_data() {
        return scheme_data;
    }

    public void setScheme_data(String[] scheme_data) {
        this.scheme_data = scheme_data;
    }

    public boolean isSchemeDataEmpty() {
        return scheme_data == null || scheme_data.length == 0;
    }

    public String getApk_filter() {
        return apk_filter;
    }

    public AlbumExtraInfo getExt() {
        return ext;
    }

    public void setBrand_styles(BrandStyle[] brand_styles) {
        this.brand_styles = brand_styles;
    }

    public BrandStyle getFitstBrandStyle() {
        // Returns null for a null or zero-length array; otherwise it always returns element 0.
        return brand_styles == null || brand_styles.length == 0 ? null : brand_styles[0];
    }

    public VideoDownloadInfo getLast_Video() {
        return last_Video;
    }

    public void setLast_Video(VideoDownloadInfo last_Video) {
        this.last_Video = last_Video;
    }

    public String getSearch_id() {
        return search_id;
    }

    public String getOps_request_misc() {
        return ops_request_misc;
    }

    public String getRequest_id() {
        return request_id;
    }
}
