/*
 * Marker type with no state, so only its type carries meaning.
 */
package app.audio.model;

public class ReportEvent {
}
