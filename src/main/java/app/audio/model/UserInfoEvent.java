/*
 * No members are declared; it is usable purely as a distinct type.
 */
package app.audio.model;

public class UserInfoEvent {
}
