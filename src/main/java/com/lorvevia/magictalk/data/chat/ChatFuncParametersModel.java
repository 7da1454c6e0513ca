/*
 * Parameter schema of a function: its type, a map from property name to property, and the required
 * property names.
 */
package com.lorvevia.magictalk.data.chat;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ChatFuncParametersModel implements Serializable {
    public String type;
    public Map<String, ChatFuncPropertiesModel> properties;
    public List<String> required;
}
