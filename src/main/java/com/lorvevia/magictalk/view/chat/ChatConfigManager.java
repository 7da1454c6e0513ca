/*
 * Fetches and caches the chat configuration with three network calls: profile, environment and
 * sign key. Only the key call decides when waiting callers are answered. requestConfig answers at
 * once from a cached key; otherwise it queues the caller and starts the calls, unless a fetch is
 * already running, so callers that arrive together share one fetch. finish stores a successful
 * key, clears the running flag and hands the same result, or null on failure, to every queued
 * caller. All fields are guarded by the instance lock because the network callbacks write them.
 */
package com.lorvevia.magictalk.view.chat;

import android.text.TextUtils;

import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.ChatApi;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.data.chat.ChatEnvModel;
import com.lorvevia.magictalk.data.chat.ChatProfileModel;
import com.lorvevia.magictalk.data.chat.ChatSignModel;
import com.lorvevia.magictalk.util.AESUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * AI 对话的配置：对话服务的 key、孩子资料（profile）与环境（天气、城市）。
 * key 取到后留在内存里，之后的 requestConfig 直接回调；同时在等的请求一起回调。
 */
public class ChatConfigManager {

    public interface ChatConfigListener {
        void onConfigListener(AESUtil.PayLoadModel payLoadModel);
    }

    private static volatile ChatConfigManager instance;

    private AESUtil.PayLoadModel payLoadModel;
    private String profile;
    private ChatEnvModel chatEnvModel;
    private final List<ChatConfigListener> pending = new ArrayList<>();
    private boolean requesting;

    private ChatConfigManager() {
    }

    /**
     * Lazily created singleton; the volatile field and the second check inside the lock make sure
     * it is built only once across threads.
     */
    public static ChatConfigManager getThreadInstance() {
        if (instance == null) {
            synchronized (ChatConfigManager.class) {
                if (instance == null) {
                    instance = new ChatConfigManager();
                }
            }
        }
        return instance;
    }

    public synchronized String getKey() {
        return payLoadModel != null ? payLoadModel.key : null;
    }

    public synchronized String getProfile() {
        return profile;
    }

    public synchronized ChatEnvModel getChatEnvModel() {
        return chatEnvModel;
    }

    public void requestConfig(ChatConfigListener listener) {
        AESUtil.PayLoadModel ready;
        synchronized (this) {
            // Only a present, non-empty key counts as ready. Otherwise the listener is queued
            // before the running check, so a fetch already under way answers it too.
            ready = payLoadModel != null && !TextUtils.isEmpty(payLoadModel.key) ? payLoadModel : null;
            if (ready == null) {
                // A null listener is not queued, but it still starts a fetch when none is running,
                // which only fills the cache.
                if (listener != null) {
                    pending.add(listener);
                }
                if (requesting) {
                    return;
                }
                requesting = true;
            }
        }
        // The cached result is delivered outside the lock, so the listener can call back into this
        // manager.
        if (ready != null) {
            if (listener != null) {
                listener.onConfigListener(ready);
            }
            return;
        }
        ChatApi api = RetrofitAdapter.getThreadInstance().create(ChatApi.class);
        // Profile and environment results are stored separately and their failures are ignored.
        // finish does not wait for them, so either one may still be null when listeners run.
        api.getChatProfile().enqueue(new BaseApiListener<ChatProfileModel>() {
            @Override
            public void onApiSuccess(ChatProfileModel data) {
                synchronized (ChatConfigManager.this) {
                    profile = data != null ? data.profile : null;
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
            }
        });
        api.getChatEnv().enqueue(new BaseApiListener<ChatEnvModel>() {
            @Override
            public void onApiSuccess(ChatEnvModel data) {
                synchronized (ChatConfigManager.this) {
                    chatEnvModel = data;
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
            }
        });
        api.getChatSign().enqueue(new BaseApiListener<ChatSignModel>() {
            @Override
            public void onApiSuccess(ChatSignModel data) {
                AESUtil.PayLoadModel model = null;
                // A response without key_raw counts as a failure, and model stays null.
                if (data != null && !TextUtils.isEmpty(data.key_raw)) {
                    model = new AESUtil.PayLoadModel();
                    model.key = data.key_raw;
                }
                finish(model);
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                finish(null);
            }
        });
    }

    private void finish(AESUtil.PayLoadModel model) {
        List<ChatConfigListener> listeners;
        synchronized (this) {
            if (model != null) {
                // A null result keeps any key that was cached before.
                payLoadModel = model;
            }
            requesting = false;
            // The queue is copied and cleared inside the lock and the callbacks run outside it.
            // Since requesting is already false, a listener that asks again after a failure starts
            // a new fetch.
            listeners = new ArrayList<>(pending);
            pending.clear();
        }
        for (ChatConfigListener listener : listeners) {
            listener.onConfigListener(model);
        }
    }
}
