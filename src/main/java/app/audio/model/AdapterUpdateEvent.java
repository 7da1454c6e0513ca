/*
 * Declares no fields or methods, so every instance is interchangeable with any other.
 */
package app.audio.model;

public class AdapterUpdateEvent {
}
