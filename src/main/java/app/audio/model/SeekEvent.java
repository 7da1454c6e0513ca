/*
 * An empty type whose instances cannot differ from one another.
 */
package app.audio.model;

public class SeekEvent {
}
