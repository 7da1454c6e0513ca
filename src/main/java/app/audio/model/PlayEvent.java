/*
 * Contains no state, so receivers can only distinguish it by its class.
 */
package app.audio.model;

public class PlayEvent {
}
