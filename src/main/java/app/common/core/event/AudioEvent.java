/*
 * A plain empty class with no fields, methods or explicit constructor.
 */
package app.common.core.event;

public class AudioEvent {
}
