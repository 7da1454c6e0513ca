/*
 * Empty marker type with nothing to read besides its class.
 */
package app.event;

public class FinishCallEvent {
}
