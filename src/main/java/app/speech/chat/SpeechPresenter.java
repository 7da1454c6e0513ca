/*
 * Drives a voice chat. It owns a speech-recognition engine and a speech-synthesis engine from the
 * speech SDK, sends chat requests built from the current cartoon model and message history through
 * a server-sent-events client, and relays the results to the listeners it is given. Callers must
 * attach an Activity and set a cartoon before starting a session, because engine setup reads
 * cartoon.attributes and uses the activity for context, for failure toasts and for finishing.
 * startAsrSession or startAsrSessionFallback stores the listeners and initializes both engines.
 * startListening, stopListening, speak and the interrupt methods then send numbered directives to
 * the engines, and release destroys the engines and drops the listeners.
 */
package app.speech.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.speech.speechengine.SpeechEngine;
import com.bytedance.speech.speechengine.SpeechEngineGenerator;
import com.lorvevia.magictalk.data.chat.ChatCartoonsModel;
import com.lorvevia.magictalk.data.chat.ChatMsgModel;
import com.lorvevia.magictalk.data.chat.ChatRequest;
import com.lorvevia.magictalk.data.chat.llm.ChatLLMResToolModel;
import com.lorvevia.magictalk.util.Log;
import com.lorvevia.magictalk.util.OkHttpSSEManager;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.permission.PermissionHelperKt;
import com.lorvevia.magictalk.view.chat.ChatConfigManager;
import com.lorvevia.magictalk.view.chat.ChatUtil;

import app.StringDecryptor;
import app.net.callback.AsrListener;
import app.net.callback.BooleanResultListener;
import app.net.callback.ChatLLMListener;
import app.net.callback.CompletionListener;
import app.net.callback.TtsListener;
import app.speech.BaseSpeechPresenter;

import java.util.ArrayList;
import java.util.List;

public class SpeechPresenter extends BaseSpeechPresenter  {

    public Context context;
    public Activity activity;

    public AsrListener asrListener;
    public ChatLLMListener chatListener;
    public TtsListener ttsListener;

    /**
     * ASR引擎对象
     */
    public SpeechEngine asrEngine = null;

    /**
     * ASR消息监听器
     */
    public  SpeechEngine.SpeechListener asrSpeechListener = null;

    /**
     * TTS引擎对象
     */
    public  SpeechEngine ttsEngine = null;

    /**
     * TTS消息监听器
     */
    public SpeechEngine.SpeechListener ttsSpeechListener = null;

    public ChatCartoonsModel cartoon;

    /**
     * Created with the constructing thread's Looper, so pendingTask runs on that thread. The
     * presenter must therefore be constructed on a thread that has a Looper.
     */
    public Handler handler = new Handler();

    /**
     * Holds the delayed start task. It is not cleared after it runs, so stopListening still sees
     * it until startListening, stopListening or release resets it.
     */
    public Runnable pendingTask = null;

    /**
     * Set to true when the delayed start task runs, even if starting then fails.
     */
    public boolean recording;


    /**
     * Chat history, capped at 100 entries by addMessage. askRiddle passes it to the request
     * builder.
     */
    public List<ChatMsgModel> messages = new ArrayList<>();

    /**
     * 请求Chat
     * @param data
     */
    public void sendChatRequest(ChatRequest data){
        // Requests without messages or without an API key are dropped silently, with no listener
        // callback.
        if (data == null || data.messages == null || data.messages.size() == 0) {
            return;
        }
        String apiKey = ChatConfigManager.getThreadInstance().getKey();
        if (TextUtils.isEmpty(apiKey)) {
            return;
        }

        OkHttpSSEManager.getInstance().getSSEData(data, apiKey, new OkHttpSSEManager.OnSSEListener() {
            // One buffer per request, shared by all three callbacks. It is handed to onToolCall,
            // and whatever it holds afterwards is what the fail and finish callbacks pass on.
            public StringBuffer buffer = new StringBuffer();

            @Override
            public void callBackFail() {
                // On failure, onTextChunk receives the buffer. On finish, onError receives the
                // buffer's text.
                if (chatListener != null) {
                    chatListener.onTextChunk(buffer);
                }
            }

            @Override
            public void callBackFinish() {
                String text = buffer.toString();
                if (chatListener != null) {
                    chatListener.onError(text);
                }
            }

            @Override
            public void callBackSuccess(String content, String toolCallID, List<ChatLLMResToolModel> model) {
                if (chatListener != null) {
                    chatListener.onToolCall(content, toolCallID, model, buffer);
                }
            }
        });
    }

    public void askRiddle(String answer, ChatMsgModel lastMessage) {
        // Needs a riddle, an LLM configuration and a non-empty answer. The request also carries
        // the stored history and the given last message.
        if (cartoon == null
                || cartoon.attributes == null
                || cartoon.attributes.llm == null
                || cartoon.riddle == null
                || TextUtils.isEmpty(answer)) {
            return;
        }
        String key = ChatConfigManager.getThreadInstance().getKey();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        sendChatRequest(ChatUtil.getAiChatRiddleRequest(cartoon.attributes.llm, cartoon.character, cartoon.riddle, answer, messages, lastMessage));
    }

    public void startListening(CompletionListener listener) {
        // Resets recording and cancels any earlier start task, so repeated calls within 100 ms
        // start listening only once.
        recording = false;
        if (pendingTask != null) {
            handler.removeCallbacks(pendingTask);
            pendingTask = null;
        }
        pendingTask = new Runnable() {
            @Override
            public void run() {
                // If the engine was released before the 100 ms delay ends, the task does nothing
                // and no listener is called.
                if (asrEngine != null) {
                    recording = true;
                    ChatUtil.configStartAsrParams(asrEngine);
                    // Directive 2001 must return 0 before directive 1000 is tried. Any other
                    // nonzero result from either directive calls onFailed, shows a toast and
                    // finishes the activity.
                    int ret = asrEngine.sendDirective(2001, "");
                    if (ret == 0) {
                        ret = asrEngine.sendDirective(1000, "");
                        // A result of -700 from directive 1000 triggers the permission request
                        // instead of the failure path. The listener gets neither callback, and
                        // listening is not restarted from here.
                        if (ret == -700) {
                            requestPermissionThenStart();
                        } else if (ret != 0) {
                            if (listener != null) {
                                listener.onFailed();
                            }
                            toastAndFinish();
                        } else {
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onFailed();
                        }
                        toastAndFinish();
                    }
                }
            }
        };
        handler.postDelayed(pendingTask, 100);
    }

    public void sendChat(boolean aiVoiceStatus, List<ChatMsgModel> messages) {
        // Uses the messages argument, not the stored history. Unlike askRiddle, this needs a
        // character and a conversation but no riddle.
        if (cartoon == null
                || cartoon.attributes == null
                || cartoon.character == null
                || cartoon.conversation == null
                || cartoon.attributes.llm == null) {
            return;
        }
        String key = ChatConfigManager.getThreadInstance().getKey();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        sendChatRequest(ChatUtil.getChatRequest(aiVoiceStatus, this.cartoon.attributes.llm, this.cartoon.character, this.cartoon.conversation, messages));
    }

    public void speak(String content) {
        // The text is configured only when directive 2001 returns 0. Directive 1000 is then sent
        // and its result is not checked. Without an engine, the method only logs.
        if (ttsEngine != null) {
            int ret = ttsEngine.sendDirective(2001, "");
            if (ret == 0) {
                ChatUtil.configStartTtsParams(ttsEngine, content);
                ret = ttsEngine.sendDirective(1000, "");
            }
        } else {
            Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        }
    }

    public void stopListening(boolean bCancel) {
        // With recording active and bCancel true, directive 1100 is sent. Otherwise a still-set
        // start task is cancelled and directive 2001 is sent. Because pendingTask survives after
        // it runs, the second branch also applies after a completed start when bCancel is false.
        // Exceptions are swallowed.
        try {
            if (asrEngine != null) {
                if (recording && bCancel) {
                    recording = false;
                    asrEngine.sendDirective(1100, "");
                } else {
                    if (pendingTask != null) {
                        handler.removeCallbacks(pendingTask);
                        pendingTask = null;
                        asrEngine.sendDirective(2001, "");
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 设置动画
     * @param cartoon
     */
    public void setCartoon(ChatCartoonsModel cartoon) {
        this.cartoon = cartoon;
    }

    /**
     * Synchronized with clearMessages. Once the size passes 100 the oldest entries go: after the
     * 101st message is added, index 0 is dropped and the last 100 are kept.
     */
    public synchronized void addMessage(ChatMsgModel message) {
        if (message == null) {
            return;
        }
        try {
            messages.add(message);
            if (messages.size() > 100) {
                // 只保留最近的100条
                List<ChatMsgModel> list = new ArrayList<>(messages.subList(messages.size() - 100, messages.size()));
                messages.clear();
                messages.addAll(list);
            }
        } catch (Throwable ignored) {
        }
    }

    public synchronized void clearMessages() {
        if (messages != null && !messages.isEmpty()) {
            messages.clear();
        }
    }

    /**
     * Only sets the text parameters. Nothing is spoken until a start directive is sent.
     */
    public void configureTts(String newText) {
        if (ttsEngine != null) {
            ChatUtil.configStartTtsParams(ttsEngine, newText);
        }
    }

    /**
     * After release the activity is null, so attach must be called again before anything that
     * toasts, finishes or requests permission.
     */
    public void release() {
        try {
            if (asrEngine != null) {
                asrEngine.destroyEngine();
            }
            asrEngine = null;

            if (ttsEngine != null) {
                ttsEngine.destroyEngine();
                Log.v(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            }
            ttsEngine = null;
            if (pendingTask != null) {
                handler.removeCallbacks(pendingTask);
            }
            pendingTask = null;
            asrListener = null;
            chatListener = null;
            ttsListener = null;
            activity = null;
        } catch (Exception ignored) {
        }
    }

    /**
     * Requires a non-null activity, so it only works between attach and release.
     */
    public final void toastAndFinish() {
        ToastUtils.showShort(StringDecryptor.decrypt(""));
        activity.finish();
    }

    /**
     * Differs from initExEngine only by calling PrepareEnvironment first. The engine is created
     * once and reused, but its options and initEngine run on every call, and cartoon.attributes
     * must be non-null. On an init error the activity finishes and no listener is set, so no
     * recognition results arrive.
     */
    public void initAsrEngine(boolean save) {
        SpeechEngineGenerator.PrepareEnvironment(activity.getApplicationContext(), activity.getApplication());
        if (asrEngine == null) {
            asrEngine = SpeechEngineGenerator.getInstance();
            asrEngine.createEngine();
            asrEngine.setContext(activity.getApplicationContext()); // 设置上下文
        }
        ChatUtil.configASRInitParams(asrEngine, this.cartoon.attributes.asr);
        // With save set, an extra string option is pointed at the chat ASR audio file path.
        if (save) {
            asrEngine.setOptionString(StringDecryptor.decrypt(""),
                    ChatUtil.getChatASRAudioFilePath());
        }
        int error = asrEngine.initEngine();
        if (error != 0) {
            toastAndFinish();
            return;
        }
        // 创建消息监听器
        asrSpeechListener = new SpeechEngine.SpeechListener() {
            @Override
            public void onSpeechMessage(int type, byte[] data, int len) {
                onAsrMessage(type, data, len);
            }
        };
        asrEngine.setListener(asrSpeechListener); // 集成回调监听器
    }

    /**
     * Performs the same setup as initAsrEngine without the environment preparation step.
     * startAsrSessionFallback uses it.
     */
    public void initExEngine(boolean save) {
        if (asrEngine == null) {
            asrEngine = SpeechEngineGenerator.getInstance();
            asrEngine.createEngine();
            asrEngine.setContext(activity.getApplicationContext()); // 设置上下文
        }
        ChatUtil.configASRInitParams(asrEngine, this.cartoon.attributes.asr);
        if (save) {
            asrEngine.setOptionString(StringDecryptor.decrypt(""),
                    ChatUtil.getChatASRAudioFilePath());
        }
        int error = asrEngine.initEngine();
        if (error != 0) {
            toastAndFinish();
            return;
        }
        // 创建消息监听器
        asrSpeechListener = new SpeechEngine.SpeechListener() {
            @Override
            public void onSpeechMessage(int type, byte[] data, int len) {
                onAsrMessage(type, data, len);
            }
        };
        asrEngine.setListener(asrSpeechListener); // 集成回调监听器
    }

    public void startAsrSession(boolean save, AsrListener listener, ChatLLMListener chatLLMListener, TtsListener ttsListener) {
        // Does nothing without a cartoon. The listeners are stored before engine setup. An ASR
        // init failure still continues to TTS setup, since initAsrEngine only returns early.
        if (this.cartoon != null) {
            this.asrListener = listener;
            this.chatListener = chatLLMListener;
            this.ttsListener = ttsListener;
            initAsrEngine(save);
            initTtsEngine();
        }
    }

    public void startAsrSessionFallback(boolean save, AsrListener listener, ChatLLMListener chatLLMListener, TtsListener ttsListener) {
        if (this.cartoon != null) {
            this.asrListener = listener;
            this.chatListener = chatLLMListener;
            this.ttsListener = ttsListener;
            initExEngine(save);
            initTtsEngine();
        }
    }
    

    public void attach(Activity activity) {
        // The activity also serves as the context. It must be attached before a session starts.
        this.activity = activity;
        this.context = activity;
        onStart();
    }

    public final void onStart() {
    }

    public final void initTtsEngine() {
        // Mirrors the ASR setup: the engine is created once, then configured from
        // cartoon.attributes.tts and initialized on every call. The listener checks ttsListener on
        // each message, so release silences it.
        if (ttsEngine == null) {
            ttsEngine = SpeechEngineGenerator.getInstance();
            // 创建语音合成引擎
            ttsEngine.createEngine();
            ttsEngine.setContext(activity.getApplicationContext());// 设置上下文
        }

        ChatUtil.configTTSInitParams(ttsEngine, this.cartoon.attributes.tts);

        Log.v(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        int error = ttsEngine.initEngine();
        if (error != 0) {
            toastAndFinish();
            return;
        }

        //setting回调
        ttsSpeechListener = new SpeechEngine.SpeechListener() {
            @Override
            public void onSpeechMessage(int type, byte[] data, int len) {
                if (ttsListener != null) {
                    ttsListener.onTTSSpeechMessage(type, data, len);
                }
            }
        };
        ttsEngine.setListener(ttsSpeechListener); // 设置消息回调
    }

    public boolean isRecording() {
        return recording;
    }

    public final void onAsrMessage(int type, byte[] data, int len) {
        // Decodes the whole data array with the platform default charset. The len parameter is not
        // used.
        String text = new String(data);
        if (asrListener != null) {
            this.asrListener.onASRSpeechMessage(type, text);
        }
    }

    public void interruptTts() {
        // Sends directive 1500 only. interruptAll follows the same directive with 2001 and ignores
        // exceptions, and stopTts sends 1501 instead.
        if (ttsEngine != null) {
            ttsEngine.sendDirective(1500,"");
        }
    }

    public void interruptAll() {
        try {
            if (ttsEngine != null) {
                ttsEngine.sendDirective(1500,"");
                ttsEngine.sendDirective(2001, "");
            }
        } catch (Exception ignored) {

        }
    }

    public void stopTts() {
        if (ttsEngine != null) {
            ttsEngine.sendDirective(1501, "");
        }
    }

    public void requestPermissionThenStart() {
        requestPermission(null);
    }

    public void requestPermission(BooleanResultListener listener) {
        // activity must be a FragmentActivity, or the cast throws. Only the grant result reaches
        // the listener; the two remaining callbacks do nothing.
        PermissionHelperKt.requestPermissionNewV3((FragmentActivity) activity,
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""),
                ((allAgree, isAgreeBefore) -> {
                    if (listener != null) {
                        listener.onResult(allAgree);
                    }
                    return null;
                }), () -> null, () -> null);
    }
}
