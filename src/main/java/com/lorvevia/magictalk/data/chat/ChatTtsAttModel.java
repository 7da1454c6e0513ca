/*
 * Text-to-speech connection settings, including voice type and a separate tts_cluster,
 * serializable within the character attributes.
 */
package com.lorvevia.magictalk.data.chat;

import java.io.Serializable;

public class ChatTtsAttModel implements Serializable {

    private static final long serialVersionUID = 2680283723357168100L;

    public String app_id;
    public String cluster;
    public String token;
    public String voice_type;
    public String tts_cluster;
    public String address;
    public String url;
}
