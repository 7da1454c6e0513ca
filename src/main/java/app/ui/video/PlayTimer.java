/*
 * Adds up play time over spans that start opens; running is cleared only by reset.
 */
package app.ui.video;

/**
 * 播放计时器
 * 
 * 用于统计播放时间
 */
public class PlayTimer {

    public long accumulatedMillis = 0L;

    public boolean running;
    public long startMillis = 0L;

    /**
     * Adds the open span to the total and closes it. Example: start at 1000 ms and a call at 4000
     * ms returns 3000; an immediate second call still returns 3000.
     */
    public long getElapsedMillis() {
        if (startMillis != 0) {
            accumulatedMillis += (System.currentTimeMillis() - startMillis);
        }
        startMillis = 0L;
        return accumulatedMillis;
    }

    public void reset() {
        running = false;
        startMillis = 0L;
        accumulatedMillis = 0L;
    }

    public void start() {
        running = true;
        startMillis = System.currentTimeMillis();
    }
}
