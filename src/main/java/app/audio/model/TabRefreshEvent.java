/*
 * An empty class with only the implicit no-argument constructor.
 */
package app.audio.model;

public class TabRefreshEvent {
}
