package app.ui.video;

/**
 * 功能开关
 */
public class FeatureFlags {
    
    /**
     * 默认为 true
     */
    public static boolean enabled = true;
}
