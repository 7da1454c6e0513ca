/*
 * Declares nothing, so its instances carry no information of their own.
 */
package app.audio.model;

public class PlaylistChangedEvent {
}
