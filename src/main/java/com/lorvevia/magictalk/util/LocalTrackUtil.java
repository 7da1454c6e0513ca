/*
 * Keeps a persisted list of tracked events in AppPreferences, each worth a count of 1. On upload
 * the events are merged by key into one JSON object of key-to-total counts and sent through
 * DeviceAPI.logs. The stored list is cleared when the request succeeds, or when it fails while the
 * network is reported as working. It is kept only for failures with no network, so a later upload
 * can send it again.
 */
package com.lorvevia.magictalk.util;

import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.DeviceAPI;
import com.lorvevia.magictalk.api.RetrofitAdapter;

import app.AppContext;
import app.AppPreferences;
import app.StringDecryptor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 本地事件计数统计，按事件合并计数后上传，上传后清空本地记录
 */
public class LocalTrackUtil {

    public static void clear() {
        AppPreferences.getInstance(AppContext.getApplication()).clearTrackEvents();
    }

    public static void trackEvent(String first, String second, String third) {
        AppPreferences.getInstance(AppContext.getApplication()).addTrackEvent(new Event(first, second, third));
    }

    /**
     * Returns true as soon as the request is enqueued, not when the server accepts it; returns
     * false when there are no stored events or any exception occurs while building the request.
     */
    public static boolean upload() {
        try {
            ArrayList<Event> events = AppPreferences.getInstance(AppContext.getApplication()).getTrackEvents();
            if (events != null && events.size() > 0) {
                Map<String, Integer> upload = new HashMap<>();
                for (Event event : events) {
                    // Merging example: three stored events with the same key become one entry with
                    // value 3.
                    if (upload.containsKey(event.key)) {
                        upload.put(event.key, upload.get(event.key) + event.value);
                    } else {
                        upload.put(event.key, event.value);
                    }
                }
                JSONObject jsonObject = new JSONObject();
                for (Map.Entry<String, Integer> entry : upload.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
                DeviceAPI deviceAPI = RetrofitAdapter.getThreadInstance().create(DeviceAPI.class);
                deviceAPI.logs(jsonObject.toString()).enqueue(new BaseApiListener<Void>() {
                    @Override
                    public void onApiSuccess(Void data) {
                        clear();
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage apiErrorMessage) {
                        if (Utility.isNetWorkOk(AppContext.getApplication())) {
                            //上传失败但当前网络正常时，同样清空本地记录
                            clear();
                        }
                    }
                });
                return true;
            } else {
                return false;
            }
        } catch (Exception exception) {
            return false;
        }
    }

    public static class Event implements Serializable {
        public String key;
        public int value;

        public Event(String first, String second, String third) {
            // The key is the three arguments joined by a separator from StringDecryptor, so two
            // events merge only when all three parts are equal.
            key = first + StringDecryptor.decrypt("Sw==") + second + StringDecryptor.decrypt("Sw==") + third;
            value = 1;
        }
    }
}
