/*
 * Empty class with no fields, so only its type carries meaning.
 */
package app.audio.model;

public class VoiceChangedEvent {
}
