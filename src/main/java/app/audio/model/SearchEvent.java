/*
 * Holds nothing, so a receiver can tell it apart only by class.
 */
package app.audio.model;

public class SearchEvent {
}
