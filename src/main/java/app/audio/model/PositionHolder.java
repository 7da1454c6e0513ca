/*
 * Holds one public int position passed to its constructor.
 */
package app.audio.model;

public class PositionHolder {
    public int position;

    public PositionHolder(int position) {
        this.position = position;
    }
}
