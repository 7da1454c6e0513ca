/*
 * Holds one public reqid string and is serializable.
 */
package com.lorvevia.magictalk.ai.api.bean;

import java.io.Serializable;

public class ChatTTSResultModel implements Serializable {

    public String reqid;
}
