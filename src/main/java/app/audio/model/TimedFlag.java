/*
 * Pairs a millisecond time with a boolean. The constructor always overwrites the field initializer
 * of 0 with its time argument.
 */
package app.audio.model;

public class TimedFlag {

    public long timeMillis = 0;

    public boolean enabled;

    public TimedFlag(long time, boolean enabled) {
        this.timeMillis = time;
        this.enabled = enabled;
    }


    public long getTimeMillis() {
        return timeMillis;
    }


    public boolean getEnabled() {
        return enabled;
    }
}
