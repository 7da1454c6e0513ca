/*
 * Holds the content of one share action: ids, titles, text, an image given as a URL, a local path
 * or an in-memory Bitmap, a link and a mini program path. It is Serializable, but the Bitmap field
 * is transient, so a copy that went through Java serialization comes back with bitmap null while
 * the image URL and path survive.
 */
package com.lorvevia.magictalk.data;

import android.graphics.Bitmap;

import java.io.Serializable;

public class Share implements Serializable {
    /**
     * id has only a getter, as do imagePath and miniProgramPath, so nothing in this class assigns
     * them.
     */
    private long id;
    private long sId;
    private String title;
    private String momentTitle;
    private String content;
    private String imageUrl;
    private String imagePath;
    private String url;
    private String miniProgramPath;
    /**
     * transient keeps the Bitmap out of the serialized form, since Bitmap does not implement
     * Serializable.
     */
    private transient Bitmap bitmap;

    /**
     * The accessor names follow the field sId letter for letter, which gives getsId and setsId.
     */
    public long getsId() {
        return sId;
    }

    public void setsId(long sId) {
        this.sId = sId;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMomentTitle() {
        return momentTitle;
    }

    public void setMomentTitle(String momentTitle) {
        this.momentTitle = momentTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
