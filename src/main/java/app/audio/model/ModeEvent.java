/*
 * An empty type that holds no state and performs no work.
 */
package app.audio.model;

public class ModeEvent {
}
