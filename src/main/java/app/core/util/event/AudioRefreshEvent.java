/*
 * Empty event class with no payload, fields or custom constructor.
 */
package app.core.util.event;

public class AudioRefreshEvent {
}
