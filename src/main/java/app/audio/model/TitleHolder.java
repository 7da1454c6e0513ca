/*
 * Holds one public String title that is given at construction.
 */
package app.audio.model;

public class TitleHolder {
    public String title;

    public TitleHolder(String title) {
        this.title = title;
    }
}
