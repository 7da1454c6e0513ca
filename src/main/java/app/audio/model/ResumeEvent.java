/*
 * Declares nothing beyond the implicit default constructor.
 */
package app.audio.model;

public class ResumeEvent {
}
