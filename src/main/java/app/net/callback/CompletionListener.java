/*
 * Callback that signals only success or failure of a task, carrying no result data.
 */
package app.net.callback;

/**
 * 完成标志回调
 */
public interface CompletionListener {
    void onSuccess();
    void onFailed();
}
