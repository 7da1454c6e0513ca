/*
 * Declares a no-argument callback for signalling success.
 */
package ad.config;

public interface SuccessCallback {

    // 定义一个方法，用于处理成功回调
    void onSuccess();
}
