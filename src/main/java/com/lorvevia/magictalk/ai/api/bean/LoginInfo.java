/*
 * Response body for every GPLoginService call, returned directly rather than wrapped in BaseRep.
 * Status code and msg sit at the top level, next to the user, the auth types, the session and the
 * expiry. Each field is public and also has a getter and setter.
 */
package com.lorvevia.magictalk.ai.api.bean;

import java.io.Serializable;
import java.util.List;

public class LoginInfo implements Serializable {
    public int code;
    public String msg;
    public LoginUser user;
    public List<AuthType> authTypes;
    public String type;
    /**
     * Session carries the token string.
     */
    public Session session;
    /**
     * The expiry is kept as an unparsed String, unlike the long expiration in BaseRep.
     */
    public String expireAt;
    public String uuid;

    public List<AuthType> getAuthTypes() {
        return authTypes;
    }

    public int getCode() {
        return code;
    }

    public String getExpireAt() {
        return expireAt;
    }

    public String getMsg() {
        return msg;
    }

    public Session getSession() {
        return session;
    }

    public String getType() {
        return type;
    }

    public LoginUser getUser() {
        return user;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAuthTypes(List<AuthType> authTypes) {
        this.authTypes = authTypes;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setExpireAt(String expireAt) {
        this.expireAt = expireAt;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser(LoginUser user) {
        this.user = user;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
