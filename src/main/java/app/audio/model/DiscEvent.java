/*
 * Carries nothing; an instance signals only by being of this type.
 */
package app.audio.model;

public class DiscEvent {
}
