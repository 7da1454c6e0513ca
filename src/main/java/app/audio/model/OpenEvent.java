/*
 * Marker class with no data, so only its type distinguishes it.
 */
package app.audio.model;

public class OpenEvent {
}
