/*
 * Carries no values and defines no methods of its own.
 */
package app.audio.model;

public class RepeatEvent {
}
