/*
 * Conversation setup: avatar, background, mode, system and welcome texts, plus the function
 * schemes offered in it.
 */
package com.lorvevia.magictalk.data.chat;

import java.io.Serializable;
import java.util.List;

public class ChatConversationModel implements Serializable {
    public String avatar;
    public String bg_image;
    public String mode;
    public String system_message;
    public String welcome_message;
    public String welcome_rule;
    public List<ChatFuncSchemeModel> func_scheme;
}
