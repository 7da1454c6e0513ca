/*
 * An empty class that contributes only its type.
 */
package app.audio.model;

public class RefreshEvent {
}
