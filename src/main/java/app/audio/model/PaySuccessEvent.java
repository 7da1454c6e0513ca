/*
 * An empty class whose meaning can come only from its type.
 */
package app.audio.model;

public class PaySuccessEvent {
}
