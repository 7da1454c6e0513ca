/*
 * Has no members, so all of its instances are alike.
 */
package app.audio.model;

public class ReloadEvent {
}
