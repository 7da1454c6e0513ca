/*
 * Represents one audio track, parsed from server data and also kept as a row of favorite_audio
 * keyed by the audio id. The owning album is held twice: as a serialized AudioPlaylistModel and as
 * a bare playlistId, and the play check reads whichever is present. isCanPlay combines the album's
 * pay type, the track's free flag, the current user's VIP status and PayRecordManager's purchase
 * records.
 */
package com.lorvevia.magictalk.data.audio;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lorvevia.magictalk.data.PayType;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.pay.PayRecordManager;

import java.io.Serializable;

/**
 * 音频; 收藏的音频存在本地表中
 */
@DatabaseTable(tableName = "favorite_audio")
public class AudioModel implements Serializable {
    private static final long serialVersionUID = 2468013579246801357L;

    @DatabaseField(id = true, index = true, unique = true)
    private int id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String image;
    @DatabaseField
    private String resource;
    @DatabaseField
    private long duration;
    @DatabaseField
    private long totalSize;
    @DatabaseField
    private int download_type;
    /**
     * 单曲是否免费试听, 1 为免费
     */
    @DatabaseField
    private int is_free;
    @DatabaseField
    private String lrc_file_url;
    @DatabaseField
    private int playlistId;
    @DatabaseField
    private long updateTime;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private AudioPlaylistModel playlists;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private AudioModelImgInfo ext;
    /**
     * These search fields have no DatabaseField annotation, so they are not written to the
     * favorites table.
     */
    private String search_id;
    private String ops_request_misc;
    private String request_id;
    private boolean fromDownload;
    /**
     * Because the field is transient, copies restored from Java serialization, such as the one
     * inside a download row, come back false.
     */
    private transient boolean loadFinish;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getResource() {
        return resource;
    }

    public long getDuration() {
        return duration;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public int getDownload_type() {
        return download_type;
    }

    public String getLrc_file_url() {
        return lrc_file_url;
    }

    public int getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(int playlistId) {
        this.playlistId = playlistId;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public AudioPlaylistModel getPlaylists() {
        return playlists;
    }

    public void setPlaylists(AudioPlaylistModel playlists) {
        this.playlists = playlists;
    }

    public AudioModelImgInfo getExt() {
        return ext;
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

    public boolean isFromDownload() {
        return fromDownload;
    }

    public boolean isLoadFinish() {
        return loadFinish;
    }

    public void setLoadFinish(boolean loadFinish) {
        this.loadFinish = loadFinish;
    }

    /**
     * 所在专辑的付费方式
     */
    public PayType getPageType() {
        // Without a nested album the track counts as NORMAL, which makes isCanPlay return true.
        return playlists == null ? PayType.NORMAL : playlists.getPayType();
    }

    public boolean isPayFree() {
        return is_free == 1;
    }

    /**
     * Ignores the track itself and only checks that a current user exists and is VIP.
     */
    public boolean isVipFree() {
        User user = User.getCurrent();
        return user != null && user.isVip();
    }

    /**
     * 免费、试听、已购买或会员可听时可以播放
     */
    public boolean isCanPlay() {
        // Example: an album priced 9.9 with is_vip 1 gives PAY_VIPF. If is_free is 1 the track
        // plays at once. Otherwise it plays when there is a purchase record for the album id or
        // the user is VIP.
        PayType payType = getPageType();
        if (payType == PayType.NORMAL || isPayFree()) {
            return true;
        }
        // The purchase lookup key is the album id as a string, taken from the nested album when
        // present and otherwise from playlistId, which is 0 if never set.
        int albumId = playlists != null ? playlists.getId() : playlistId;
        boolean paid = PayRecordManager.getInstance().hasRecord(String.valueOf(albumId), PayRecordManager.Type.AUDIO);
        switch (payType) {
            case VIP:
                return isVipFree();
            case PAY:
                return paid;
            case PAY_VIPF:
                return paid || isVipFree();
            default:
                return true;
        }
    }
}
