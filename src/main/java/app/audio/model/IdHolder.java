/*
 * Holds an int id taken from the constructor and exposed by getId.
 */
package app.audio.model;

public class IdHolder {
    public int id;

    public IdHolder(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
