/*
 * Empty marker class with no state; only its type is meaningful.
 */
package app.audio.model;

public class PlayerStateEvent {
}
