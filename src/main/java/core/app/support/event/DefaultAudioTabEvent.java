/*
 * An empty class: an instance carries no data, only its type.
 */
package core.app.support.event;

public class DefaultAudioTabEvent {
}
