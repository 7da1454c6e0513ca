/*
 * Converts between Java objects and JSON with Gson, using one shared instance created lazily in a
 * holder class. That instance skips fields annotated with Ignore when serializing. The static
 * helpers go to JSON and back from strings, streams, files, bytes or other objects. They return
 * null for null or empty input. The string-based helpers also return null when parsing fails,
 * while the stream, file and byte helpers let Gson errors propagate. formatJson pretty-prints an
 * object or array string to the log.
 */
package com.lorvevia.magictalk.util;

import android.text.TextUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.StringDecryptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {


    /**
     * Number of spaces per nesting level in formatJson's pretty-printed output.
     */
    private static int JSON_INDENT = 4;
    private Gson mGson;

    /**
     * Holder idiom: INSTANCE is built when this class is first initialized, which happens on the
     * first getInstance call. JVM class initialization makes that step thread-safe without locks.
     */
    public static class LazyHolder {
        private static JSONUtil INSTANCE = new JSONUtil();

        private LazyHolder() {
        }
    }

    public static JSONUtil getInstance() {
        return LazyHolder.INSTANCE;
    }


    private JSONUtil() {
        // The exclusion is registered for serialization only, so fields annotated with Ignore are
        // still filled in when parsing.
        mGson = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes field) {
                // skip fields annotated with @Ignore when serializing
                return field.getAnnotation(Ignore.class) != null;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();
    }

    /**
     * @param clazz array class, e.g. YourClazz[].class
     */
    public static <T> List<T> jsonToList(String json, Class<? extends T[]> clazz) {
        // Uses a new plain Gson rather than the shared one. Arrays.asList gives a fixed-size list
        // backed by the array, so set works but add and remove throw
        // UnsupportedOperationException. Example: "[1,2]" with Integer[].class gives [1, 2].
        T[] array = new Gson().fromJson(json, clazz);
        return Arrays.asList(array);
    }


    /**
     * Serializes with the shared Gson, so fields annotated with Ignore are left out. Null input or
     * any exception gives null.
     */
    public static String toJSON(Object object) {

        if (object == null) {
            return null;
        }
        try {
            Gson gson = getInstance().getGson();
            return gson.toJson(object);
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * json转成对象
     */
    public static <T> T toObject(String json, Class<T> clazz) {
        // Null or empty json returns null, and any parse Throwable is swallowed and also returns
        // null, so callers cannot tell malformed input from empty input.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        T object = null;
        try {
            Gson gson = getInstance().getGson();
            object = gson.fromJson(json, clazz);
        } catch (Throwable ignored) {
        }
        return object;
    }

    /**
     * The leading decoded prefix decides whether the text is parsed as an object or an array, and
     * text matching neither is not logged. Pretty output at JSON_INDENT has one decoded substring
     * replaced and is logged at debug level; parse errors log the message and the raw json at
     * error level.
     */
    public void formatJson(String TAG, String json) {
        if (TextUtils.isEmpty(json)) {
            Log.e(TAG, StringDecryptor.decrypt(""));
            return;
        }
        try {
            if (json.startsWith(StringDecryptor.decrypt(""))) {
                JSONObject jsonObject = new JSONObject(json);
                String message = jsonObject.toString(JSON_INDENT).replace(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                Log.d(TAG, message);
            } else if (json.startsWith(StringDecryptor.decrypt(""))) {
                JSONArray jsonArray = new JSONArray(json);
                String message = jsonArray.toString(JSON_INDENT)
                        .replace(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                Log.d(TAG, message);
            }
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage() + "\n" + json);
        }
    }

    /**
     * Exposes the shared instance that respects the Ignore annotation.
     */
    public Gson getGson() {
        return mGson;
    }


    /**
     * Use this for generic targets such as a Gson TypeToken type, where a Class cannot carry the
     * element type. It follows the same null-on-failure rule.
     */
    public static <T> T toObject(String json, Type typeOfT) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        T list = null;
        try {
            Gson gson = getInstance().getGson();
            list = gson.fromJson(json, typeOfT);
        } catch (Throwable ignored) {
        }
        return list;
    }


    /**
     * Unlike the string overloads, parse errors propagate. The reader uses the platform default
     * charset, and the stream is left open for the caller to close.
     */
    public static <T> T toObject(InputStream inputStream, Type typeOfT) {
        if (inputStream == null) {
            return null;
        }
        Gson gson = getInstance().getGson();
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        return gson.fromJson(inputStreamReader, typeOfT);
    }

    /**
     * Class-typed twin of the stream overload above, with the same rules.
     */
    public static <T> T toObject(InputStream inputStream, Class<T> clazz) {
        if (inputStream == null) {
            return null;
        }
        Gson gson = getInstance().getGson();
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        return gson.fromJson(inputStreamReader, clazz);
    }


    /**
     * Converts between types by a round trip through JSON. Ignore-annotated fields of the source
     * are lost, and any failure gives null.
     */
    public static <T> T toObject(Object object, Class<T> clazz) {
        if (object == null) {
            return null;
        }
        return toObject(JSONUtil.toJSON(object), clazz);
    }



    /**
     * A missing file raises FileNotFoundException from FileReader, and parse errors also propagate
     * to the caller.
     */
    public static <T> T toObject(File file, Class<T> clazz) throws FileNotFoundException {
        if (file == null) {
            return null;
        }
        Gson gson = JSONUtil.getInstance().getGson();
        return gson.fromJson(new FileReader(file), clazz);
    }

    /**
     * The bytes are decoded with the platform default charset before parsing, and parse errors
     * propagate.
     */
    public static <T> T toObject(byte[] object, Class<T> clazz) {
        if (object == null) {
            return null;
        }
        return JSONUtil.getInstance().getGson().fromJson(new String(object), clazz);
    }



}
