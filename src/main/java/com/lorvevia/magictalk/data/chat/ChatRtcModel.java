/*
 * Real-time call settings: a mode and an end rule string.
 */
package com.lorvevia.magictalk.data.chat;

import java.io.Serializable;

public class ChatRtcModel implements Serializable {
    public String mode;
    public String end_rule;
}
