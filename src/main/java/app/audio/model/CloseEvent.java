/*
 * No fields or methods, so an instance is identified only by its type.
 */
package app.audio.model;

public class CloseEvent {
}
