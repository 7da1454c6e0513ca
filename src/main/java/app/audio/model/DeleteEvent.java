/*
 * Has no members at all, so instances differ only by their class.
 */
package app.audio.model;

public class DeleteEvent {
}
