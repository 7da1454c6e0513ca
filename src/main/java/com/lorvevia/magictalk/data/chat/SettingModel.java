/*
 * Holds one key and value string pair, read only through getters.
 */
package com.lorvevia.magictalk.data.chat;

import java.io.Serializable;

public class SettingModel implements Serializable {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
