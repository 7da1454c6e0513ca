/*
 * Static helpers behind the chat screens: they set options on SpeechEngine instances for speech
 * recognition and synthesis, create ChatMsgModel records and save most of them through the local
 * chat DAO, page stored messages back on a background thread, and build streaming LLM requests
 * from character prompts, environment text and call history. When a model reply carries tool
 * calls, aiFunctionHandle resolves each function name through the conversation's function scheme
 * and, on a match, searchMedia runs a media search whose outcome is posted on EventBus as a
 * ChatReply rather than returned. Usage checks combine the current user's VIP flag with server
 * limits and counters kept in AppPreferences, which also holds one-time intro flags.
 */
package com.lorvevia.magictalk.view.chat;

import android.text.TextUtils;

import com.bytedance.speech.speechengine.SpeechEngine;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.ChatApi;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.api.SearchAPI;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.LocalDatabaseHelper;
import com.lorvevia.magictalk.data.SearchModel;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.data.audio.SearchAudioAlbumModel;
import com.lorvevia.magictalk.data.chat.ChatAsrAttModel;
import com.lorvevia.magictalk.data.chat.ChatCartoonsModel;
import com.lorvevia.magictalk.data.chat.ChatCharacterModel;
import com.lorvevia.magictalk.data.chat.ChatConversationModel;
import com.lorvevia.magictalk.data.chat.ChatEnvModel;
import com.lorvevia.magictalk.data.chat.ChatFuncSchemeModel;
import com.lorvevia.magictalk.data.chat.ChatLlmAttModel;
import com.lorvevia.magictalk.data.chat.ChatMsgModel;
import com.lorvevia.magictalk.data.chat.ChatMsgRequest;
import com.lorvevia.magictalk.data.chat.ChatPartnerAttModel;
import com.lorvevia.magictalk.data.chat.ChatRemainModel;
import com.lorvevia.magictalk.data.chat.ChatRequest;
import com.lorvevia.magictalk.data.chat.ChatRtcModel;
import com.lorvevia.magictalk.data.chat.ChatRtcRecordModel;
import com.lorvevia.magictalk.data.chat.ChatSearchVideoFunContentItemModel;
import com.lorvevia.magictalk.data.chat.ChatSearchVideoFunContentModel;
import com.lorvevia.magictalk.data.chat.ChatTtsAttModel;
import com.lorvevia.magictalk.data.chat.llm.ChatLLMResToolModel;
import com.lorvevia.magictalk.data.chat.llm.fun.FunSearchModel;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.util.DeviceUtils;
import com.lorvevia.magictalk.util.JSONUtil;
import com.lorvevia.magictalk.util.JSONUtilV1;
import com.lorvevia.magictalk.util.StorageUtils;
import com.lorvevia.magictalk.util.StringUtils;
import com.lorvevia.magictalk.util.TimeUtils;

import app.AppContext;
import app.AppPreferences;
import app.StringDecryptor;
import app.audio.model.ChatReply;

import com.blankj.utilcode.util.FileUtils;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class ChatUtil {
    /**
     * Adds the given time to the total kept through AppPreferences.addDuration; the unit is
     * whatever the caller passes, and nothing here rejects zero or negative values.
     */
    public static void addCallRemainTime(long time) {
        AppPreferences.getInstance(AppContext.getApplication()).addDuration(time);
    }

    /**
     * These counter helpers go straight to the AppPreferences singleton for the application
     * context and return nothing.
     */
    public static void addChatRemainCount() {
        AppPreferences.getInstance(AppContext.getApplication()).addChatRemain();
    }

    public static void addChatRiddleRemainCount() {
        AppPreferences.getInstance(AppContext.getApplication()).addChatRiddleRemain();
    }

    /**
     * Stores the character ID that getLastSelectCharacter later reads back.
     */
    public static void addLastSelectCharacter(int characterID) {
        AppPreferences.getInstance(AppContext.getApplication()).setLastSelectCharacter(characterID);
    }

    /**
     * Returns true only when a matching tool call has started an asynchronous search; the search
     * result is not returned here but arrives later as an EventBus ChatReply. A null message,
     * model or conversation returns false.
     */
    public static boolean aiFunctionHandle(ChatMsgModel msg, List<ChatLLMResToolModel> tools, ChatCartoonsModel model) {
        if (msg == null || model == null || model.conversation == null) {
            return false;
        }
        // A null or empty tool list means there is nothing to dispatch.
        if (tools == null || tools.size() <= 0) {
            return false;
        }
        for (ChatLLMResToolModel tool : tools) {
            if (tool == null) {
                continue;
            }
            if (tool.function != null && !TextUtils.isEmpty(tool.function.name)) {
                // Only the first tool whose function name resolves through the conversation's
                // func_scheme to this one native name is handled; its searchMedia result is
                // returned at once and later tools are not examined.
                if (StringDecryptor.decrypt("").equals(getNativeName(model.conversation, tool.function.name))) {
                    return searchMedia(tool.function.arguments, msg, model, tool);
                }
            }
        }
        return false;
    }

    /**
     * Reports one voice exchange to the server with the character ID, the three timings, both
     * texts and the current time in milliseconds as a string. It returns early unless the model,
     * chat ID and all three timing strings are present, while the two texts may be empty. The call
     * is queued asynchronously, and its success and failure are both ignored.
     */
    public static void chatRecord(ChatCartoonsModel model, String chat_id, String asr_ms, String llm_ms, String tts_ms, String asr_text, String llm_text) {
        if (model == null || TextUtils.isEmpty(chat_id) || TextUtils.isEmpty(asr_ms) || TextUtils.isEmpty(llm_ms) || TextUtils.isEmpty(tts_ms)) {
            return;
        }
        RetrofitAdapter.getThreadInstance().create(ChatApi.class).getChatWatchRecord(model.id + "", chat_id, asr_ms, System.currentTimeMillis() + "", llm_ms, tts_ms, asr_text, llm_text).enqueue(new BaseApiListener<Object>() {
            @Override
            public void onApiSuccess(Object obj) {

            }

            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {

            }
        });
    }

    public static void cleanChatRemain() {
        AppPreferences.getInstance(AppContext.getApplication()).clearChatRemain();
    }

    public static void clearChatRiddleRemain() {
        AppPreferences.getInstance(AppContext.getApplication()).clearChatRiddleRemain();
    }

    /**
     * Sets the recognition engine's startup options: the device ID fills two options, app ID,
     * address, URL and cluster come from att, and the token is sent with a fixed prefix. It only
     * sets options and does not initialize or start the engine; a null engine or att makes it a
     * no-op.
     */
    public static void configASRInitParams(SpeechEngine se_local, ChatAsrAttModel att) {
        if (se_local == null || att == null) {
            return;
        }
        se_local.setOptionString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        String ASRUID = DeviceUtils.getDeviceId(AppContext.getApplication());
        se_local.setOptionString(StringDecryptor.decrypt(""), ASRUID);
        se_local.setOptionString(StringDecryptor.decrypt(""), ASRUID);
        se_local.setOptionString(StringDecryptor.decrypt(""), att.app_id);

        se_local.setOptionString(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + att.token);

        se_local.setOptionString(StringDecryptor.decrypt(""), att.address);
        se_local.setOptionString(StringDecryptor.decrypt(""), att.url);
        se_local.setOptionString(StringDecryptor.decrypt(""), att.cluster);

        se_local.setOptionString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

        // These four integer options are fixed constants, not taken from att.
        se_local.setOptionInt(StringDecryptor.decrypt(""), 59000);
        se_local.setOptionInt(StringDecryptor.decrypt(""), 16000);
        se_local.setOptionInt(StringDecryptor.decrypt(""), 1);
        se_local.setOptionInt(StringDecryptor.decrypt(""), 1);
    }

    /**
     * Sets a single boolean option to false before recognition starts; a null engine makes it a
     * no-op.
     */
    public static void configStartAsrParams(SpeechEngine se_local) {
        if (se_local == null) {
            return;
        }
        se_local.setOptionBoolean(StringDecryptor.decrypt(""), false);
    }

    /**
     * Sets the text to synthesize plus two fixed options; empty text or a null engine leaves the
     * engine untouched.
     */
    public static void configStartTtsParams(SpeechEngine se_local, String tts) {
        if (se_local == null || TextUtils.isEmpty(tts)) {
            return;
        }
        se_local.setOptionString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        se_local.setOptionString(StringDecryptor.decrypt(""), tts);
        se_local.setOptionInt(StringDecryptor.decrypt(""), 2);
    }

    /**
     * Follows the same pattern as configASRInitParams for synthesis, adding the voice type from
     * att, fixed numeric options and one boolean set to true.
     */
    public static void configTTSInitParams(SpeechEngine se_local, ChatTtsAttModel att) {
        if (se_local == null || att == null) {
            return;
        }
        se_local.setOptionString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        String TTSUID = DeviceUtils.getDeviceId(AppContext.getApplication());
        se_local.setOptionString(StringDecryptor.decrypt(""), TTSUID);
        se_local.setOptionString(StringDecryptor.decrypt(""), TTSUID);
        se_local.setOptionString(StringDecryptor.decrypt(""), att.app_id);

        se_local.setOptionString(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + att.token);

        se_local.setOptionInt(StringDecryptor.decrypt(""), 1024);

        se_local.setOptionString(StringDecryptor.decrypt(""), att.address);
        se_local.setOptionString(StringDecryptor.decrypt(""), att.url);
        se_local.setOptionString(StringDecryptor.decrypt(""), att.cluster);

        se_local.setOptionInt(StringDecryptor.decrypt(""), 0);
        se_local.setOptionString(StringDecryptor.decrypt(""), att.voice_type);
        se_local.setOptionBoolean(StringDecryptor.decrypt(""), true);
        // Passes the directory from getChatTTSAudioFilePath, the same directory that
        // getChatTTSAudioFile later searches by tag.
        se_local.setOptionString(StringDecryptor.decrypt(""), getChatTTSAudioFilePath());
    }

    /**
     * Builds a message stamped with the current time and persists it; empty content returns null
     * and writes nothing. createOrUpdate inserts a new row or updates the existing one with the
     * same ID.
     */
    public static ChatMsgModel createChatMsg(int role_id, String role, String content, boolean greet, Object object, String child) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        ChatMsgModel msg = new ChatMsgModel();
        msg.setRole_id(role_id);
        msg.setMsg(content);
        msg.setTime(System.currentTimeMillis());
        msg.setGreet(greet);
        msg.setObject(object);
        msg.setChild_role(child);
        // Every message built in this class carries the same fixed version code, 10000.
        msg.setVersion_code(10000l);
        LocalDatabaseHelper.getHelper().getChatDao().createOrUpdate(msg);
        return msg;
    }

    /**
     * Both content and tts must be non-empty, but only tts is stored as the message text, so
     * content serves only as a guard. The recorded audio path is attached before saving.
     */
    public static ChatMsgModel createChatMsgAsrAudio(int role_id, String content, String tts,
                                                  boolean greet, Object object, String child, String asrAudioFilePath) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(tts)) {
            return null;
        }
        ChatMsgModel msg = new ChatMsgModel();
        msg.setRole_id(role_id);
        msg.setMsg(tts);
        msg.setTime(System.currentTimeMillis());
        msg.setGreet(greet);
        msg.setObject(object);
        msg.setChild_role(child);
        msg.setAsrAudioPath(asrAudioFilePath);
        msg.setVersion_code(10000l);
        LocalDatabaseHelper.getHelper().getChatDao().createOrUpdate(msg);
        return msg;
    }

    /**
     * Returns an unsaved placeholder flagged as thinking; the role string only gates creation and
     * is not stored on the message.
     */
    public static ChatMsgModel createChatThinkingMsg(int role_id, String role, boolean thinking) {
        if (TextUtils.isEmpty(role)) {
            return null;
        }
        ChatMsgModel msg = new ChatMsgModel();
        msg.setRole_id(role_id);
        msg.setTime(System.currentTimeMillis());
        msg.setThinking(thinking);
        msg.setVersion_code(10000l);
        return msg;
    }

    /**
     * Stores content through setContent together with an integer role, unlike createChatMsg, which
     * uses setMsg. The message is saved before it is returned.
     */
    public static ChatMsgModel createMagicChatMsg(int roleId, int role, String content, boolean greet, String asrAudioFilePath) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        ChatMsgModel msg = new ChatMsgModel();
        msg.setContent(content);
        msg.setRole_id(roleId);
        msg.setRole(role);
        msg.setTime(System.currentTimeMillis());
        msg.setGreet(greet);
        msg.setVersion_code(10000l);
        msg.setAsrAudioPath(asrAudioFilePath);
        LocalDatabaseHelper.getHelper().getChatDao().createOrUpdate(msg);
        return msg;
    }

    /**
     * Sets the same fields as createMagicChatMsg but does not write to the database, so the caller
     * must persist the message if it should survive.
     */
    public static ChatMsgModel createMagicRiddleMsg(int roleId, int role, String content, boolean greet, String asrAudioFilePath) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        ChatMsgModel msg = new ChatMsgModel();
        msg.setContent(content);
        msg.setRole_id(roleId);
        msg.setRole(role);
        msg.setTime(System.currentTimeMillis());
        msg.setGreet(greet);
        msg.setVersion_code(10000l);
        msg.setAsrAudioPath(asrAudioFilePath);
        return msg;
    }

    /**
     * Has no guard and never saves; the returned message only marks a thinking state for the given
     * role.
     */
    public static ChatMsgModel createMagicThinkingMsg(int roleId, int role, boolean thinking) {
        ChatMsgModel msg = new ChatMsgModel();
        msg.setRole_id(roleId);
        msg.setRole(role);
        msg.setTime(System.currentTimeMillis());
        msg.setThinking(thinking);
        msg.setVersion_code(10000l);
        return msg;
    }

    public static ChatMsgModel createWatchChatMsg(int role_id, String role, String content) {
        return null;
    }

    /**
     * Splits the environment template into segments and fills three kinds of markers: city and
     * weather from the current ChatEnvModel, and the current time formatted by TimeUtils for
     * UTC+8. A segment whose marker cannot be filled is dropped entirely, empty segments are kept,
     * and the rest are joined with newlines. For example, with three segments where the second
     * needs weather and weather is empty, the result is the first and third segments joined by one
     * newline.
     */
    private static String formatEnvMsg(String env) {
        if (TextUtils.isEmpty(env)) {
            return "";
        }
        String[] array = env.split(StringDecryptor.decrypt(""));
        if (array == null || array.length == 0) {
            return "";
        }
        ChatEnvModel model = ChatConfigManager.getThreadInstance().getChatEnvModel();
        List<String> list = new ArrayList<>();
        for (String item : array) {
            // Empty segments are kept so that blank lines in the template survive the join.
            if (TextUtils.isEmpty(item)) {
                list.add(item);
                continue;
            }
            if (item.contains(StringDecryptor.decrypt(""))) {
                // Without a city value the whole segment is skipped rather than left with its
                // marker.
                if (model == null || TextUtils.isEmpty(model.city)) {
                    continue;
                }
                item = item.replaceAll(StringDecryptor.decrypt(""), model.city);
            }
            if (item.contains(StringDecryptor.decrypt(""))) {
                if (model == null || TextUtils.isEmpty(model.weather)) {
                    continue;
                }
                item = item.replaceAll(StringDecryptor.decrypt(""), model.weather);
            }
            if (item.contains(StringDecryptor.decrypt(""))) {
                // The time is computed only when a segment asks for it; an empty result drops that
                // segment.
                String chineseTime = TimeUtils.getTimeByMillisecondForUTC_8(System.currentTimeMillis());
                if (TextUtils.isEmpty(chineseTime)) {
                    continue;
                }
                item = item.replaceAll(StringDecryptor.decrypt(""), chineseTime);
            }
            list.add(item);
        }
        return StringUtils.join(list, "\n");
    }

    /**
     * Replaces every marker in profile with profileContent. With no marker, or with empty content,
     * profile is returned unchanged, marker included; an empty profile yields an empty string.
     */
    private static String formatProfileMsg(String profile, String profileContent) {
        if (TextUtils.isEmpty(profile)) {
            return "";
        }
        if (profile.contains(StringDecryptor.decrypt(""))) {
            if (TextUtils.isEmpty(profileContent)) {
                return profile;
            }
            return profile.replaceAll(StringDecryptor.decrypt(""), profileContent);
        }
        return profile;
    }

    /**
     * Returns the directory in app storage that holds recognition audio and that
     * getChatASTAudioFile scans.
     */
    public static String getChatASRAudioFilePath() {
        return StorageUtils.getFileDirectory(AppContext.getApplication(), StringDecryptor.decrypt(""));

    }

    /**
     * Finds the first file in the recognition directory whose name contains tag, in File.listFiles
     * order, which is not guaranteed to be sorted. It moves that file into another storage
     * directory under a new name built from a random UUID, a separator, the current milliseconds
     * and the original name, so the names stay distinct. It returns the new path, or null for an
     * empty tag, no match or any error, which the catch swallows.
     */
    public static String getChatASTAudioFile(String tag) {
        try {
            if (TextUtils.isEmpty(tag)) {
                return null;
            }
            File absFile = null;
            File dir = new File(getChatASRAudioFilePath());
            File[] listFile = dir.listFiles();
            if (listFile != null && listFile.length > 0) {
                for (File file : listFile) {
                    if (file.getName().contains(tag)) {
                        absFile = file;
                        break;
                    }
                }
            }
            if (absFile != null) {
                String filePath = StorageUtils.getFileDirectory(AppContext.getApplication(), StringDecryptor.decrypt("")) + File.separator + UUID.randomUUID() + StringDecryptor.decrypt("") + System.currentTimeMillis() + absFile.getName();
                FileUtils.move(absFile, new File(filePath));
                FileUtils.delete(absFile);
                return filePath;
            }
        } catch (Throwable t) {

        }
        return null;
    }

    /**
     * Loads one page of stored messages for a role on the IO scheduler and delivers it on the main
     * thread. Rows are ordered newest first, offset and limit select the page, and the page is
     * reversed so the listener receives it oldest first: pageSize 20 with offset 40 yields the
     * 41st to 60th newest messages in chronological order.
     */
    public static void getChatMsgData(int roleId, final int pageSize, final int offset, OnLoadChatMsgListener listener) {
        Observable.create(new ObservableOnSubscribe<List<ChatMsgModel>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ChatMsgModel>> emitter) throws Exception {
                try {
                    List<ChatMsgModel> model = LocalDatabaseHelper.getHelper().getChatDao().queryBuilder().orderBy(
                            StringDecryptor.decrypt(""), false).offset((long) offset).limit((long) pageSize).where().eq(
                            StringDecryptor.decrypt(""), roleId).query();
                    Collections.reverse(model);
                    emitter.onNext(model);
                } catch (Exception e) {
                    // A failed query is reported as an empty list through onSuccess, so onFail is
                    // not the signal for database errors here.
                    emitter.onNext(new ArrayList<ChatMsgModel>());
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<ChatMsgModel>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<ChatMsgModel> value) {
                // A null listener is allowed; the loaded page is then discarded.
                if (listener != null) {
                    listener.onSuccess(value);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    listener.onFail();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public static ChatRequest getAiChatRiddleRequest(ChatLlmAttModel att, ChatCharacterModel chatCharacterModel, ChatPartnerAttModel partnerModel, String system, List<ChatMsgModel> list, ChatMsgModel vi) {
        return null;
    }

    public static ChatRequest getChatRequest(boolean mine, ChatLlmAttModel att, ChatCharacterModel chatCharacterModel, ChatConversationModel conversation, List<ChatMsgModel> list) {
        return null;
    }

    /**
     * Builds the LLM request for a call transcript: an optional system message, then each stored
     * record, then the end rule, with model and sampling settings from getLLMRequest using
     * rtcModel.mode. chatCharacterModel and rtcModel are dereferenced without checks, so both must
     * be non-null, and att must be non-null because getLLMRequest reads it.
     */
    public static ChatRequest getChatRtcRecord(ChatLlmAttModel att, ChatCharacterModel chatCharacterModel, ChatRtcModel rtcModel, List<ChatRtcRecordModel> list) {
        List<ChatMsgRequest> messages = new ArrayList<>();

        // The system message exists only when the character has a system prompt. Environment text,
        // profile and content rule are appended to it, each after a blank line, and are all left
        // out when there is no system prompt.
        if (!TextUtils.isEmpty(chatCharacterModel.system_message)) {
            String system = chatCharacterModel.system_message;
            String env = formatEnvMsg(chatCharacterModel.env_message);
            if (!TextUtils.isEmpty(env)) {
                system += "\n\n" + env;
            }
            // This section depends on the profile held by ChatConfigManager, which
            // formatProfileMsg inserts into the character's profile template.
            if (!TextUtils.isEmpty(ChatConfigManager.getThreadInstance().getProfile())) {
                String profile = formatProfileMsg(chatCharacterModel.profile_message, ChatConfigManager.getThreadInstance().getProfile());
                system += "\n\n" + profile;
            }
            if (!TextUtils.isEmpty(chatCharacterModel.content_rule)) {
                system += "\n\n" + chatCharacterModel.content_rule;
            }
            ChatMsgRequest messageModel = new ChatMsgRequest();
            messageModel.role = StringDecryptor.decrypt("");
            messageModel.content = system;
            messages.add(messageModel);
        }
        if (list != null) {
            for (ChatRtcRecordModel msg : list) {
                // Records that lack content or role are skipped, so the request never carries
                // half-filled messages.
                if (TextUtils.isEmpty(msg.content) || TextUtils.isEmpty(msg.role)) {
                    continue;
                }
                ChatMsgRequest messageModel = new ChatMsgRequest();
                messageModel.role = msg.role;
                messageModel.content = msg.content;
                messages.add(messageModel);
            }
        }
        // The end rule goes last so that it follows the whole history in the prompt.
        if (!TextUtils.isEmpty(rtcModel.end_rule)) {
            ChatMsgRequest messageModel = new ChatMsgRequest();
            messageModel.role = StringDecryptor.decrypt("");
            messageModel.content = rtcModel.end_rule;
            messages.add(messageModel);
        }

        ChatRequest requestModel = getLLMRequest(att, rtcModel.mode);
        requestModel.messages = messages;
        return requestModel;
    }

    public static ChatRequest getChatWatchRequest(ChatLlmAttModel att, ChatCharacterModel chatCharacterModel, ChatPartnerAttModel partnerModel, String system, String lastSystem, String env, long remain, List<ChatMsgModel> list, ChatMsgModel vi) {
        return null;
    }

    /**
     * Performs the same lookup and move as getChatASTAudioFile on the synthesis directory,
     * returning the new path or null.
     */
    public static String getChatTTSAudioFile(String tag) {
        try {
            if (TextUtils.isEmpty(tag)) {
                return null;
            }
            File absFile = null;
            File dir = new File(getChatTTSAudioFilePath());
            File[] listFile = dir.listFiles();
            if (listFile != null && listFile.length > 0) {
                for (File file : listFile) {
                    if (file.getName().contains(tag)) {
                        absFile = file;
                        break;
                    }
                }
            }
            if (absFile != null) {
                String filePath = StorageUtils.getFileDirectory(AppContext.getApplication(), StringDecryptor.decrypt("")) + File.separator + UUID.randomUUID() + StringDecryptor.decrypt("") + System.currentTimeMillis() + absFile.getName();
                FileUtils.move(absFile, new File(filePath));
                FileUtils.delete(absFile);
                return filePath;
            }
        } catch (Throwable t) {

        }
        return null;
    }

    public static String getChatTTSAudioFilePath() {
        return StorageUtils.getFileDirectory(AppContext.getApplication(), StringDecryptor.decrypt(""));
    }

    /**
     * Creates a streaming request. A non-empty mode argument overrides att.mode, and max_tokens,
     * temperature and top_p are parsed from att strings only when present, otherwise keeping the
     * ChatRequest defaults. With mode null and att.mode set, the model comes from att; att itself
     * must not be null.
     */
    public static ChatRequest getLLMRequest(ChatLlmAttModel att, String mode) {
        ChatRequest chat = new ChatRequest();
        if (mode != null && !TextUtils.isEmpty(mode)) {
            chat.model = mode;
        } else if (!TextUtils.isEmpty(att.mode)) {
            chat.model = att.mode;
        }

        chat.stream = true;
        if (!TextUtils.isEmpty(att.max_tokens)) {
            chat.max_tokens = StringUtils.str2int(att.max_tokens);
        }
        if (!TextUtils.isEmpty(att.temperature)) {
            chat.temperature = StringUtils.str2float(att.temperature);
        }
        if (!TextUtils.isEmpty(att.top_p)) {
            chat.top_p = StringUtils.str2float(att.top_p);
        }
        return chat;
    }

    public static int getLastSelectCharacter() {
        return AppPreferences.getInstance(AppContext.getApplication()).getLastSelectCharacter();
    }

    /**
     * Maps a model-facing function name to its native name through the conversation's func_scheme,
     * returning the first match. It returns null when the name, the scheme or a match is missing,
     * or when the scan throws, for example on a null entry.
     */
    private static String getNativeName(ChatConversationModel model, String funName) {
        try {
            if (TextUtils.isEmpty(funName)) {
                return null;
            }
            if (model == null || model.func_scheme == null || model.func_scheme.size() == 0) {
                return null;
            }
            for (ChatFuncSchemeModel f : model.func_scheme) {
                if (funName.equals(f.func_name)) {
                    return f.func_native;
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Serializes a compact summary of search results, with an ID, a type tag and a name per item,
     * for albums, videos, playlists and audios, wrapped between a fixed prefix and suffix. Null
     * entries are skipped in the first three lists. If anything throws, including on a null model,
     * the JSON is left out and only the prefix and suffix are returned.
     */
    public static String getSearchVideoFunContent(SearchModel model) {
        StringBuilder funContent = new StringBuilder(StringDecryptor.decrypt(""));
        try {
            ChatSearchVideoFunContentModel content = new ChatSearchVideoFunContentModel();
            if (model.albums != null && model.albums.size() > 0) {
                content.albums = new ArrayList<>();
                for (Album al : model.albums) {
                    if (al == null) {
                        continue;
                    }
                    ChatSearchVideoFunContentItemModel v = new ChatSearchVideoFunContentItemModel();
                    v.id = al.getId();
                    v.ttype = StringDecryptor.decrypt("");
                    v.name = al.getName();
                    content.albums.add(v);
                }
            }
            if (model.videos != null && model.videos.size() > 0) {
                content.videos = new ArrayList<>();
                for (VideoModel al : model.videos) {
                    if (al == null) {
                        continue;
                    }
                    ChatSearchVideoFunContentItemModel v = new ChatSearchVideoFunContentItemModel();
                    v.id = al.getId();
                    v.ttype = StringDecryptor.decrypt("");
                    v.name = al.getName();
                    content.videos.add(v);
                }
            }
            if (model.playlists != null && model.playlists.size() > 0) {
                content.playlists = new ArrayList<>();
                for (SearchAudioAlbumModel al : model.playlists) {
                    if (al == null) {
                        continue;
                    }
                    ChatSearchVideoFunContentItemModel v = new ChatSearchVideoFunContentItemModel();
                    v.id = al.getId();
                    v.ttype = StringDecryptor.decrypt("");
                    v.name = al.getName();
                    content.playlists.add(v);
                }
            }
            if (model.audios != null && model.audios.size() > 0) {
                content.audios = new ArrayList<>();
                for (AudioModel al : model.audios) {
                    ChatSearchVideoFunContentItemModel v = new ChatSearchVideoFunContentItemModel();
                    v.id = al.getId();
                    v.ttype = StringDecryptor.decrypt("");
                    v.name = al.getName();
                    content.audios.add(v);
                }
            }
            funContent.append(JSONUtil.toJSON(content));
        } catch (Exception e) {

        }
        return funContent.append(StringDecryptor.decrypt("")).toString();
    }

    /**
     * Builds a unique file name from the language, a random UUID and the last path segment of the
     * URL, joined by fixed separators. For a path ending in /subs/track.srt the segment is
     * track.srt, so the original extension is kept.
     */
    public static String getSubtitleDownloadFileName(String lang, String url) {
        String fileExtension = null;
        try {
            URL urlModel = new URL(url);
            String path = urlModel.getPath();
            int slashIndex = path.lastIndexOf('/');
            fileExtension = path.substring(slashIndex + 1);
        } catch (Exception e) {

        }
        return lang + StringDecryptor.decrypt("") + UUID.randomUUID() + StringDecryptor.decrypt("") + fileExtension;
    }

    /**
     * VIP users may always call. Otherwise call_remain must be positive and, multiplied by 1000,
     * must exceed the stored duration: call_remain 60 against a stored 59000 allows the call,
     * while against 60000 it refuses. A null remain refuses.
     */
    public static boolean isCanCall(ChatRemainModel remain) {
        User user = User.getCurrent();
        if (user != null && user.isVip()) {
            return true;
        }
        if (remain != null && remain.call_remain > 0) {
            long calling = AppPreferences.getInstance(AppContext.getApplication()).getDuration();
            if (remain.call_remain * 1000 <= calling) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies the same rule to chat turns, without scaling: chat_remain 10 allows chatting while
     * the stored counter is at most 9.
     */
    public static boolean isCanChat(ChatRemainModel remain) {
        User user = User.getCurrent();
        if (user != null && user.isVip()) {
            return true;
        }
        if (remain != null && remain.chat_remain > 0) {
            int chating = AppPreferences.getInstance(AppContext.getApplication()).getCounter();
            if (remain.chat_remain <= chating) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies the same rule as isCanChat, using riddle_remain and the riddle counter.
     */
    public static boolean isCanRiddle(ChatRemainModel remain) {
        User user = User.getCurrent();
        if (user != null && user.isVip()) {
            return true;
        }
        if (remain != null && remain.riddle_remain > 0) {
            int chating = AppPreferences.getInstance(AppContext.getApplication()).getRiddleCounter();
            if (remain.riddle_remain <= chating) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Each intro check returns true until the matching setShow method has marked that intro as
     * shown.
     */
    public static boolean isShowFunCallingIntr() {
        return !AppPreferences.getInstance(AppContext.getApplication()).isFunCallingIntrShown();
    }

    public static boolean isShowFunIntr() {
        return !AppPreferences.getInstance(AppContext.getApplication()).isFunIntrShown();
    }

    public static boolean isShowFunScrollIntr() {
        return !AppPreferences.getInstance(AppContext.getApplication()).isFunScrollIntrShown();
    }

    public static boolean isShowRePlay(ChatMsgModel model) {
        return true;
    }

    /**
     * Parses the tool arguments into FunSearchModel and, when it has content, queues a search for
     * that text. It returns true as soon as the request is queued. The outcome arrives later as a
     * ChatReply on EventBus carrying the character ID in count, the triggering message and tool
     * call, and, on success, the search result. Blank arguments, unparsable JSON or empty content
     * return false and post nothing.
     */
    private static boolean searchMedia(String arguments, final ChatMsgModel msg, final ChatCartoonsModel model, final ChatLLMResToolModel tool) {
        if (TextUtils.isEmpty(arguments)) {
            return false;
        }
        final FunSearchModel fun = JSONUtil.toObject(arguments, FunSearchModel.class);
        if (fun == null || TextUtils.isEmpty(fun.content)) {
            return false;
        }

        RetrofitAdapter.getInstance().create(SearchAPI.class).searchActionModel(fun.content).enqueue(new BaseApiListener<SearchModel>() {
            @Override
            public void onApiSuccess(SearchModel result) {
                if (result != null) {
                    // search_key records the query text so that consumers of the result know what
                    // was searched.
                    result.search_key = fun.content;
                    // Albums and videos are cut to 4 items and playlists to 6; subList keeps a
                    // view of the first items of the original list.
                    if (result.albums != null && result.albums.size() > 0 && result.albums.size() > 4) {
                        result.albums = result.albums.subList(0, 4);
                    }

                    if (result.videos != null && result.videos.size() > 0 && result.videos.size() > 4) {
                        result.videos = result.videos.subList(0, 4);
                    }

                    if (result.playlists != null && result.playlists.size() > 0 && result.playlists.size() > 6) {
                        result.playlists = result.playlists.subList(0, 6);
                    }

                    if (result.audios != null && result.audios.size() > 0 && result.audios.size() > 6) {
                        // audios are left untrimmed
                    }
                }

                // A reply is posted even when result is null, in which case the payload is null.
                ChatReply app = new ChatReply();
                app.text = StringDecryptor.decrypt("");
                app.payload = result;
                app.count = model.id;
                app.message = msg;
                app.toolResult = tool;
                EventBus.getDefault().post(app);
            }

            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                // Failure posts the same reply shape without a payload, so subscribers must handle
                // a missing result.
                ChatReply app = new ChatReply();
                app.text = StringDecryptor.decrypt("");
                app.count = model.id;
                app.message = msg;
                app.toolResult = tool;
                EventBus.getDefault().post(app);
            }
        });

        return true;
    }

    public static void setShowFunCallingIntr() {
        AppPreferences.getInstance(AppContext.getApplication()).markFunCallingIntrShown();
    }

    public static void setShowFunIntr() {
        AppPreferences.getInstance(AppContext.getApplication()).markFunIntrShown();
    }

    public static void setShowFunScrollIntr() {
        AppPreferences.getInstance(AppContext.getApplication()).markFunScrollIntrShown();
    }

    /**
     * Replaces the message text with the JSON of object, stores object and child role, and records
     * content on the tool call whose id matches. All five arguments are required, otherwise null
     * is returned. If no tool call matches, the message is still saved with its tool calls
     * unchanged.
     */
    public static ChatMsgModel updateChatMsgForFun(ChatMsgModel msg, Object object, String id, String content, String child) {
        if (msg == null || object == null || TextUtils.isEmpty(id) || TextUtils.isEmpty(content) || TextUtils.isEmpty(child)) {
            return null;
        }
        msg.setMsg(JSONUtilV1.toJSON(object));
        msg.setObject(object);
        msg.setChild_role(child);
        ChatLLMResToolModel ergeddToolModel = null;
        ChatLLMResToolModel[] tools = msg.getTool_calls();
        if (tools != null) {
            for (ChatLLMResToolModel tool : tools) {
                if (tool == null) {
                    continue;
                }
                if (id.equals(tool.id)) {
                    ergeddToolModel = tool;
                    break;
                }
            }

            if (ergeddToolModel != null) {
                ergeddToolModel.ergedd_tool_content = content;
            }
        }
        // The same array is written back, now holding the updated entry, before the message is
        // saved.
        msg.setTool_calls(tools);
        LocalDatabaseHelper.getHelper().getChatDao().createOrUpdate(msg);
        return msg;
    }

    /**
     * Callbacks from getChatMsgData, invoked on the Android main thread.
     */
    public interface OnLoadChatMsgListener {
        void onSuccess(List<ChatMsgModel> list);

        void onFail();
    }
}
