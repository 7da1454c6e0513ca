/*
 * Prompt texts for a character, kept as strings and serializable so they travel inside
 * ChatCartoonsModel.
 */
package com.lorvevia.magictalk.data.chat;

import java.io.Serializable;

public class ChatCharacterModel implements Serializable {
    public String content_rule;
    public String profile_message;
    public String env_message;
    public String system_message;
}
