/*
 * Body of a chat completion request; every instance is built with two fixed logit_bias entries
 * already in place.
 */
package com.lorvevia.magictalk.data.chat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatRequest {
    public List<ChatMsgRequest> messages;
    public List<ChatMMLFuncModel> tools;
    public String model;
    public boolean stream;
    /**
     * The boxed max_tokens, top_p and temperature can stay null, while the primitive stream is
     * false unless set.
     */
    public Integer max_tokens;

    public Float top_p;
    public Float temperature;

    public Map<Integer, Float> logit_bias;

    public ChatRequest() {
        // Strongly discourage two token ids during generation
        logit_bias = new HashMap<>();
        logit_bias.put(861, -100f);
        logit_bias.put(854, -100f);
    }
}
