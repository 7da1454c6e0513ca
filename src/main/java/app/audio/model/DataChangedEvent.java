/*
 * A bare marker type with no fields; instances differ only by class.
 */
package app.audio.model;

public class DataChangedEvent {
}
