/*
 * Holds the token string that LoginInfo carries in its session field.
 */
package com.lorvevia.magictalk.ai.api.bean;

import java.io.Serializable;

public class Session implements Serializable {
    public String token;
}
