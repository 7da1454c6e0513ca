package com.lorvevia.magictalk.view.lrc;

/**
 * One line of lyrics: the time tag as written, its time in milliseconds and the text.
 */
public class LrcRow implements Comparable<LrcRow> {
    public String strTime;
    public int time;
    public String content;

    public LrcRow(String strTime, int time, String content) {
        this.strTime = strTime;
        this.time = time;
        this.content = content;
    }

    public String getStrTime() {
        return strTime;
    }

    public int getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int compareTo(LrcRow another) {
        return Integer.compare(time, another.time);
    }
}
