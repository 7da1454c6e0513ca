/*
 * Holds one public boolean visible that comes from its constructor.
 */
package app.audio.model;

public class VisibilityHolder {
    public boolean visible;

    public VisibilityHolder(boolean visible) {
        this.visible = visible;
    }
}
