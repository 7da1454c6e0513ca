/*
 * Holds one public String name that is set when the object is constructed.
 */
package app.audio.model;

public class NameHolder {
    public String name;

    public NameHolder(String name) {
        this.name = name;
    }
}
