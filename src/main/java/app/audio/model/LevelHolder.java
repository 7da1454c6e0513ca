/*
 * Holds an int level from the constructor, which getLevel reads back.
 */
package app.audio.model;

public class LevelHolder {
    public int level;

    public LevelHolder(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
