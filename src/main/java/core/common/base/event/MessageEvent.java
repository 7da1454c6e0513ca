/*
 * Wraps one string, set by the constructor; the field stays public and writable.
 */
package core.common.base.event;

public class MessageEvent {

    public String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
