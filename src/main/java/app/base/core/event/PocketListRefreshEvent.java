/*
 * Declares nothing but the class itself, so only the type conveys meaning.
 */
package app.base.core.event;

public class PocketListRefreshEvent {
}
