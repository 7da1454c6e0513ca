/*
 * Holds the settings for a floating video: icon, id, title, uri and a video id, all as public
 * fields with no methods.
 */
package com.lorvevia.magictalk.data;

public class FloatVideoConfig {
    public String icon;
    public long id;
    public String title;
    public String uri;
    public int video_id;
}
