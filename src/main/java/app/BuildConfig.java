package app;

// 构建配置
public final class BuildConfig {
    // 发布版本不开启调试
    public static final boolean DEBUG = false;
}
