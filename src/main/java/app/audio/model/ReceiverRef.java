/*
 * Holds one User reference, returned unchanged by getUser.
 */
package app.audio.model;

import com.lorvevia.magictalk.data.User;

public class ReceiverRef {
    public User user;

    public ReceiverRef(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
