/*
 * Read-only holder of a bg_explore string and a list of FriendV3RecommendModel entries, each
 * exposed through a getter with no setter.
 */
package com.lorvevia.magictalk.data.friend.v3;

import java.util.List;

public class FriendV3ConfigModel {
    private String bg_explore;
    private List<FriendV3RecommendModel> recommends;

    public String getBg_explore() {
        return bg_explore;
    }

    public List<FriendV3RecommendModel> getRecommends() {
        return recommends;
    }
}
