/*
 * Carries no data, so a receiver can tell it apart only by its type.
 */
package app.audio.model;

public class AlbumShieldChangedEvent {
}
