/*
 * Defines nothing beyond the implicit default constructor and the inherited Object methods.
 */
package app.audio.model;

public class ExitEvent {
}
