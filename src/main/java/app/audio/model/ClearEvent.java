/*
 * An empty class that holds no values and defines no methods.
 */
package app.audio.model;

public class ClearEvent {
}
