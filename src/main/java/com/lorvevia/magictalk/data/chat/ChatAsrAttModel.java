/*
 * Speech-recognition connection settings, carried inside ChatCartoonsAttModel and serialized along
 * with it.
 */
package com.lorvevia.magictalk.data.chat;

import java.io.Serializable;

public class ChatAsrAttModel implements Serializable {
    private static final long serialVersionUID = -782805458817943473L;
    public String app_id;
    public String cluster;
    public String address;
    public String url;
    public String token;
}
