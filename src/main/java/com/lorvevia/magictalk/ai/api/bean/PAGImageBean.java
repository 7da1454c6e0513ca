/*
 * Tracks a PAGImageView together with a loaded flag; the flag defaults to false, and both are set
 * only through the setters, since the class has no constructor with arguments.
 */
package com.lorvevia.magictalk.ai.api.bean;

import java.io.Serializable;

import org.libpag.PAGImageView;

public class PAGImageBean implements Serializable {
    private PAGImageView pagImageView;
    private boolean isLoaded;

    public PAGImageView getPagImageView() {
        return pagImageView;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setLoaded(boolean loaded) {
        isLoaded = loaded;
    }

    public void setPagImageView(PAGImageView pagImageView) {
        this.pagImageView = pagImageView;
    }
}
