/*
 * Carries nothing and has no methods apart from the inherited ones.
 */
package app.audio.model;

public class LoadingShowEvent {
}
