/*
 * Empty marker type with no fields and no behavior.
 */
package app.audio.model;

public class QueueEvent {
}
