/*
 * Declares no members, so its instances carry no data.
 */
package app.audio.model;

public class VolumeEvent {
}
