/*
 * Stateless type with no fields; all instances carry identical information.
 */
package app.base.core.event;

public class PocketDataUpdateEvent {
}
