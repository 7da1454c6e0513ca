/*
 * Marker type without fields; any instance is interchangeable with another.
 */
package app.audio.model;

public class UserChangeEvent {
}
