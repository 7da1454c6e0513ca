/*
 * Reads a streamed HTTP response line by line: getSSEData posts params as JSON to a URL built from
 * decrypted parts, with the token appended to a decrypted prefix in one header, and blocks on a
 * pool thread while reading. Each line that carries data is parsed as JSON, turned into a
 * ChatLLMResModel, and passed to OnSSEListener as tool calls or as text, always on the main
 * thread. The isRequestIng flag lets only one stream run at a time; calls made while it is set are
 * dropped, and it is cleared inside the main-thread callbacks that report finish or failure.
 * Listeners receive zero or more callBackSuccess calls, then callBackFinish alone or callBackFail
 * followed by callBackFinish.
 */
package com.lorvevia.magictalk.util;

import android.text.TextUtils;

import app.StringDecryptor;

import com.lorvevia.magictalk.data.chat.llm.ChatLLMResModel;
import com.lorvevia.magictalk.data.chat.llm.ChatLLMResToolModel;

import java.io.EOFException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSource;

import org.json.JSONObject;

public class OkHttpSSEManager {


    public static final String TAG = StringDecryptor.decrypt("");
    /**
     * The 60 s read timeout applies between reads, so a stream that goes silent for that long
     * fails with an exception and reaches the fail path.
     */
    private static OkHttpClient okHttpClient;
    private static OkHttpSSEManager manager;

    private static final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

    /**
     * 60000 ms, or 60 s, used for connect, read and write alike.
     */
    private static final int TIME_OUT = 60000;
    /**
     * Shared by the caller's thread, the pool thread and the main thread; it is set on the pool
     * thread and cleared on the main thread.
     */
    private boolean isRequestIng;

    private OkHttpSSEManager() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.MILLISECONDS).build();
    }

    /**
     * 获取单例
     *
     * @return manager
     */
    public static OkHttpSSEManager getInstance() {
        synchronized (OkHttpSSEManager.class) {
            if (manager == null) {
                manager = new OkHttpSSEManager();
            }
        }
        return manager;
    }

    public void getSSEData(Object params, String token, OnSSEListener listener) {
        // This first check, on the caller's thread, drops a second request early; the task checks
        // again because two calls can both pass here before either task sets the flag.
        if (isRequestIng) {
            return;
        }

        ThreadExecutor.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                if (isRequestIng) {
                    return;
                }
                // Set only inside the task, so the flag is on from just before the request is
                // built until a main-thread callback clears it.
                isRequestIng = true;
                Request.Builder builder = new Request.Builder();
                HttpUrl.Builder urlBuilder = new HttpUrl.Builder();
                urlBuilder.scheme(StringDecryptor.decrypt(""));
                urlBuilder.host(StringDecryptor.decrypt(""));
                // The path segments are treated as already encoded and are not escaped again.
                urlBuilder.addEncodedPathSegments(StringDecryptor.decrypt(""));
                builder.url(urlBuilder.build());
                String type = StringDecryptor.decrypt("");
                builder.addHeader(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + token);
                // params are serialised with JSONUtil.toJSON and sent as the body under the
                // decrypted media type.
                builder.post(RequestBody.create(MediaType.parse(type), JSONUtil.toJSON(params)));

                try {
                    // execute blocks until headers arrive, which is why all of this runs on the
                    // thread pool rather than on the caller's thread.
                    Response execute = okHttpClient.newCall(builder.build()).execute();
                    if (execute.body() != null) {
                        BufferedSource source = execute.body().source();
                        try {
                            for (; ; ) {
                                String line = source.readUtf8Line();
                                if (line == null) {
                                    // 流在结束标记前就关闭了（错误状态、空内容或中断）
                                    throw new EOFException();
                                }
                                // A line equal to the decrypted end marker posts callBackFinish
                                // and leaves the loop; any line matching neither the marker nor
                                // the prefix is skipped.
                                if (line.equals(StringDecryptor.decrypt(""))) {
                                    ThreadExecutor.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (listener != null) {
                                                listener.callBackFinish();
                                                isRequestIng = false;
                                            }
                                        }
                                    });
                                    break;
                                } else if (line.startsWith(StringDecryptor.decrypt(""))) {
                                    // Drops a fixed six characters from the front and parses the
                                    // rest as a JSON object; malformed JSON throws and goes to the
                                    // fail path below.
                                    String substring = line.substring(6);
                                    JSONObject jsonObject = new JSONObject(substring);
                                    // All of these checks must pass before a string is taken from
                                    // the array's first element; any missing key throws inside the
                                    // chain and also ends the stream through the fail path.
                                    if (jsonObject.getJSONArray(StringDecryptor.decrypt(""))!= null &&
                                            jsonObject.getJSONArray(StringDecryptor.decrypt("")).length()>0 &&
                                    jsonObject.getJSONArray(StringDecryptor.decrypt("")).getJSONObject(0) != null &&
                                            jsonObject.getJSONArray(StringDecryptor.decrypt("")).getJSONObject(0).has(StringDecryptor.decrypt("")) &&
                                            jsonObject.getJSONArray(StringDecryptor.decrypt("")).getJSONObject(0).getJSONObject(StringDecryptor.decrypt("")) != null &&
                                            jsonObject.getJSONArray(StringDecryptor.decrypt("")).getJSONObject(0).getJSONObject(StringDecryptor.decrypt("")).has(StringDecryptor.decrypt(""))
                                    ){
                                        String data = jsonObject.getJSONArray(StringDecryptor.decrypt("")).getJSONObject(0).getString(StringDecryptor.decrypt(""));
                                        // A null result is skipped without any callback.
                                        ChatLLMResModel llmResModel = JSONUtil.toObject(data, ChatLLMResModel.class);
                                        if (llmResModel != null) {
                                            // Tool calls win: a chunk that has any tool_calls is
                                            // reported as those calls and its content is ignored;
                                            // otherwise only non-empty content is passed on, so
                                            // empty chunks produce no callback.
                                            if (llmResModel.tool_calls != null && llmResModel.tool_calls.size() > 0) {
                                                ThreadExecutor.runOnMainThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (listener != null) {
                                                            listener.callBackSuccess(StringDecryptor.decrypt(""), null, llmResModel.tool_calls);
                                                        }
                                                    }
                                                });
                                            } else {
                                                if (!TextUtils.isEmpty(llmResModel.content)) {
                                                    ThreadExecutor.runOnMainThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (listener != null) {
                                                                listener.callBackSuccess(StringDecryptor.decrypt(""), llmResModel.content, null);
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Reached for the EOFException of a stream that ends without the
                            // marker, for JSON and parsing errors, and for read timeouts; it
                            // reports fail, then finish.
                            ThreadExecutor.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.callBackFail();
                                        listener.callBackFinish();
                                        isRequestIng = false;
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Catches failures before the body is read, such as connection errors,
                    // timeouts and errors while building the request.
                    ThreadExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.callBackFail();
                                listener.callBackFinish();
                                isRequestIng = false;
                            }
                        }
                    });
                }
            }
        });
    }

    public interface LLMResType{
        String TYPE_FUNCTION = StringDecryptor.decrypt("");
        String TYPE_CONTENT = StringDecryptor.decrypt("");
    }
    /**
     * getSSEData calls every method on the main thread; callBackSuccess gets either text with a
     * null list or tool calls with null text.
     */
    public interface OnSSEListener {
        void callBackSuccess(String type, String sseData, List<ChatLLMResToolModel> chatLLMResToolModelList);

        void callBackFail();

        void callBackFinish();
    }
}
