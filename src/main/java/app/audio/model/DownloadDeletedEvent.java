/*
 * No fields or methods beyond the default constructor; a pure marker type.
 */
package app.audio.model;

public class DownloadDeletedEvent {
}
