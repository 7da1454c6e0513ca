/*
 * Holds no state and has no methods of its own.
 */
package app.audio.model;

public class StopEvent {
}
