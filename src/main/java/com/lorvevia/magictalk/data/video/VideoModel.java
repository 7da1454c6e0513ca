/*
 * Describes one video and doubles as the ORMLite row of the favorite_video table, keyed by id.
 * Annotated fields are persisted, with image_corner, Album, PreInfo and Share written as
 * serialized blobs; the fields from reallyIndex on are not columns. isCanPlay decides access from
 * the album's pay type, the is_free flag, the current user's VIP state and PayRecordManager's
 * purchase records, and isLock is its inverse.
 */
package com.lorvevia.magictalk.data.video;

import android.text.TextUtils;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.PayType;
import com.lorvevia.magictalk.data.Share;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.pay.PayRecordManager;

import java.io.Serializable;

/**
 * 视频; 收藏的视频存在本地表中
 */
@DatabaseTable(tableName = "favorite_video")
public class VideoModel implements Serializable {
    /**
     * Fixed serial id; changing it breaks deserializing blobs written with the old value, such as
     * VideoDownloadInfo's stored viewModel.
     */
    private static final long serialVersionUID = 9135792468013579246L;

    @DatabaseField(id = true, index = true, unique = true)
    private int id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String image;
    @DatabaseField
    private String image_origin;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] image_corner;
    @DatabaseField
    private String detail;
    @DatabaseField
    private String resource;
    @DatabaseField
    private String downloadUrl;
    @DatabaseField
    private String local_path;
    @DatabaseField
    private int download_type;
    /**
     * 是否免费试看, 1 为免费
     */
    @DatabaseField
    private int is_free;
    @DatabaseField
    private int playCount;
    @DatabaseField
    private long totalSize;
    @DatabaseField
    private long updateTime;
    /**
     * Album, PreInfo and Share are stored as Java-serialized bytes, so each must stay Serializable
     * for a favorite to be saved.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private Album albums;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private PreInfo vsample;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private Share share;
    /**
     * Starts at -1. This field and the rest below are not database columns, but since they are not
     * transient they still travel through Java serialization.
     */
    private int reallyIndex = -1;
    private boolean isAd;
    private boolean fakeData;
    private boolean recommend;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * 视频封面, 原图优先
     */
    public String getNewImageUrl() {
        // An empty image_origin falls back just like null; if both are empty, image is returned
        // unchanged.
        return !TextUtils.isEmpty(image_origin) ? image_origin : image;
    }

    public String[] getImage_corner() {
        return image_corner;
    }

    public String getDetail() {
        return detail;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }

    public int getDownload_type() {
        return download_type;
    }

    public int getPlayCount() {
        return playCount;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public Album getAlbums() {
        return albums;
    }

    public PreInfo getVsample() {
        return vsample;
    }

    public Share getShare() {
        return share;
    }

    public int getReallyIndex() {
        return reallyIndex;
    }

    public boolean isAd() {
        return isAd;
    }

    public boolean isFakeData() {
        return fakeData;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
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

    /**
     * 所在专辑已购买
     */
    public boolean isPurchase() {
        // Looks up a pay record by the album id as a string, so album 42 checks "42" under VIDEO;
        // without an album it returns false and no lookup happens.
        return albums != null
                && PayRecordManager.getInstance().hasRecord(String.valueOf(albums.getId()), PayRecordManager.Type.VIDEO);
    }

    /**
     * 免费、试看、已购买或会员可看时可以播放
     */
    public boolean isCanPlay() {
        // A video with no album counts as NORMAL and is therefore always playable.
        PayType payType = albums == null ? PayType.NORMAL : albums.getPayType();
        // Normal or free videos return before the current user is even looked up.
        if (payType == PayType.NORMAL || is_free == 1) {
            return true;
        }
        User user = User.getCurrent();
        // No current user counts as non-VIP.
        boolean vip = user != null && user.isVip();
        // For example, PAY_VIPF with a non-VIP user who bought album 7 returns true through
        // isPurchase(), while VIP with the same user returns false.
        switch (payType) {
            case VIP:
                return vip;
            case PAY:
                return isPurchase();
            case PAY_VIPF:
                return isPurchase() || vip;
            // Any pay type not listed above is treated as playable.
            default:
                return true;
        }
    }

    /**
     * Recomputes isCanPlay on each call, so it follows changes to the user's VIP state and
     * purchase records.
     */
    public boolean isLock() {
        return !isCanPlay();
    }
}
