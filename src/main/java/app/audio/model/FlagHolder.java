/*
 * Has a single public boolean that stays false until set, and no constructor arguments.
 */
package app.audio.model;

public class FlagHolder {
    public boolean enabled;
}
