/*
 * Play data: a name, a video url, a subtitle url and a list of prompts.
 */
package com.lorvevia.magictalk.data.chat.watch;

import java.util.List;

public class ChatWatchPlayInfoModel {
    public String name;
    public String url;
    public String subtitle;
    public List<ChatWatchPromptModel> prompts;
}
