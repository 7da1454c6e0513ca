/*
 * Callback interface that reports one outcome as a boolean success flag.
 */
package app.net.callback;

public interface BooleanResultListener {
    void onResult(boolean isSuccess);
}
