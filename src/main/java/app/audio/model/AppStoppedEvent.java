/*
 * Empty marker class: it carries no data, so only its type matters.
 */
package app.audio.model;

public class AppStoppedEvent {
}
