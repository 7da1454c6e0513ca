/*
 * Has no fields or logic and serves only as a distinct type.
 */
package app.audio.model;

public class ScrollEvent {
}
