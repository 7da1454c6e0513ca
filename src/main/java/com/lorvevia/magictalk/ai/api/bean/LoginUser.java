/*
 * User identity inside LoginInfo: a group string, a nickname and a long numeric id.
 */
package com.lorvevia.magictalk.ai.api.bean;

import java.io.Serializable;

public class LoginUser implements Serializable {
    public String group;
    public String nickname;
    public long id;
}
