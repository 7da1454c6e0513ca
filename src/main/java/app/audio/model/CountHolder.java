/*
 * Holds one int count passed to the constructor and returned by getCount.
 */
package app.audio.model;

public class CountHolder {

    public int count;

    public CountHolder(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
