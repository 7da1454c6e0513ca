/*
 * Holds an int progress that the constructor sets and getProgress returns.
 */
package app.audio.model;

public class ProgressHolder {
    public int progress;

    public ProgressHolder(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
