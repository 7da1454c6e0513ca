/*
 * Wraps one private-mode SharedPreferences file, obtained through the blankj Utils application,
 * behind a lazily created singleton. It also defines the string constants that callers use as
 * keys. get and put choose the typed accessor from the runtime class of the default or value, and
 * put stores other types as their toString. Every write goes through
 * SharedPreferencesCompat.apply. That helper calls Editor.apply by reflection when the method is
 * found and otherwise commits synchronously.
 */
package com.lorvevia.magictalk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;
import app.StringDecryptor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * @desc: SP存储
 */
public final class SPUtils {
    /**
     * Opened once, when the singleton is constructed, and reused by every read and write.
     */
    private SharedPreferences sp = Utils.getApp().getSharedPreferences(StringDecryptor.decrypt(""),
            Context.MODE_PRIVATE);
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private volatile static SPUtils spUtils;
    /**
     * Key constants; the type stored under each key is whatever callers pass to put, and get must
     * be given a default of the same type.
     */
    public static final String ACCOUNT = StringDecryptor.decrypt("");
    public static final String PASSWORD = StringDecryptor.decrypt("");
    public static final String SESSIONID = StringDecryptor.decrypt("");
    public static final String USER = StringDecryptor.decrypt("");
    public static final String TOKEN = StringDecryptor.decrypt("");
    public static final String KEY_OAID_CONTENT = StringDecryptor.decrypt("");
    public static final String KEY_OAID_DOWNLOAD_URL = StringDecryptor.decrypt("");
    public static final String KEY_USER_AGREEMENT = StringDecryptor.decrypt("");
    public static final String KEY_USER_LOGIN = StringDecryptor.decrypt("");
    public static final String KEY_AI_CHAT_CHARACTER_ID = StringDecryptor.decrypt("");
    public static final String DOWNLOAD_TO_SDCARD = StringDecryptor.decrypt("");
    public static final String VALIDITY_ALBUM = StringDecryptor.decrypt("");
    public static final String KEY_AI_CHAT_REMAIN_COUNT = StringDecryptor.decrypt("");
    public static final String KEY_AI_CALL_REMAIN_TIME = StringDecryptor.decrypt("");
    public static final String LAST_ALBUM_PLAY_ID = StringDecryptor.decrypt(""); //上次专辑的ID
    public static final String LAST_ALBUM_PLAY_PROGRESS = StringDecryptor.decrypt(""); //上次专辑播放进度
    public static final String SHOW_MAIN_GUIDE = StringDecryptor.decrypt(""); //是否显示主页引导页
    public static final String SHOW_RIDDLE_GUIDE = StringDecryptor.decrypt("");
    public static final String LAST_ALBUM_VIDEO_QUALITY = StringDecryptor.decrypt("");
    public static final String MICROPHONE_DENIED = StringDecryptor.decrypt("");
    public static final String MICROPHONE_DENIED_WITHOUTASK = StringDecryptor.decrypt("");
    public static final String APP_USE_HINT = StringDecryptor.decrypt("");
    public static final String APP_USE_HINT_TIME = StringDecryptor.decrypt("");
    public static final String REST_TIME_HINT = StringDecryptor.decrypt("");
    public static final String REST_END_TIME = StringDecryptor.decrypt("");
    public static final String APP_CHANNEL = StringDecryptor.decrypt("");
    public static final String EYE_ENABLE = StringDecryptor.decrypt("");
    public static final String APP_UPGRADE_DONT_HINt = StringDecryptor.decrypt("");
    public static final String SELECT_AI_NEW_ROLE = StringDecryptor.decrypt("");
    public static final String LAST_SELECT_AI_ROLE_ID = StringDecryptor.decrypt("");
    public static final String MICROPHONE_CLICK = StringDecryptor.decrypt("");
    public static final String PUSH_CLIENT_ID = StringDecryptor.decrypt(""); //个推clientid
    public static final String FILE_NAME = StringDecryptor.decrypt("");


    public static SPUtils getInstance() {
        if (spUtils == null) {
            synchronized (SPUtils.class) {
                if (spUtils == null) {
                    spUtils = new SPUtils();
                }
            }
        }
        return spUtils;
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public Map<String, ?> getAll() {
        return sp.getAll();
    }

    public Object get(String key, Object defaultObj) {
        try {
            // The class of the default chooses the accessor: a String default reads with
            // getString, an Integer with getInt, and so on. A null or unsupported default, such as
            // a Double, returns null without reading. A stored value of a different type makes
            // SharedPreferences throw ClassCastException, which is caught, printed and also
            // returns null.
            if (defaultObj instanceof String) {
                return sp.getString(key, (String) defaultObj);
            } else if (defaultObj instanceof Integer) {
                return sp.getInt(key, (Integer) defaultObj);
            } else if (defaultObj instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultObj);
            } else if (defaultObj instanceof Float) {
                return sp.getFloat(key, (Float) defaultObj);
            } else if (defaultObj instanceof Long) {
                return sp.getLong(key, (Long) defaultObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void put(String key, Object value) {
        // A null value is ignored rather than removing the key; remove is needed to delete it.
        if (null == value || null == sp) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        try {
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else {
                // Any other type is stored as its toString, so reading it back needs a String
                // default; for example, a Double 1.5 is saved as the string "1.5".
                editor.putString(key, value.toString());
            }
            SharedPreferencesCompat.apply(editor);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void remove(String key) {
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    public void clear() {
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }


    public static class SharedPreferencesCompat {
        /**
         * Resolved once when the nested class loads; null means the lookup failed, and every apply
         * then falls back to commit.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private SharedPreferencesCompat() {
        }

        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> clz = SharedPreferences.Editor.class;
                // Looked up by name with no parameter types, so only a public no-argument method
                // of Editor can match.
                return clz.getMethod(StringDecryptor.decrypt(""));
            } catch (NoSuchMethodException e) {
            }

            return null;
        }

        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    // Returning here skips the commit below; a reflective failure falls through to
                    // commit, so the edit is still written.
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
            editor.commit();
        }
    }
}
