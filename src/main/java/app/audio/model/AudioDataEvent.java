/*
 * An empty class with no fields, no explicit constructor and no behavior.
 */
package app.audio.model;

public class AudioDataEvent {
}
