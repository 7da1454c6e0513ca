/*
 * Tracks foreground and background transitions by counting activity starts minus stops, and
 * mirrors activity create, pause and destroy into AppManager. When ads are enabled, a start that
 * brings the count to 1 marks the app as foreground and sends an attribution event. A stop that
 * brings the count to 0 marks it as background, posts AppStoppedEvent, stores the stop time and
 * records when the background period began. The callbacks run only once the tracker is registered
 * with the Application.
 */
package app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.util.AppManager;
import com.dalnotra.attribution.AttributionSdk;

import app.audio.model.AppStoppedEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * 应用程序生命周期跟踪器，用于跟踪应用的前后台切换和相关事件
 */
public class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {


    public final Application application; // 应用实例

    // 单例实例
    public static AppLifecycleTracker instance;


    public int activityCount = 0; // 活动页面计数

    public boolean wasInBackground = false; // 是否已退到后台并记录了后台开始时间

    public boolean leftApp = false; // 是否曾经退到后台

    public long backgroundStartTime = 0; // 后台开始时间

    // 存储每个Activity名称及其开始时间的映射
    public final HashMap<String, Long> activityStartTimes = new HashMap<>();

    public boolean inBackground = false; // 记录当前是否在后台

    public boolean adsEnabled; // 广告是否启用

    /**
     * 构造函数
     *
     * @param application 应用实例
     */
    public AppLifecycleTracker(Application application) {
        // A null application fails fast with IllegalStateException.
        if (application == null) {
            throw new IllegalStateException(StringDecryptor.decrypt(""));
        }
        this.application = application;
        // The ad preference is read through AppContext's application, not the one passed in, so
        // AppContext must already hold it.
        adsEnabled = AppPreferences.getInstance(AppContext.getApplication()).isAdEnabled(); // 获取广告是否启用的设置
    }

    /**
     * 获取AppLifecycleTracker的单例实例
     *
     * @param application 应用实例
     * @return AppLifecycleTracker的单例实例
     */
    public static AppLifecycleTracker getInstance(Application application) {
        // The application argument is used only on the first call; later calls return the existing
        // tracker and ignore it.
        if (instance == null) {
            synchronized (AppLifecycleTracker.class) {
                if (instance == null) {
                    instance = new AppLifecycleTracker(application);
                }
            }
        }
        return instance;
    }

    /**
     * 检查广告是否启用
     *
     * @return 是否启用广告
     */
    public final boolean isAdEnabled() {
        // The flag latches true: once enabled it is never re-read, while a false value is re-read
        // from preferences on every call, such as each activity start and stop.
        if (!adsEnabled) {
            adsEnabled = AppPreferences.getInstance(AppContext.getApplication()).isAdEnabled(); // 如果广告未启用，尝试重新获取设置
        }
        return adsEnabled;
    }


    /**
     * 检查当前应用是否在前台
     *
     * @param context 上下文
     * @return 是否在前台
     */
    public boolean isAppOnTop(Context context) {
        ActivityManager m = (ActivityManager) context.getSystemService(StringDecryptor.decrypt(""));
        // Scans up to 100 running tasks and returns true if any task's top or base activity
        // belongs to this package; any exception during the scan gives false.
        List<ActivityManager.RunningTaskInfo> taskList = m.getRunningTasks(100); // 获取正在运行的任务信息
        try {
            String packageName = context.getPackageName(); // 获取当前应用的包名
            for (ActivityManager.RunningTaskInfo task : taskList) {
                if (task.topActivity.getPackageName().equals(packageName)
                        || task.baseActivity.getPackageName().equals(packageName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 获取应用是否曾经退到后台
     *
     * @return 是否离开过应用
     */


    public boolean getLeftApp() {
        return leftApp;
    }

    /**
     * 当Activity被创建时调用
     *
     * @param activity           创建的Activity
     * @param savedInstanceState 保存的实例状态
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        AppManager.getInstance().addActivity(activity); // 添加Activity到管理器
    }

    /**
     * 当Activity被销毁时调用
     *
     * @param activity 销毁的Activity
     */
    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        AppManager.getInstance().removeActivity(activity); // 从管理器移除Activity
    }

    /**
     * 当Activity被暂停时调用
     *
     * @param activity 暂停的Activity
     */
    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        AppManager.getInstance().pauseActivity(activity); // 暂停Activity
    }

    /**
     * 当Activity被启动时调用
     *
     * @param activity 启动的Activity
     */
    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // The count rises on every start, whatever the ad flag, so it stays balanced with the
        // decrement in onActivityStopped. Start times are keyed by simple class name, so two
        // instances of one class share an entry and the later start wins.
        activityCount++; // 增加活动页面计数
        // 存储Activity名称和当前时间
        activityStartTimes.put(activity.getClass().getSimpleName(), System.currentTimeMillis());

        if (isAdEnabled()) { // 如果广告启用
            // This is the first start after a recorded background period: the flag is cleared and
            // the gap is measured in whole seconds, for example 95,400 ms gives 95 s, for
            // comparison with getBackgroundAdInterval.
            if (activityCount == 1 && wasInBackground) { // 如果从后台回到前台
                wasInBackground = false; // 重置状态

                long timeInBackgroundMillis = System.currentTimeMillis() - backgroundStartTime; // 计算后台持续时间
                long timeInBackgroundSeconds = timeInBackgroundMillis / 1000; // 转换为秒

                // Activities implementing AdSplashCancelInterface, and MainNewActivity during
                // full-screen playback, are excluded from the interval check.
                if (!(activity instanceof com.lorvevia.magictalk.base.AdSplashCancelInterface) &&
                        !(activity instanceof com.lorvevia.magictalk.ui.phone.activity.MainNewActivity &&
                                ((com.lorvevia.magictalk.ui.phone.activity.MainNewActivity) activity).isFullScreenPlayback())) {
                    if (timeInBackgroundSeconds > AppPreferences.getInstance(AppContext.getApplication()).getBackgroundAdInterval()) {
                        // 超过间隔时不做处理
                    }
                }
            }

            // Runs on every return to the foreground while ads are enabled, including the very
            // first launch, because activityCount reaches 1 then too.
            if (activityCount == 1) { // 如果当前为第一个活动页面
                inBackground = false; // 设置不在后台
                AttributionSdk.getAttributionManger().trackOnce(StringDecryptor.decrypt("")); // 上报一次归因事件
            }
        }
    }

    /**
     * 当Activity被停止时调用
     *
     * @param activity 停止的Activity
     */
    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // Decrements on every stop; the background handling below also needs ads enabled and the
        // count at 0, meaning no started activities remain.
        activityCount--; // 减少活动页面计数

        if (isAdEnabled() && activityCount == 0) { // 如果广告启用且没有活动页面
            inBackground = true; // 设置进入后台

            String dataName = StringDecryptor.decrypt(""); // 数据名称
            if (activity instanceof UIBaseActivity) { // 如果Activity是UIBaseActivity的实例
                dataName = ((UIBaseActivity) activity).getDataName(); // 获取数据名称
            }

            // The event is posted and the stop time persisted only when a start time exists for
            // this class name; a stop with no recorded start skips both.
            Long elapsed = activityStartTimes.get(activity.getClass().getSimpleName()); // 获取Activity的开始时间
            if (elapsed != null) { // 如果Activity的开始时间存在
                long endTime = System.currentTimeMillis(); // 获取当前时间
                EventBus.getDefault().post(new AppStoppedEvent()); // 发送AppStoppedEvent事件
                AppPreferences.getInstance(application).setAppStopTime(endTime); // 设置应用程序关闭时间
            }

            // The background start time is recorded once per background period, because
            // wasInBackground blocks overwrites until the next foreground start clears it.
            if (!wasInBackground && isAppOnTop(activity)) { // 如果不在后台且应用在顶部
                wasInBackground = true; // 设置进入后台
                backgroundStartTime = System.currentTimeMillis(); // 设置后台开始时间
            }

            // leftApp is only ever set to true in this class, so getLeftApp reports whether the
            // app has gone to the background at least once.
            if (isAppOnTop(activity)) { // 如果应用在顶部
                leftApp = true; // 设置离开了应用
            }
        }
    }

    /**
     * 当Activity状态被保存时调用
     *
     * @param activity 需要保存状态的Activity
     * @param outState 保存的实例状态
     */

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    /**
     * Resume and save-state events need no tracking here.
     */
    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }
}
