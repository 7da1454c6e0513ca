/*
 * Drives one speech-recognition engine and one speech-synthesis engine for a chat screen, and
 * forwards their raw events to the caller's AsrListener and TtsListener. Call setAiData or
 * updateAiEngine with a ChatCartoonsModel first, then initEngine. initEngine stores both listeners
 * and sets up recognition before synthesis; without a model it does nothing. Recognition starts
 * run 100 ms later on a Handler. stop, stopAsr and destroy can cancel a start that has not run
 * yet. The isEngineReady flag is shared by both setup paths.
 */
package com.lorvevia.magictalk.ai.util;

import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.speech.speechengine.SpeechEngine;
import com.bytedance.speech.speechengine.SpeechEngineGenerator;
import com.lorvevia.magictalk.view.chat.ChatUtil;
import com.lorvevia.magictalk.data.chat.ChatCartoonsModel;
import com.lorvevia.magictalk.util.ToastUtil;

import app.StringDecryptor;
import app.net.callback.AsrListener;
import app.net.callback.CompletionListener;
import app.net.callback.TtsListener;

/**
 * 管理对话相关方法
 */

public class MagicAiChatManager {

    //ASR语音识别引擎
    private SpeechEngine mASRSpeechEngine = null;
    private SpeechEngine.SpeechListener mASRSpeechListener = null;
    private AsrListener asrResultListener;

    //TTS语音合成引擎
    private SpeechEngine mTTSSpeechEngine = null;
    private SpeechEngine.SpeechListener mTTSSpeechListener = null;
    private TtsListener ttsResultListener;

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that
     * constructs this manager, and that thread must have one.
     */
    private Handler recordHandler = new Handler();
    /**
     * Holds the start task scheduled by startAsr. Running the task does not clear the field, so it
     * may still point at a task that has already run; calling removeCallbacks on that task then
     * has no effect.
     */
    private Runnable recordRunnable = null;

    // 语音识别是否正在录语音
    private boolean recordIsRunning;
    private FragmentActivity activity;
    /**
     * Changed only through setTTSSpeaking; starting, pausing or stopping synthesis here never
     * updates it.
     */
    private boolean isTTSSpeaking;
    /**
     * Both initASR and initTTS overwrite this, so after initEngine it holds the outcome of
     * initTTS, the last one to run.
     */
    private boolean isEngineReady;
    /**
     * Supplies the asr and tts attribute blocks read during setup. initASR and initTTS dereference
     * it without a null check, so it must be set before they run; initEngine checks this.
     */
    private ChatCartoonsModel mCartoonsModelNew;


    /**
     * Only keeps the activity; no engine exists until initEngine runs.
     */
    public MagicAiChatManager(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows a toast on engine failure; each caller updates its own state and listener callbacks
     * separately.
     */
    private void handleError() {
        //处理错误
        ToastUtil.showMessage(StringDecryptor.decrypt(""));
    }


    /**
     * Creates the synthesis engine only once and reuses it. Parameters from the current model are
     * re-applied and initEngine is re-run on every call, so calling initEngine after
     * updateAiEngine reconfigures the same engine. A non-zero init result returns before any
     * listener is attached.
     */
    private void initTTS() {
        if (mTTSSpeechEngine == null) {
            // 创建语音合成引擎
            mTTSSpeechEngine = SpeechEngineGenerator.getInstance();
            mTTSSpeechEngine.createEngine();
            // 配置引擎的基本环境参数。
            mTTSSpeechEngine.setContext(activity.getApplicationContext());
        }


        // 配置合成相关参数
        ChatUtil.configTTSInitParams(mTTSSpeechEngine, mCartoonsModelNew.attributes.tts);
        // 初始化引擎。
        if (mTTSSpeechEngine.initEngine() != 0) {
            handleError();
            isEngineReady = false;
            return;
        }

        // Events are forwarded only while a TtsListener is set; destroy clears it, so any later
        // events are dropped.
        mTTSSpeechListener = new SpeechEngine.SpeechListener() {
            @Override
            public void onSpeechMessage(int type, byte[] data, int len) {
                if (ttsResultListener != null) {
                    ttsResultListener.onTTSSpeechMessage(type, data, len);
                }
            }
        };
        //设置回调。
        mTTSSpeechEngine.setListener(mTTSSpeechListener);

        isEngineReady = true;
    }


    /**
     * 初始化引擎。
     */
    public void initASR(boolean auto) {
        // Uses the same pattern as initTTS: the engine is created once, then configured and
        // initialised on every call.
        if (mASRSpeechEngine == null) {
            // 创建语音识别引擎
            mASRSpeechEngine = SpeechEngineGenerator.getInstance();
            mASRSpeechEngine.createEngine();
            // 配置引擎的基本环境参数。
            mASRSpeechEngine.setContext(activity.getApplicationContext());
        }

        // 配置识别相关参数。
        ChatUtil.configASRInitParams(mASRSpeechEngine, mCartoonsModelNew.attributes.asr);
        // With auto true, an extra option is set to the path from
        // ChatUtil.getChatASRAudioFilePath(); this happens before initEngine runs.
        if (auto) {
            mASRSpeechEngine.setOptionString(StringDecryptor.decrypt(""), ChatUtil.getChatASRAudioFilePath());
        }
        // 初始化引擎
        if (mASRSpeechEngine.initEngine() != 0) {
            handleError();
            isEngineReady = false;
            return;
        }

        // 设置语音识别回调
        mASRSpeechListener = new SpeechEngine.SpeechListener() {
            @Override
            public void onSpeechMessage(int type, byte[] data, int len) {
                // Hands the event to onASRSpeechMessage, which turns the payload into text.
                onASRSpeechMessage(type, data, len);
            }
        };
        mASRSpeechEngine.setListener(mASRSpeechListener);

        isEngineReady = true;

    }


    /**
     * Decodes the whole byte array with the platform default charset, then passes the text and
     * event type on if an AsrListener is set.
     */
    private void onASRSpeechMessage(int type, byte[] data, int len) {
        String json = new String(data);
        if (asrResultListener != null) {
            asrResultListener.onASRSpeechMessage(type, json);
        }
    }

    private void requestPermission(String... permissions) {
    }


    // 开始识别。
    public void startAsr(CompletionListener listener) {
        // Marks recording as not running and cancels any start still waiting. Rapid repeated calls
        // therefore leave only the newest start, which runs 100 ms later.
        recordIsRunning = false;
        if (recordRunnable != null) {
            recordHandler.removeCallbacks(recordRunnable);
            recordRunnable = null;
        }
        recordRunnable = new Runnable() {
            @Override
            public void run() {
                // If destroy ran during the delay, the engine is null, nothing is sent and the
                // listener is never called.
                if (mASRSpeechEngine != null) {
                    // Set before any directive is sent, and left true whatever the directives
                    // return.
                    recordIsRunning = true;
                    ChatUtil.configStartAsrParams(mASRSpeechEngine);
                    // 先停止引擎，再启动
                    int code = mASRSpeechEngine.sendDirective(2001, "");
                    if (code == 0) {
                        code = mASRSpeechEngine.sendDirective(1000, "");
                        // The result of 1000 is mapped as follows: -700 calls neither callback, 0
                        // calls onSuccess, and any other value calls onFailed and shows the error
                        // toast. Example: 2001 returns 0 and 1000 returns -700, so the listener
                        // hears nothing.
                        if (code != -700) {
                            if (0 != code) {
                                if (listener != null) {
                                    listener.onFailed();
                                }
                                handleError();
                            } else {
                                if (listener != null) {
                                    listener.onSuccess();
                                }
                            }
                        }
                    } else {
                        // A non-zero result from 2001 skips directive 1000 and reports failure.
                        if (listener != null) {
                            listener.onFailed();
                        }
                        handleError();
                    }
                }
            }
        };
        // The task runs on the handler's Looper thread, not on the caller's stack.
        recordHandler.postDelayed(recordRunnable, 100);
    }


    /**
     * 停止识别
     *
     * @param sync
     */
    public void stopAsr(boolean sync) {
        // Directive 1100 is used only when a scheduled start has actually run and sync is true;
        // any scheduled task is left alone in that case. Otherwise the waiting start is cancelled
        // and 2001 is sent. Example: stopAsr(true) within 100 ms of startAsr finds recordIsRunning
        // false, takes the second branch, and the start never happens. Any Throwable is swallowed.
        try {
            if (mASRSpeechEngine != null) {
                if (recordIsRunning && sync) {
                    recordIsRunning = false;
                    // 停止识别。同步模式，会等待最终识别结果返回。
                    mASRSpeechEngine.sendDirective(1100, "");
                } else {
                    recordIsRunning = false;
                    // 停止识别。非同步模式，直接停止识别。
                    recordHandler.removeCallbacks(recordRunnable);
                    recordRunnable = null;
                    mASRSpeechEngine.sendDirective(2001, "");
                }
            }

        } catch (Throwable e) {
            //
        }
    }

    /**
     * 开始语音合成。
     */
    public void startTTS(String text) {
        // Without an engine nothing is sent. With one, 2001 is sent first; only if it returns 0 is
        // the text applied and 1000 sent, and that second result is ignored. Later progress and
        // errors reach the caller only through the TtsListener.
        if (null != mTTSSpeechEngine) {
            // 停止合成引擎。同步模式。
            int code = mTTSSpeechEngine.sendDirective(2001, "");
            if (code == 0) {
                ChatUtil.configStartTtsParams(mTTSSpeechEngine, text);
                // 启动合成引擎
                mTTSSpeechEngine.sendDirective(1000, "");
            }
        } else {
            StringDecryptor.decrypt("");
            StringDecryptor.decrypt("");
        }
    }

    /**
     * 停止播放tts
     */
    public void stopTTSplay() {
        // Sends the same 2001 directive that startTTS sends before each synthesis; exceptions are
        // swallowed.
        try {
            if (mTTSSpeechEngine != null) {
                mTTSSpeechEngine.sendDirective(2001, "");
            }
        } catch (Exception e) {
            //
        }
    }


    /**
     * tts继续播放
     */
    public void resumeTTSplay() {
        try {
            if (mTTSSpeechEngine != null) {
                // Directive 1501 is the counterpart of the 1500 sent by pauseTTSplay.
                mTTSSpeechEngine.sendDirective(1501, "");
            }
        } catch (Exception e) {
            //
        }
    }

    /**
     * tts暂停播放
     */
    public void pauseTTSplay() {
        try {
            if (mTTSSpeechEngine != null) {
                // Directive 1500; a failure is swallowed like the other playback controls.
                mTTSSpeechEngine.sendDirective(1500, "");
            }
        } catch (Exception e) {
            //
        }
    }

    /**
     * 配置TTS合成引擎，一般在开始合成前调用。若无改动，不需要调用。
     * @param text
     */
    public void configTTSparams(String text) {
        // Does nothing until initEngine has created the synthesis engine. It only applies
        // parameters and sends no directive.
        if (mTTSSpeechEngine != null){
            ChatUtil.configStartTtsParams(mTTSSpeechEngine, text);
        }
    }

    /**
     * 页面不可见后调用stop，移除尚未执行的录音任务
     */
    public void stop() {
        // Sends no directive, so recognition that has already started keeps running; it only
        // cancels a start still waiting on the handler.
        if (recordRunnable != null) {
            recordHandler.removeCallbacks(recordRunnable);
            recordRunnable = null;
        }
    }


    /**
     * Releases both engines, cancels any waiting start and drops both listeners. The activity is
     * cleared too, so a later initEngine or prepareEngineEnvironment would dereference a null
     * activity.
     */
    public void destroy() {
        if (mASRSpeechEngine != null) {
            mASRSpeechEngine.destroyEngine();
        }
        mASRSpeechEngine = null;
        if (mTTSSpeechEngine != null) {
            mTTSSpeechEngine.destroyEngine();
        }
        mTTSSpeechEngine = null;
        if (recordRunnable != null) {
            recordHandler.removeCallbacks(recordRunnable);
        }
        recordRunnable = null;
        asrResultListener = null;
        ttsResultListener = null;
        activity = null;
    }


    /**
     * Listeners are stored first so the engine callbacks installed during setup can forward to
     * them. With no model set, the whole call is skipped and isEngineReady keeps its previous
     * value.
     */
    public void initEngine(boolean auto, AsrListener asrResultListener, TtsListener ttsResultListener) {
        if (mCartoonsModelNew != null) {
            this.asrResultListener = asrResultListener;
            this.ttsResultListener = ttsResultListener;
            initASR(auto);
            initTTS();
        }
    }


    public void setAiData(ChatCartoonsModel mCartoonsModelNew) {
        this.mCartoonsModelNew = mCartoonsModelNew;
    }

    /**
     * Only swaps the model; the engines use the new attributes on the next initEngine.
     */
    public void updateAiEngine(ChatCartoonsModel mCartoonsModelNew) {
        setAiData(mCartoonsModelNew);
    }

    public void setTTSSpeaking(boolean TTSSpeaking) {
        isTTSSpeaking = TTSSpeaking;
    }

    public boolean isTTSSpeaking() {
        return isTTSSpeaking;
    }

    public boolean isEngineReady() {
        return isEngineReady;
    }

    public boolean isRecordIsRunning() {
        return recordIsRunning;
    }

    /**
     * Passes the application context and Application to the SDK's static setup. It needs the
     * activity, so it must run before destroy.
     */
    public void prepareEngineEnvironment() {
        SpeechEngineGenerator.PrepareEnvironment(activity.getApplicationContext(), activity.getApplication());
    }
}
