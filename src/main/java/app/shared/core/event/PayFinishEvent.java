/*
 * No payload is attached; the class itself is the only signal.
 */
package app.shared.core.event;

public class PayFinishEvent {
}
