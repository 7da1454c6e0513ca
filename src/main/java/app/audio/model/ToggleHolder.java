/*
 * Wraps one boolean enabled from the constructor and reads it back through getEnabled.
 */
package app.audio.model;

public class ToggleHolder {

    public boolean enabled;

    public ToggleHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
