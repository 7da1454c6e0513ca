/*
 * Empty class, so only its type conveys anything.
 */
package app.audio.model;

public class SkipEvent {
}
