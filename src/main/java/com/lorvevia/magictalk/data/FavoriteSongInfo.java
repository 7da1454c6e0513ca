package com.lorvevia.magictalk.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import app.StringDecryptor;

/**
 * ORMLite takes the table name from this annotation when creating and querying the table.
 */
@DatabaseTable(tableName = "FavoriteSongList")
public class FavoriteSongInfo {

    /**
     * Computed once when the class is initialised by calling StringDecryptor.decrypt; it is public
     * and not final, so any code can reassign it.
     */
    public static String TABLE_NAME = StringDecryptor.decrypt("");

    /**
     * 主键，唯一，不能重复
     */
    @DatabaseField(id = true, index = true, unique = true)
    private int id = -1;

    /**
     * 歌曲类型
     */
    @DatabaseField(index = true)
    private int song_type;

    /**
     * 歌曲名称
     */
    @DatabaseField
    private String song_name;

    /**
     * 歌曲年龄段
     */
    @DatabaseField
    private int song_age_type;

    /**
     * 歌曲图片
     */
    @DatabaseField
    private String song_image;

    @DatabaseField
    private String song_image_suffix;

    /**
     * 歌曲链接
     */
    @DatabaseField
    private String song_url;

    /**
     * 歌词链接
     */
    @DatabaseField
    private String song_lyrics_url;

    @DatabaseField
    private int song_copy_right_type;

    /**
     * 版权名称
     */
    @DatabaseField
    private String copyright_name;

    /**
     * 歌曲播放量
     */
    @DatabaseField
    private int song_play_count;

    /**
     * 歌曲状态
     */
    @DatabaseField
    private int song_status;

    /**
     * 爱奇艺文件id
     */
    @DatabaseField
    private String song_iqiyi_fileid;

    /**
     * 歌曲序号
     */
    @DatabaseField
    private int song_index;

    /**
     * ORMLite needs a no-argument constructor to create instances when it reads rows; fields start
     * at their defaults (id -1, numbers 0, strings null) until filled.
     */
    public FavoriteSongInfo() {
    }

    /**
     * Sets every column except song_index, which is left at 0 and must be set separately with
     * setSong_index.
     */
    public FavoriteSongInfo(int id, int song_type, String song_name, int song_age_type, String song_image, String song_image_suffix,
                            String song_url, String song_lyrics_url, int song_copy_right_type, String copyright_name, int song_play_count,
                            int song_status, String song_iqiyi_fileid) {
        this.id = id;
        this.song_type = song_type;
        this.song_name = song_name;
        this.song_age_type = song_age_type;
        this.song_image = song_image;
        this.song_image_suffix = song_image_suffix;
        this.song_url = song_url;
        this.song_lyrics_url = song_lyrics_url;
        this.song_copy_right_type = song_copy_right_type;
        this.copyright_name = copyright_name;
        this.song_play_count = song_play_count;
        this.song_status = song_status;
        this.song_iqiyi_fileid = song_iqiyi_fileid;
    }

    public String getCopyright_name() {
        return copyright_name;
    }

    public int getId() {
        return id;
    }

    public int getSong_age_type() {
        return song_age_type;
    }

    public int getSong_copy_right_type() {
        return song_copy_right_type;
    }

    public String getSong_image() {
        return song_image;
    }

    public String getSong_image_suffix() {
        return song_image_suffix;
    }

    public int getSong_index() {
        return song_index;
    }

    public String getSong_iqiyi_fileid() {
        return song_iqiyi_fileid;
    }

    public String getSong_lyrics_url() {
        return song_lyrics_url;
    }

    public String getSong_name() {
        return song_name;
    }

    public int getSong_play_count() {
        return song_play_count;
    }

    public int getSong_status() {
        return song_status;
    }

    public int getSong_type() {
        return song_type;
    }

    public String getSong_url() {
        return song_url;
    }

    public void setCopyright_name(String copyright_name) {
        this.copyright_name = copyright_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSong_age_type(int song_age_type) {
        this.song_age_type = song_age_type;
    }

    public void setSong_copy_right_type(int song_copy_right_type) {
        this.song_copy_right_type = song_copy_right_type;
    }

    public void setSong_image(String song_image) {
        this.song_image = song_image;
    }

    public void setSong_image_suffix(String song_image_suffix) {
        this.song_image_suffix = song_image_suffix;
    }

    public void setSong_index(int song_index) {
        this.song_index = song_index;
    }

    public void setSong_iqiyi_fileid(String song_iqiyi_fileid) {
        this.song_iqiyi_fileid = song_iqiyi_fileid;
    }

    public void setSong_lyrics_url(String song_lyrics_url) {
        this.song_lyrics_url = song_lyrics_url;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }

    public void setSong_play_count(int song_play_count) {
        this.song_play_count = song_play_count;
    }

    public void setSong_status(int song_status) {
        this.song_status = song_status;
    }

    public void setSong_type(int song_type) {
        this.song_type = song_type;
    }

    public void setSong_url(String song_url) {
        this.song_url = song_url;
    }
}
