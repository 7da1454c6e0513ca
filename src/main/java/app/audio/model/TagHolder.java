/*
 * Holds one public String tag that is passed to its constructor.
 */
package app.audio.model;

public class TagHolder {
    public String tag;

    public TagHolder(String tag) {
        this.tag = tag;
    }
}
