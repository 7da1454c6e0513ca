/*
 * Request-side function schema with name, description, examples and parameters; it mirrors
 * ChatFuncSchemeModel but is not Serializable.
 */
package com.lorvevia.magictalk.data.chat;

import java.util.List;

public class ChatMMLFuncSchemeModel {
    public String name;
    public String description;
    public List<String> examples;
    public ChatMMLFuncParamModel parameters;
}
