/*
 * Carries no data; an instance is distinguishable only by its class.
 */
package app.core.util.event;

public class HistoryRefreshEvent {
}
