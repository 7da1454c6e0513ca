/*
 * Describes one character as a Java-serializable bundle: display fields, status and language,
 * nested llm/asr/tts attributes, partner and riddle settings, conversation, real-time call and
 * prompt texts. Every nested model type here also implements Serializable, so the whole object can
 * go through Java serialization when the lists inside are serializable too.
 */
package com.lorvevia.magictalk.data.chat;

import java.io.Serializable;

public class ChatCartoonsModel implements Serializable {

    private static final long serialVersionUID = 2599005347318636620L;

    public int id;
    public String selected;
    public String name;
    public int status;
    public String language;
    public String avatar;
    public String bg_lottie;
    public String bg_color;
    public String bg_image;
    public String image;
    public String online_time;
    public ChatCartoonsAttModel attributes;
    public ChatPartnerAttModel partner;
    public ChatConversationModel conversation;
    public ChatRtcModel rtc;
    public String riddle_image;
    public ChatPartnerAttModel riddle;
    public ChatCharacterModel character;
    public int support_riddle;

    /**
     * selected is the only field with accessors; every other field is read and written directly.
     */
    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
