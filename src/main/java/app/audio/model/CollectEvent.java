/*
 * Empty marker type that stores nothing and has no behavior.
 */
package app.audio.model;

public class CollectEvent {
}
