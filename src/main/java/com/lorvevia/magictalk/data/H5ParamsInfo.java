/*
 * Groups the request values handed to an H5 page: authorization, channel, device key, OS, session
 * id, user id, user agent and app version, all as strings. Each accessor reads or writes its field
 * directly, with no defaults, checks or formatting.
 */
package com.lorvevia.magictalk.data;

public class H5ParamsInfo {

    /**
     * Kept as a plain string and returned unchanged by getAuthorization, so the stored value goes
     * to every caller of the getter.
     */
    private String authorization;
    private String channel;
    private String device_key;
    private String os;
    private String sid;
    /**
     * Held as text here, while other beans in this package keep uid as an int, so callers
     * converting between them must parse.
     */
    private String uid;
    private String user_agent;
    private String version;

    public String getAuthorization() {
        return authorization;
    }

    public String getChannel() {
        return channel;
    }

    public String getDevice_key() {
        return device_key;
    }

    public String getOs() {
        return os;
    }

    public String getSid() {
        return sid;
    }

    public String getUid() {
        return uid;
    }

    public String getUser_agent() {
        return user_agent;
    }

    public String getVersion() {
        return version;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDevice_key(String device_key) {
        this.device_key = device_key;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUser_agent(String user_agent) {
        this.user_agent = user_agent;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
