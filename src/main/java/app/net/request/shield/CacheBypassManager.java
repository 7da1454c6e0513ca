/*
 * Tracks per URL whether an OkHttp request should skip the HTTP cache, and enforces that by
 * evicting the disk entry and rebuilding the request. forceNetworkIfCached is the entry point: for
 * URLs under COMMON_PATH plus one of several decrypted suffixes it either records the URL as false
 * in the static requestCache map, or, if markAllCached has since flagged it true, evicts the
 * cached response and returns a copy with CacheControl.FORCE_NETWORK. invalidate flips a flagged
 * URL back to false. The flag map is static, so every instance reads and writes the same map.
 */
package app.net.request.shield;

import app.AppContext;
import app.StringDecryptor;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Request;
import okhttp3.internal.cache.DiskLruCache;

/**
 * @Description 该类用于管理Request的缓存策略，
 * 对于启用缓存的请求，会自动添加FORCE_NETWORK标识强制使用网络请求。
 * <p>
 * COMMON_PATH为常用地址的路径或前缀。
 */
public class CacheBypassManager {
    /**
     * Weak reference, so the instance can be collected when nothing else holds it;
     * getOrCreateInstance then builds a new one.
     */
    public static WeakReference<CacheBypassManager> instanceRef = null;
    /**
     * URL string to flag, where true means the next matching request must skip the cache;
     * markAllCached can only flag URLs already present as keys.
     */
    public static Map<String, Boolean> requestCache = null;

    /**
     * Set from getOrCreateInstance on first use, so this static field keeps that instance strongly
     * reachable for getSharedInstance.
     */
    public static class InstanceHolder {
        public static CacheBypassManager instance = CacheBypassManager.getInstance();
    }

    /**
     * Replaces the static map, so creating a new instance discards flags recorded through an
     * earlier one.
     */
    public CacheBypassManager() {
        requestCache = new HashMap<>();
    }

    public static CacheBypassManager getInstance() {
        return CacheBypassManager.getOrCreateInstance();
    }

    public static CacheBypassManager getSharedInstance() {
        return CacheBypassManager.InstanceHolder.instance;
    }

    /**
     * Builds a new instance when none exists yet or the weak reference has been cleared.
     */
    public static CacheBypassManager getOrCreateInstance() {
        if (instanceRef == null || instanceRef.get() == null) {
            instanceRef = new WeakReference<>(new CacheBypassManager());
        }
        return instanceRef.get();
    }

    /**
     * 清除请求对应的缓存
     *
     * @param request 请求
     */
    public final void evictCache(Request request) {
        // Opens a Cache on a subdirectory of the app cache dir with a 1024*1024*20 = 20,971,520
        // byte limit, reads its DiskLruCache field by reflection and removes the entry under
        // Cache.key of the request URL; any failure is swallowed.
        try {
            File cacheDir = new File(AppContext.getApplication().getCacheDir(),
                    StringDecryptor.decrypt(""));
            Cache cache = new Cache(cacheDir, 1024 * 1024 * 20);
            Field field = Cache.class.getDeclaredField(StringDecryptor.decrypt(""));
            field.setAccessible(true);
            DiskLruCache diskLruCache = (DiskLruCache) field.get(cache);
            String key = Cache.key(request.url());
            diskLruCache.remove(key);
        } catch (Exception ignored) {
        }
    }

    /**
     * 判断请求是否已缓存
     *
     * @param url 请求的url
     */
    public final boolean isCached(String url) {
        // A URL absent from the map counts as not cached, and containsKey keeps get from returning
        // null before it is unboxed.
        return requestCache.containsKey(url) && requestCache.get(url);
    }

    /**
     * 标记请求为未使用缓存
     *
     * @param url 请求的url
     */
    public final void markUncached(String url) {
        requestCache.put(url, false);
    }

    /**
     * 标记所有请求为已缓存状态
     */
    public void markAllCached() {
        try {
            // Only existing keys change; putting to an existing HashMap key does not alter its
            // structure, so doing it while iterating keySet does not throw.
            if (requestCache != null && requestCache.size() > 0) {
                for (String key : requestCache.keySet()) {
                    requestCache.put(key, true);
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * 标记请求为使用网络不缓存
     */
    public void invalidate(String url) {
        try {
            // Only turns true into false; an unknown URL is not added to the map.
            if (isCached(url)) {
                markUncached(url);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * 检查是否需要使用网络请求，如果是则设置请求标记为强制使用网络
     */
    public Request forceNetworkIfCached(String COMMON_PATH, Request request) {
        String url = request.url().url().toString();
        // Tests the URL against COMMON_PATH joined with each of seven decrypted suffixes; any
        // other URL is returned unchanged.
        if (url.startsWith(COMMON_PATH + StringDecryptor.decrypt("") ) ||
                url.startsWith(COMMON_PATH + StringDecryptor.decrypt("")) ||
                url.startsWith(COMMON_PATH + StringDecryptor.decrypt("")) ||
                url.startsWith(COMMON_PATH + StringDecryptor.decrypt("")) ||
                url.startsWith(COMMON_PATH + StringDecryptor.decrypt("")) ||
                url.startsWith(COMMON_PATH + StringDecryptor.decrypt("")) ||
                url.startsWith(COMMON_PATH + StringDecryptor.decrypt(""))) {
            // Flagged URL: drop the stored response and rebuild the request with FORCE_NETWORK so
            // OkHttp goes to the server; the flag stays true until invalidate clears it.
            if (isCached(request.url().url().toString())) {
                evictCache(request);
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_NETWORK)
                        .build();
            } else {
                // Unflagged or never-seen URL: record it as false so a later markAllCached can
                // flag it.
                markUncached(request.url().url().toString());
            }
        }
        return request;
    }
}
