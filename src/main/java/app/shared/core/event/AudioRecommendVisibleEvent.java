/*
 * Event carrying one visibility flag, set by the constructor and read through getVisible().
 */
package app.shared.core.event;

public class AudioRecommendVisibleEvent {

    public boolean visible;

    public AudioRecommendVisibleEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }
}
