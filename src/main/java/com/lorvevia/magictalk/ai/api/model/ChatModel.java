/*
 * Wraps the chat endpoints of ChatService behind one lazily created shared instance, and returns
 * RxJava Observables that callers subscribe to. Each call passes the service's stream through
 * RxAdapter.sessionTransformer and then RxAdapter.schedulersTransformer. The two message calls
 * build a JSON-style parameter map and turn it into a body with ApiUtils.getRequestBody, leaving
 * out optional arguments that hold their sentinel value. The audio upload instead sends three
 * multipart form parts.
 */
package com.lorvevia.magictalk.ai.api.model;

import android.text.TextUtils;

import com.lorvevia.magictalk.ai.api.ApiUtils;
import com.lorvevia.magictalk.ai.api.MagicRetrofitManager;
import com.lorvevia.magictalk.ai.api.RxAdapter;
import com.lorvevia.magictalk.ai.api.bean.BaseRep;
import com.lorvevia.magictalk.ai.api.bean.ChatResult;
import com.lorvevia.magictalk.ai.api.interfaces.ChatService;
import com.lorvevia.magictalk.data.chat.ChatCartoonsModel;
import com.lorvevia.magictalk.data.chat.ChatMsgModel;
import com.lorvevia.magictalk.data.chat.ChatRiddleCategories;

import app.StringDecryptor;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ChatModel {
    /**
     * Declared volatile so that the double-checked locking in getInstance never hands another
     * thread a reference to a half-built object.
     */
    private static volatile ChatModel chatModel;
    /**
     * Fetched once, when the shared instance is built, so the first getInstance call is the one
     * that calls MagicRetrofitManager.getInstance.
     */
    private ChatService chatService = MagicRetrofitManager.getInstance().getService(ChatService.class);

    public static ChatModel getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both passed the outer check from each building an instance.
        if (chatModel == null) {
            synchronized (ChatModel.class) {
                if (chatModel == null) {
                    chatModel = new ChatModel();
                }
            }
        }
        return chatModel;
    }

    /**
     * An argument is left out of the map when it holds its sentinel: -1 for roleId, and null or
     * empty for content. For example, aiChat(-1, "hi", null) sends a map with only the content
     * entry.
     */
    public Observable<BaseRep<ChatResult>> aiChat(int roleId, String content, ArrayList<ChatMsgModel> dialogueHistory) {
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(content)) params.put(StringDecryptor.decrypt(""), content);
        if (roleId != -1) params.put(StringDecryptor.decrypt(""), roleId);
        // An empty list is treated the same as null, so no history entry is sent at all.
        if (dialogueHistory != null && dialogueHistory.size() > 0) {
            params.put(StringDecryptor.decrypt(""), dialogueHistory);
        }
        return chatService.aiChat(ApiUtils.getRequestBody(params)).compose(RxAdapter.sessionTransformer()).compose(RxAdapter.schedulersTransformer());
    }

    /**
     * Follows the same filtering rules as aiChat, and riddleCategory is also left out when it is
     * -1.
     */
    public Observable<BaseRep<ChatResult>> aiRiddle(int roleId, String content, int riddleCategory, ArrayList<ChatMsgModel> dialogueHistory) {
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(content)) params.put(StringDecryptor.decrypt(""), content);
        if (roleId != -1) params.put(StringDecryptor.decrypt(""), roleId);
        if (riddleCategory != -1) params.put(StringDecryptor.decrypt(""), riddleCategory);
        if (dialogueHistory != null && dialogueHistory.size() > 0) {
            params.put(StringDecryptor.decrypt(""), dialogueHistory);
        }
        return chatService.aiRiddle(ApiUtils.getRequestBody(params)).compose(RxAdapter.sessionTransformer()).compose(RxAdapter.schedulersTransformer());
    }

    /**
     * Both ints go straight to the service with no -1 filtering, unlike the two map-building calls
     * above.
     */
    public Observable<BaseRep<ArrayList<ChatCartoonsModel>>> getChatList(int roleId, int riddleCategory) {
        return chatService.getChatList(roleId, riddleCategory).compose(RxAdapter.sessionTransformer()).compose(RxAdapter.schedulersTransformer());
    }

    public Observable<BaseRep<String>> getChatRemain(int roleId) {
        return chatService.getChatRemain(roleId).compose(RxAdapter.sessionTransformer()).compose(RxAdapter.schedulersTransformer());
    }

    public Observable<BaseRep<ChatResult>> getGreeting(int roleId) {
        return chatService.getGreeting(roleId).compose(RxAdapter.sessionTransformer()).compose(RxAdapter.schedulersTransformer());
    }

    public Observable<BaseRep<ArrayList<ChatRiddleCategories>>> getRiddleCategory() {
        return chatService.getRiddleCategory().compose(RxAdapter.sessionTransformer()).compose(RxAdapter.schedulersTransformer());
    }

    /**
     * role_id and localtime are sent as plain text parts, unchanged. The file part uses
     * file.getName() as its filename. OkHttp reads the file when the body is written, so the file
     * has to exist until the upload runs.
     */
    public Observable<BaseRep<String>> uploadAudio(File file, String role_id, String localtime) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(StringDecryptor.decrypt("")), file);
        MultipartBody.Part mpt = MultipartBody.Part.createFormData(StringDecryptor.decrypt(""), file.getName(), requestBody);
        MultipartBody.Part mptRole_id = MultipartBody.Part.createFormData(StringDecryptor.decrypt(""), role_id);
        MultipartBody.Part mptLocaltime = MultipartBody.Part.createFormData(StringDecryptor.decrypt(""), localtime);
        return chatService.uploadAudio(mpt, mptRole_id, mptLocaltime).compose(RxAdapter.sessionTransformer()).compose(RxAdapter.schedulersTransformer());
    }

}
