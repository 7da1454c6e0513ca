/*
 * Empty event type; any meaning lies entirely in its class identity.
 */
package app.audio.model;

public class HistoryChangedEvent {
}
