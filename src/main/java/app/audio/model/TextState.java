/*
 * Pairs a String text with an active flag, which default to null and false.
 */
package app.audio.model;

public class TextState {
    public String text;
    public boolean active;
}
