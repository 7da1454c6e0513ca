/*
 * Holds one boolean enabled that the constructor sets and getEnabled returns.
 */
package app.audio.model;

public class SwitchState {

    public boolean enabled;

    public SwitchState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }


}
