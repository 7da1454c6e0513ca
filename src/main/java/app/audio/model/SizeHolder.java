/*
 * The constructor always replaces the field initializer of 0 with its own argument.
 */
package app.audio.model;

public class SizeHolder {

    public int size = 0;

    public SizeHolder(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
