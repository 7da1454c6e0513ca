/*
 * Empty marker interface that asks implementers for no methods.
 */
package app.ui.gallery.listener;

public interface BaseCallback {
}
