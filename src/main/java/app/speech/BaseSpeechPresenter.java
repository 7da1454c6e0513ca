/*
 * Abstract base for speech presenters. It declares no members, so subclasses inherit nothing.
 */
package app.speech;

public abstract class BaseSpeechPresenter {
}
