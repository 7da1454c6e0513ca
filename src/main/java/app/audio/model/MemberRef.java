/*
 * Wraps one User reference, stored as given and returned by getUser.
 */
package app.audio.model;

import com.lorvevia.magictalk.data.User;

public class MemberRef {

    public User user;

    public MemberRef(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

}
