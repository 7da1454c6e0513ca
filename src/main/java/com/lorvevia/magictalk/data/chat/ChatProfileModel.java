/*
 * Serializable wrapper around a single profile string.
 */
package com.lorvevia.magictalk.data.chat;

import java.io.Serializable;

public class ChatProfileModel implements Serializable {
    public String profile;
}
