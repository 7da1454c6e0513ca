/*
 * Event carrying a type string, a count and a tag, all set by the constructor and exposed both as
 * public fields and through getters.
 */
package app.audio.model;

public class SelectionEvent {

    public String type;

    public int count;

    public String tag;

    public SelectionEvent(String type, int count, String tag) {
        this.type = type;
        this.count = count;
        this.tag = tag;
    }

    public String getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public String getTag() {
        return tag;
    }
}
