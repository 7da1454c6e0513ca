/*
 * Empty class, so its instances hold no data at all.
 */
package app.audio.model;

public class SaveEvent {
}
