/*
 * Holds no data, so only its type can tell a receiver anything.
 */
package app.audio.model;

public class ErrorEvent {
}
