/*
 * Signing headers: @SerializedName maps sha and data to the X-Content-Sha256 and X-Date keys,
 * while Authorization keeps its field name.
 */
package com.lorvevia.magictalk.data.chat;

import com.google.gson.annotations.SerializedName;

public class ChatSingModel {
    @SerializedName("X-Content-Sha256")
    public String sha;
    @SerializedName("X-Date")
    public String data;
    public String Authorization;
}
