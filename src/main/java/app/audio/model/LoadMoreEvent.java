/*
 * No members are declared, so every instance is the same.
 */
package app.audio.model;

public class LoadMoreEvent {
}
