/*
 * A stateless marker whose only information is its own class.
 */
package app.audio.model;

public class PayResultEvent {
}
