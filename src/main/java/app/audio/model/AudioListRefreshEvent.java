/*
 * Marker type with no members, so all instances are identical in content.
 */
package app.audio.model;

public class AudioListRefreshEvent {
}
