/*
 * Has the same five final fields as TrackInfo, but this constructor takes the index before the
 * title, so argument lists cannot be moved between the two types unchanged.
 */
package app.audio.model;

public class TrackSnapshot {
    public final String title;

    public final int index;

    public final long startTime;

    public final long endTime;

    public final int repeatCount;


    public TrackSnapshot(int index, String title, long startTime, long endTime, int repeatCount) {
        this.title = title;
        this.index = index;
        this.startTime = startTime;
        this.endTime = endTime;
        this.repeatCount = repeatCount;
    }
}
