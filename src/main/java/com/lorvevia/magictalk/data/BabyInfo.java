/*
 * Serializable profile holding id, nickname, birthday, gender and avatar URL, all as text. Only
 * the id and the avatar URL have setters.
 */
package com.lorvevia.magictalk.data;

import java.io.Serializable;

public class BabyInfo implements Serializable {
    private String babyid;
    private String nickname;
    private String birthday;
    private String gender;
    private String avatar_url;

    public String getBabyid() {
        return babyid;
    }

    public void setBabyid(String babyid) {
        this.babyid = babyid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getGender() {
        return gender;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }
}
