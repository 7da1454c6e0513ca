/*
 * Wraps one User, set at construction and read back through getUser.
 */
package app.audio.model;

import com.lorvevia.magictalk.data.User;

public class SenderRef {

    public User user;

    public SenderRef(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
