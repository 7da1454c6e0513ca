/*
 * Has no fields or methods, so every instance is identical.
 */
package app.audio.model;

public class PauseEvent {
}
