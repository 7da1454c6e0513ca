/*
 * No fields or methods; it is usable only as a distinct type.
 */
package app.common.core.model;

public class WebFinishEvent {
}
