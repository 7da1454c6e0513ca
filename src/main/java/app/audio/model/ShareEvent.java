/*
 * No fields or methods are declared in this empty class.
 */
package app.audio.model;

public class ShareEvent {
}
