/*
 * Represents an audio album, both as parsed server data and as a row of the audio_history table
 * keyed by album id. The last track heard is kept as a JSON string in last_audio, and getmModel
 * turns it back into an object with Gson when asked. getPayType works out the album's payment mode
 * from price and is_vip. AudioModel relies on that result to decide whether a track may play.
 */
package com.lorvevia.magictalk.data.audio;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lorvevia.magictalk.data.PayType;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 音频专辑(播单); 听过的专辑存在本地历史表中, last_audio 为最后收听音频的 json
 */
@DatabaseTable(tableName = "audio_history")
public class AudioPlaylistModel implements Serializable {
    private static final long serialVersionUID = 1357924680135792468L;

    @DatabaseField(id = true, index = true, unique = true)
    private int id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String title;
    @DatabaseField
    private String description;
    @DatabaseField
    private String image;
    @DatabaseField
    private String cover;
    @DatabaseField
    private String square_image_url;
    @DatabaseField
    private String square_image_url_origin;
    /**
     * Stored with Java serialization as a single blob column.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] square_image_url_corner;
    @DatabaseField
    private int count;
    @DatabaseField
    private int status;
    @DatabaseField
    private int copyright_remind;
    @DatabaseField
    private int is_vip;
    @DatabaseField
    private String price;
    @DatabaseField
    private String vip_price;
    @DatabaseField
    private String cost;
    @DatabaseField
    private String validity;
    @DatabaseField
    private String expires_at;
    @DatabaseField
    private String scheme;
    @DatabaseField
    private String scheme_id;
    /**
     * Neither scheme_data nor recommend has a DatabaseField, so on rows read back from the history
     * table they are null and false.
     */
    private ArrayList<String> scheme_data;
    @DatabaseField
    private String last_audio;
    @DatabaseField
    private long updateTime;
    private boolean recommend;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getCover() {
        return cover;
    }

    public String getSquare_image_url() {
        return square_image_url;
    }

    public String getSquare_image_url_origin() {
        return square_image_url_origin;
    }

    public String[] getSquare_image_url_corner() {
        return square_image_url_corner;
    }

    /**
     * 专辑方图, 原图优先
     */
    public String getNewImageUrl() {
        // An original URL that is null or empty falls back to square_image_url, which may itself
        // be null.
        return !TextUtils.isEmpty(square_image_url_origin) ? square_image_url_origin : square_image_url;
    }

    public int getCount() {
        return count;
    }

    public int getStatus() {
        return status;
    }

    public int getCopyright_remind() {
        return copyright_remind;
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

    public String getValidity() {
        return validity;
    }

    public String getExpires_at() {
        return expires_at;
    }

    public void setExpires_at(String expires_at) {
        this.expires_at = expires_at;
    }

    public String getScheme() {
        return scheme;
    }

    public String getScheme_id() {
        return scheme_id;
    }

    public ArrayList<String> getScheme_data() {
        return scheme_data;
    }

    public void setLast_audio(String last_audio) {
        this.last_audio = last_audio;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    /**
     * 最后收听的音频
     */
    public <T> T getmModel(Class<T> clazz) {
        // Null or empty JSON returns null without calling Gson, so callers such as CacheHelper
        // must handle a null result.
        if (TextUtils.isEmpty(last_audio)) {
            return null;
        }
        try {
            // A new Gson is built on each call. Malformed JSON is caught and also yields null, so
            // a bad value looks the same as no history.
            return new Gson().fromJson(last_audio, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 有价格为单独购买(会员专辑则会员免费), 否则会员专辑或免费
     */
    public PayType getPayType() {
        boolean priced = false;
        try {
            // Example: "12.00" counts as priced, while "0" does not. A non-numeric price such as
            // "free" throws NumberFormatException, which is caught below and treated as unpriced.
            priced = !TextUtils.isEmpty(price) && Double.parseDouble(price) > 0;
        } catch (NumberFormatException e) {
            priced = false;
        }
        if (priced) {
            // Mapping: priced with is_vip 1 gives PAY_VIPF, priced alone gives PAY, unpriced with
            // is_vip 1 gives VIP, and anything else gives NORMAL. Any is_vip value other than 1
            // counts as not VIP.
            return is_vip == 1 ? PayType.PAY_VIPF : PayType.PAY;
        }
        return is_vip == 1 ? PayType.VIP : PayType.NORMAL;
    }
}
