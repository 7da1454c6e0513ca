/*
 * Marker class carrying no payload and defining no behavior.
 */
package app.audio.model;

public class ShuffleEvent {
}
