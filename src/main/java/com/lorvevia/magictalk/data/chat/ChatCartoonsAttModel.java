/*
 * Groups the llm, asr and tts settings of one character; each part implements Serializable, so the
 * group serializes as a whole.
 */
package com.lorvevia.magictalk.data.chat;

import java.io.Serializable;

public class ChatCartoonsAttModel implements Serializable {

    private static final long serialVersionUID = 1094467555547294477L;

    public ChatLlmAttModel llm;
    public ChatAsrAttModel asr;
    public ChatTtsAttModel tts;
}
