/*
 * Offers the same static JSON helpers as JSONUtil, backed by a plain Gson without the Ignore
 * exclusion, so every serializable field is written. getGson is private, so the shared instance is
 * reachable only through these helpers. String parsing returns null on failure, while the file and
 * byte helpers let errors propagate.
 */
package com.lorvevia.magictalk.util;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

public class JSONUtilV1 {
    private Gson mGson;

    public static class LazyHolder {
        /**
         * Created on the first getInstance call; JVM class initialization makes this thread-safe.
         */
        private static JSONUtilV1 INSTANCE = new JSONUtilV1();

        private LazyHolder() {
        }
    }

    public static JSONUtilV1 getInstance() {
        return JSONUtilV1.LazyHolder.INSTANCE;
    }


    private JSONUtilV1() {
        mGson = new Gson();
    }

    /**
     * @param clazz array class, e.g. YourClazz[].class
     */
    public static <T> List<T> jsonToList(String json, Class<? extends T[]> clazz) {
        // Uses a new Gson, and the result is a fixed-size list backed by the parsed array.
        T[] array = new Gson().fromJson(json, clazz);
        return Arrays.asList(array);
    }


    /**
     * Fields annotated with Ignore are included, which is the main difference from
     * JSONUtil.toJSON. Null input or any exception gives null.
     */
    public static String toJSON(Object object) {

        if (object == null) {
            return null;
        }
        try {
            Gson gson = JSONUtilV1.getInstance().getGson();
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
        // null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        T object = null;
        try {
            Gson gson = JSONUtilV1.getInstance().getGson();
            object = gson.fromJson(json, clazz);
        } catch (Throwable ignored) {
        }
        return object;
    }


    private Gson getGson() {
        return mGson;
    }


    /**
     * Type-based overload for generic targets, with the same null-on-failure rule.
     */
    public static <T> T toObject(String json, Type typeOfT) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        T list = null;
        try {
            Gson gson = JSONUtilV1.getInstance().getGson();
            list = gson.fromJson(json, typeOfT);
        } catch (Throwable ignored) {
        }
        return list;
    }






    /**
     * Converts by a round trip through JSON that keeps every field, including those annotated with
     * Ignore.
     */
    public static <T> T toObject(Object object, Class<T> clazz) {
        if (object == null) {
            return null;
        }
        return toObject(JSONUtilV1.toJSON(object), clazz);
    }



    /**
     * A missing file raises FileNotFoundException, and parse errors propagate.
     */
    public static <T> T toObject(File file, Class<T> clazz) throws FileNotFoundException {
        if (file == null) {
            return null;
        }
        Gson gson = JSONUtilV1.getInstance().getGson();
        return gson.fromJson(new FileReader(file), clazz);
    }

    /**
     * The bytes are decoded with the platform default charset before parsing.
     */
    public static <T> T toObject(byte[] object, Class<T> clazz) {
        if (object == null) {
            return null;
        }
        return JSONUtilV1.getInstance().getGson().fromJson(new String(object), clazz);
    }



}
