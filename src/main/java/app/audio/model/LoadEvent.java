/*
 * Empty class with no fields, so it conveys only its type.
 */
package app.audio.model;

public class LoadEvent {
}
