/*
 * Declares no fields, so it carries no information beyond its type.
 */
package app.core.common.event;

public class BabyInfoUpdateEvent {
}
