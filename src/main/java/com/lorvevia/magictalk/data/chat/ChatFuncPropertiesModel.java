/*
 * One parameter property, described by a type string and a text description.
 */
package com.lorvevia.magictalk.data.chat;

import java.io.Serializable;

public class ChatFuncPropertiesModel implements Serializable {
    public String type;
    public String description;
}
