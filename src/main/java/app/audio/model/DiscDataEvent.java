/*
 * Event holding one flag, readable through the public field or hasData().
 */
package app.audio.model;

public class DiscDataEvent {

    public boolean hasData;

    public DiscDataEvent(boolean hasData) {
        this.hasData = hasData;
    }

    public boolean hasData() {
        return hasData;
    }
}
