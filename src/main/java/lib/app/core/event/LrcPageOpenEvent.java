/*
 * An empty class: an instance carries no data, only its type.
 */
package lib.app.core.event;

public class LrcPageOpenEvent {
}
