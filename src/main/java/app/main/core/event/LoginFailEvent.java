/*
 * Holds no failure details; it is a field-less marker class.
 */
package app.main.core.event;

public class LoginFailEvent {
}
