/*
 * Carries one image string, hor_image, and is Serializable because AudioModel stores it as a
 * serialized column.
 */
package com.lorvevia.magictalk.data.audio;

import java.io.Serializable;

public class AudioModelImgInfo implements Serializable {
    private String hor_image;

    public String getHor_image() {
        return hor_image;
    }
}
