package com.lorvevia.magictalk.data.game;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lorvevia.magictalk.data.LocalDatabaseHelper;

import app.StringDecryptor;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * The table name is given explicitly, so renaming the class does not move the stored rows.
 */
@DatabaseTable(tableName = "GameModel")
public class GameModel {

    /**
     * Equals the 0 that the int field source holds in a fresh instance.
     */
    public static final int SOURCE_DOWNLOAD = 0;

    /**
     * Both are set once at class load. getGameLocalPath wraps paths in both, while the file check
     * in getDownloadInfo appends only the suffix.
     */
    public static final String PATH_PREFIX = StringDecryptor.decrypt("");
    public static final String PATH_SUFFIX = StringDecryptor.decrypt("");
    @DatabaseField
    private int source;
    /**
     * Primary key, so createOrUpdate in getDownloadInfo updates the row with this id rather than
     * adding a second one.
     */
    @DatabaseField(id = true, unique = true)
    private String id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String creator;
    @DatabaseField
    private String publisher_name;
    @DatabaseField
    private String copyright_name;
    @DatabaseField
    private float duration;
    @DatabaseField
    private int age_type;
    @DatabaseField
    private String definition;
    @DatabaseField
    private int authorize;
    @DatabaseField
    private int game_count;
    @DatabaseField
    private String icon_url;
    @DatabaseField
    private String round_icon;
    @DatabaseField
    private String image;
    /**
     * Public, unlike the other fields, so it can be read or written directly as well as through
     * its getter and setter.
     */
    @DatabaseField
    public String image_url;
    /**
     * When this is empty, getDownloadInfo deletes the row and isExist returns false.
     */
    @DatabaseField
    private String game_local_path; //本地路径
    @DatabaseField
    private long game_download_size; //下载大小
    @DatabaseField
    private long game_file_size; //文件大小
    @DatabaseField
    private String resource; //下载地址
    @DatabaseField
    private String description;
    @DatabaseField
    private int copyright_type;
    @DatabaseField
    private String orientation;
    @DatabaseField
    private int local_play_count;
    @DatabaseField
    private String reportType;
    @DatabaseField
    private boolean is_finished;
    /**
     * The explicit 0 matches the int default, and ORMLite overwrites it with the stored value when
     * it loads a row.
     */
    @DatabaseField
    private int copyright_sensitive = 0;

    @DatabaseField
    private String version;

    /**
     * Milliseconds from System.currentTimeMillis, rewritten by getDownloadInfo each time it
     * returns a model, so it marks the latest lookup rather than when the row was created.
     */
    @DatabaseField
    private long updateTime;

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isIs_finished() {
        return is_finished;
    }

    public void setIs_finished(boolean is_finished) {
        this.is_finished = is_finished;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getPublisher_name() {
        return publisher_name;
    }

    public void setPublisher_name(String publisher_name) {
        this.publisher_name = publisher_name;
    }

    public String getCopyright_name() {
        return copyright_name;
    }

    public void setCopyright_name(String copyright_name) {
        this.copyright_name = copyright_name;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public int getAge_type() {
        return age_type;
    }

    public void setAge_type(int age_type) {
        this.age_type = age_type;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public int getGame_count() {
        return game_count;
    }

    public void setGame_count(int game_count) {
        this.game_count = game_count;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getRound_icon() {
        return round_icon;
    }

    public void setRound_icon(String round_icon) {
        this.round_icon = round_icon;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getGame_local_path() {
        return game_local_path;
    }

    public void setGame_local_path(String game_local_path) {
        this.game_local_path = game_local_path;
    }

    public long getGame_download_size() {
        return game_download_size;
    }

    public void setGame_download_size(long game_download_size) {
        this.game_download_size = game_download_size;
    }

    public long getGame_file_size() {
        return game_file_size;
    }

    public void setGame_file_size(long game_file_size) {
        this.game_file_size = game_file_size;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getLocal_play_count() {
        return local_play_count;
    }

    public void setLocal_play_count(int local_play_count) {
        this.local_play_count = local_play_count;
    }

    public int getCopyright_type() {
        return copyright_type;
    }

    public void setCopyright_type(int copyright_type) {
        this.copyright_type = copyright_type;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public int getAuthorize() {
        return authorize;
    }

    public void setAuthorize(int authorize) {
        this.authorize = authorize;
    }
    public int getCopyright_sensitive() {
        return copyright_sensitive;
    }

    public void setCopyright_sensitive(int copyright_sensitive) {
        this.copyright_sensitive = copyright_sensitive;
    }

    /**
     * Concatenates prefix, stored path and suffix: prefix P, path x and suffix S give PxS. A null
     * path becomes the text null in the middle, by Java string concatenation.
     */
    public String getGameLocalPath() {
        return PATH_PREFIX + game_local_path + PATH_SUFFIX;
    }

    /**
     * Same wrapping for a path that no model holds, so a caller can build a full path before a row
     * exists.
     */
    public static String getGameLocalPath(String localPath) {
        return PATH_PREFIX + localPath + PATH_SUFFIX;
    }

    /**
     * Returns the stored row for gameID only when it has a local path and its file exists.
     * Otherwise it returns null.
     */
    public static GameModel getDownloadInfo(String gameID) {
        // queryForFieldValues keeps only the rows that match both field-value pairs, and
        // StringDecryptor supplies the column names.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(StringDecryptor.decrypt(""), gameID);
        map.put(StringDecryptor.decrypt(""), true);
        LocalDatabaseHelper helper = LocalDatabaseHelper.getHelper();
        List<GameModel> list = null;
        try {
            // Any query failure is swallowed and leaves list null, so the caller sees the same
            // null as when nothing matches.
            list = helper.getGameDAO().queryForFieldValues(map);
        } catch (Exception e) {

        }
        GameModel model = null;
        // Only the first matching row is considered, and any others are ignored.
        if (list != null && list.size() > 0) {
            model = list.get(0);
            if (model != null) {
                // The row is deleted before null is returned, so a later call with the same gameID
                // matches nothing.
                if (TextUtils.isEmpty(model.getGame_local_path())) {
                    // 没有本地路径的记录直接删除
                    helper.getGameDAO().delete(model);
                    model = null;
                } else if (!(new File(model.getGame_local_path() + GameModel.PATH_SUFFIX)).exists()) {
                    model = null;
                }
            }
        }
        // This runs only for a model that passed both checks. A save failure is swallowed, and the
        // model is still returned with its new updateTime set in memory.
        try {
            if (model != null) {
                model.setUpdateTime(System.currentTimeMillis());
                helper.getGameDAO().createOrUpdate(model);
            }
        } catch (Exception e) {
        }
        return model;
    }

    /**
     * Checks the raw stored path with no prefix or suffix, and File.exists is also true when a
     * directory sits at that path.
     */
    public boolean isExist() {
        if (TextUtils.isEmpty(game_local_path))
            return false;
        File file = new File(game_local_path);
        return file.exists();
    }
}
