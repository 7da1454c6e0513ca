/*
 * Holds no state or logic and is useful only as a distinct type.
 */
package app.audio.model;

public class AudioModeChangedEvent {
}
