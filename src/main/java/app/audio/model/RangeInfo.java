/*
 * Stores start, end and step with two flags. Each of the three constructors fills a different
 * subset of these and leaves the rest at 0 or false.
 */
package app.audio.model;

public class RangeInfo {

    public int start;

    public int end;

    public int step;

    public boolean flagged;

    public boolean active;

    public RangeInfo(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getStep() {
        return step;
    }

    public boolean getActive() {
        return active;
    }

    public boolean getFlagged() {
        return flagged;
    }


    public RangeInfo(int start, boolean active, int end) {
        this.active = active;
        this.start = start;
        this.end = end;
    }

    /**
     * For example, new RangeInfo(5, 2, true) sets start to 5, step to 2 and flagged to true, while
     * end stays 0 and active stays false.
     */
    public RangeInfo(int start, int step, boolean flagged) {
        this.start = start;
        this.step = step;
        this.flagged = flagged;
    }

}
