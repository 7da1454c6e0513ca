/*
 * Contains nothing, so any instance stands only for its type.
 */
package app.audio.model;

public class CancelEvent {
}
