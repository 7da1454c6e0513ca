/*
 * Declares no members, so every instance is interchangeable.
 */
package app.audio.model;

public class SortEvent {
}
