/*
 * Stores one chat message as an ORMLite row: role, text, greeting flag, timestamp, role id, raw
 * msg payload, recorded audio path, child role, version code and tool calls. Only fields marked
 * @DatabaseField are persisted, so isThinking and object come back as false and null after a
 * reload. getObject turns the msg payload into a typed object chosen by child_role, unless a value
 * was first put in with setObject.
 */
package com.lorvevia.magictalk.data.chat;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.lorvevia.magictalk.data.SearchModel;
import com.lorvevia.magictalk.data.chat.llm.ChatLLMResToolModel;
import com.lorvevia.magictalk.util.JSONUtilV1;

import app.StringDecryptor;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

public class ChatMsgModel {
    public static final String ROLE_USER = StringDecryptor.decrypt("");
    public static final String ROLE_SYSTEM = StringDecryptor.decrypt("");
    public static final String ROLE_ASSISTANT = StringDecryptor.decrypt("");
    public static final String ROLE_TOOL = StringDecryptor.decrypt("");

    public static final String CHILD_ROLE_TOOL_SEARCH = StringDecryptor.decrypt("");
    public static final String CHILD_ROLE_TOOL_CALLS = StringDecryptor.decrypt("");

    /**
     * The int role and the string child_role are stored separately; getObject looks only at
     * child_role when choosing how to parse msg.
     */
    @DatabaseField
    private int role;//信息类型
    @DatabaseField
    private String content;//信息内容
    @DatabaseField
    private boolean greet;//是否问好
    @DatabaseField
    private long time;//时间戳
    @DatabaseField
    private int role_id;
    @DatabaseField
    private String msg;
    @DatabaseField
    private String asrAudioPath;
    @DatabaseField
    private String child_role;//角色
    /**
     * Not annotated, so it is never written to the table and is false again on every load.
     */
    private boolean isThinking;
    /**
     * A new message keeps the int default 0 until ORMLite creates its row and fills in the
     * generated key.
     */
    @DatabaseField(generatedId = true, unique = true, index = true)
    private int id;
    @DatabaseField
    private long version_code;
    /**
     * Stored as one column via Java serialization, so the element class must stay Serializable and
     * compatible or rows written earlier may not deserialize.
     */
    public @DatabaseField(dataType = DataType.SERIALIZABLE)
    ChatLLMResToolModel[] tool_calls;
    /**
     * In-memory override for getObject; not persisted, so after a reload getObject parses msg
     * again.
     */
    private Object object;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public boolean isGreet() {
        return greet;
    }

    public void setGreet(boolean greet) {
        this.greet = greet;
    }


    public boolean isThinking() {
        return isThinking;
    }

    public void setThinking(boolean thinking) {
        isThinking = thinking;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getAsrAudioPath() {
        return asrAudioPath;
    }

    public void setAsrAudioPath(String asrAudioPath) {
        this.asrAudioPath = asrAudioPath;
    }

    /**
     * A null or empty path gives false, a missing file gives false, and any Throwable raised while
     * checking, such as a SecurityException from File.exists, is swallowed and also gives false.
     */
    public boolean isExistASRAudio() {
        try {
            if (TextUtils.isEmpty(asrAudioPath)) {
                return false;

            }
            return new File(asrAudioPath).exists();
        } catch (Throwable t) {

        }

        return false;
    }

    public int getRole_id() {
        return role_id;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * A parsed value is not stored back into object, so each call re-parses msg into a fresh
     * instance; changes to it are lost unless it is passed to setObject.
     */
    public Object getObject() {
        if (object != null) {
            return object;
        }
        // The search child role parses msg into a SearchModel; other values fall through to the
        // tool-calls check.
        if (CHILD_ROLE_TOOL_SEARCH.equals(child_role)) {
            return JSONUtilV1.toObject(this.msg, SearchModel.class);
        }
        if (CHILD_ROLE_TOOL_CALLS.equals(child_role)) {
            // The anonymous TypeToken subclass keeps the generic element type, which List.class
            // cannot carry because of erasure, so the list holds ChatLLMResToolModel items rather
            // than untyped maps.
            Type type = new TypeToken<List<ChatLLMResToolModel>>() {
            }.getType();
            return JSONUtilV1.toObject(this.msg, type);
        }
        // Any other child_role value yields null.
        return null;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public String getChild_role() {
        return child_role;
    }

    public void setChild_role(String child_role) {
        this.child_role = child_role;
    }

    public ChatLLMResToolModel[] getTool_calls() {
        return tool_calls;
    }

    public void setTool_calls(ChatLLMResToolModel[] tool_calls) {
        this.tool_calls = tool_calls;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getVersion_code() {
        return version_code;
    }

    public void setVersion_code(long version_code) {
        this.version_code = version_code;
    }
}
