/*
 * LLM settings for a character; the numeric ones (token limits, temperature, top_p) are strings,
 * so callers must parse them.
 */
package com.lorvevia.magictalk.data.chat;

import java.io.Serializable;

public class ChatLlmAttModel implements Serializable {

    private static final long serialVersionUID = -7043348671429327212L;

    public String mode;
    public String end_max_tokens;
    public String max_tokens;
    public String temperature;
    public String top_p;
    public String system_message;
}
