/*
 * Keeps a single User reference from the constructor and exposes it through getUser.
 */
package app.audio.model;

import com.lorvevia.magictalk.data.User;

public class OwnerRef {

    public User user;

    public OwnerRef(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
