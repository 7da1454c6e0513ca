/*
 * Parameter block of a request-side function schema: type, property map keyed by name, and
 * required names.
 */
package com.lorvevia.magictalk.data.chat;

import java.util.List;
import java.util.Map;

public class ChatMMLFuncParamModel {
    public String type;
    public Map<String, ChatMMLFuncPropModel> properties;
    public List<String> required;
}
