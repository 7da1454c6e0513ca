/*
 * A memberless class; instances convey meaning only through their type.
 */
package app.core.common.model;

public class ListRefreshEvent {
}
