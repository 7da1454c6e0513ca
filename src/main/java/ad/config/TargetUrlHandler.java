/*
 * Singleton that forwards a non-empty target URL to Utility.parseTargetUrl and ignores null or
 * empty ones.
 */
package ad.config;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lorvevia.magictalk.util.Utility;

public class TargetUrlHandler {

    // 唯一实例
    public static TargetUrlHandler instance;

    // 获取单例实例的方法
    public static TargetUrlHandler getInstance() {
        if (null == instance) {
            synchronized (TargetUrlHandler.class) {
                if (null == instance) {
                    instance = new TargetUrlHandler();
                }
            }
        }
        return instance;
    }

    // 解析目标URL的方法
    public void openTargetUrl(Context context, String targetUrl) {
        if (TextUtils.isEmpty(targetUrl)) {
            return;
        }
        // 调用Utility类中的方法进行实际解析操作
        Utility.parseTargetUrl((Activity) context, targetUrl);
    }
}
