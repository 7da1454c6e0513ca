/*
 * Combines one video string, its cover and a list of recommended categories.
 */
package com.lorvevia.magictalk.data.chat.watch;

import java.util.List;

public class ChatWatchRecommendModel {
    public String explore_video;
    public String explore_video_cover;
    public List<ChatWatchCateModel> recommend;
}
