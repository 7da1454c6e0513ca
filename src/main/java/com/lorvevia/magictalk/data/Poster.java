/*
 * Holds one poster entry: id, name, image and image version, rank, detail, a scheme id with a
 * string array of scheme data, an item id and type, a URL, a jump type, and optional nested
 * ItemBean or Album objects with the target's details. isSchemeDataEmpty lets callers treat
 * missing and zero-length scheme_data the same way. toString prints only name, image and
 * image_ver.
 */
package com.lorvevia.magictalk.data;

import app.StringDecryptor;

public class Poster {

    private int id;
    private String name;
    private String image;
    /**
     * item and album are both optional. Nothing here requires either one or keeps them consistent
     * with item_id and item_type.
     */
    private ItemBean item;
    private Album album;
    private String image_ver;
    private int rank;
    /**
     * video_count is a String here but an int inside ItemBean, so the two are filled and read
     * separately.
     */
    private String video_count;
    private String detail;
    private String scheme_id;
    private int item_id;
    private String item_type;
    private String url;

    /**
     * jumpType is an int that defaults to 0 when never set; no method in this class reads it to
     * choose a target.
     */
    private int jumpType;

    /**
     * May be null or empty, so check isSchemeDataEmpty before indexing it.
     */
    private String[] scheme_data;

    public Album getAlbum() {
        return album;
    }

    public String getDetail() {
        return detail;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getImage_ver() {
        return image_ver;
    }

    public ItemBean getItem() {
        return item;
    }

    public int getItem_id() {
        return item_id;
    }

    public String getItem_type() {
        return item_type;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getName() {
        return name;
    }

    public int getRank() {
        return rank;
    }

    /**
     * Returns the array itself, so writing into it changes this poster's data.
     */
    public String[] getScheme_data() {
        return scheme_data;
    }

    public String getScheme_id() {
        return scheme_id;
    }

    public String getUrl() {
        return url;
    }

    public String getVideo_count() {
        return video_count;
    }

    public boolean isSchemeDataEmpty() {
        // The null test comes first, so length is never read on a null array. For example, null
        // gives true, new String[0] gives true, and a one-element array gives false.
        return scheme_data == null || scheme_data.length == 0;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImage_ver(String image_ver) {
        this.image_ver = image_ver;
    }

    public void setItem(ItemBean item) {
        this.item = item;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setScheme_data(String[] scheme_data) {
        this.scheme_data = scheme_data;
    }

    public void setScheme_id(String scheme_id) {
        this.scheme_id = scheme_id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideo_count(String video_count) {
        this.video_count = video_count;
    }

    @Override
    public String toString() {
        // Builds a short debug string from decrypt results together with name, image and
        // image_ver, in that order. Each of the three fields is followed by a quote, the whole
        // string is closed by a brace, and the other fields are left out.
        return StringDecryptor.decrypt("") +
                name + '\'' +
                StringDecryptor.decrypt("") +
                image + '\'' +
                StringDecryptor.decrypt("") +
                image_ver + '\'' +
                '}';
    }

    public static class ItemBean {

        private int is_vip;
        private int video_count;
        /**
         * erge_img_url, icon_url and image_url are stored independently, and this class chooses no
         * fallback between them.
         */
        private String erge_img_url;
        private String description;
        private int id;
        private int status;
        private int copyright_sensitive;
        private String icon_url;
        /**
         * This image_ver is separate from the one on Poster, and the two are not synced.
         */
        private String image_ver;
        private String name;
        private int sensitive;
        private int play_count;
        /**
         * Typed Object, so whatever shape a mapper produces is stored as-is. Callers must check
         * its runtime type before casting.
         */
        private Object index_recommend;
        private String image_url;
        private int type;
        private String publisher_name;

        public int getCopyright_sensitive() {
            return copyright_sensitive;
        }

        public String getDescription() {
            return description;
        }

        public String getErge_img_url() {
            return erge_img_url;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public int getId() {
            return id;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getImage_ver() {
            return image_ver;
        }

        public Object getIndex_recommend() {
            return index_recommend;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public String getName() {
            return name;
        }

        public int getPlay_count() {
            return play_count;
        }

        public String getPublisher_name() {
            return publisher_name;
        }

        public int getSensitive() {
            return sensitive;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public int getVideo_count() {
            return video_count;
        }

        public void setCopyright_sensitive(int copyright_sensitive) {
            this.copyright_sensitive = copyright_sensitive;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setErge_img_url(String erge_img_url) {
            this.erge_img_url = erge_img_url;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public void setImage_ver(String image_ver) {
            this.image_ver = image_ver;
        }

        public void setIndex_recommend(Object index_recommend) {
            this.index_recommend = index_recommend;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPlay_count(int play_count) {
            this.play_count = play_count;
        }

        public void setPublisher_name(String publisher_name) {
            this.publisher_name = publisher_name;
        }

        public void setSensitive(int sensitive) {
            this.sensitive = sensitive;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setVideo_count(int video_count) {
            this.video_count = video_count;
        }
    }
}
