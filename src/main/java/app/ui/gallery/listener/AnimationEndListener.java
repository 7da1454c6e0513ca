/*
 * Callback with one no-argument hook, called when an animation finishes.
 */
package app.ui.gallery.listener;

public interface AnimationEndListener {
    void onAnimationEnd();
}
