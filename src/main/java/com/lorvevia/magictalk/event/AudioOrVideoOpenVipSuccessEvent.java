/*
 * Event carrying the user who opened a VIP membership and whether it was for audio or for video.
 */
package com.lorvevia.magictalk.event;

import com.lorvevia.magictalk.data.User;

public class AudioOrVideoOpenVipSuccessEvent {

    public enum Type {
        AUDIO, VIDEO
    }

    public Type type;

    public User user;

    public AudioOrVideoOpenVipSuccessEvent(Type type, User user) {
        this.type = type;
        this.user = user;
    }

    public Type getType() {
        return type;
    }

    public User getUser() {
        return user;
    }
}
