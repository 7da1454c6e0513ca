/*
 * Lazily created singleton that returns the Android ID and a client ID for the application
 * context. Neither value is cached here: each getter calls DeviceUtils again.
 */
package app.device.info.core;

import com.lorvevia.magictalk.util.DeviceUtils;

import app.AppContext;

// 设备标识：安卓 ID 和本机生成并保存的客户端 ID
public class DeviceIdentity {
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile DeviceIdentity instance;

    public static DeviceIdentity getInstance() {
        if (instance == null) {
            synchronized (DeviceIdentity.class) {
                if (instance == null) {
                    instance = new DeviceIdentity();
                }
            }
        }
        return instance;
    }

    public String getAid() {
        return DeviceUtils.getAndroidId(AppContext.getApplication());
    }

    public String getClientId() {
        return DeviceUtils.getNewDeviceId(AppContext.getApplication());
    }
}
