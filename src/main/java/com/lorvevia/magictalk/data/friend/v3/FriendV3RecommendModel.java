/*
 * Read-only holder of a uri, background head, image and video strings, a video cover, and a nested
 * list of FriendV3RecommendItemModel entries in rc_items. Each field has a getter and none has a
 * setter.
 */
package com.lorvevia.magictalk.data.friend.v3;

import java.util.List;

public class FriendV3RecommendModel {
    private String uri;
    private String bg_head;
    private String bg_image;
    private String bg_video;
    private String video_cover;
    private List<FriendV3RecommendItemModel> rc_items;

    public String getUri() {
        return uri;
    }

    public String getBg_head() {
        return bg_head;
    }

    public String getBg_image() {
        return bg_image;
    }

    public String getBg_video() {
        return bg_video;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public List<FriendV3RecommendItemModel> getRc_items() {
        return rc_items;
    }
}
