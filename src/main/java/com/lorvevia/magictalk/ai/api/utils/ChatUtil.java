/*
 * Sets SpeechEngine options for speech recognition and text-to-speech from server-supplied
 * attribute models, and manages the folders where recorded and synthesized audio is stored. Both
 * init methods use the device id for two identity options, and join a fixed prefix string before
 * the model's token. The lookup methods scan a folder for the first file whose name contains a
 * message id, move it to a new unique path, and return that path. They return null on any miss or
 * error.
 */
package com.lorvevia.magictalk.ai.api.utils;

import android.text.TextUtils;

import com.bytedance.speech.speechengine.SpeechEngine;
import com.lorvevia.magictalk.data.chat.ChatAsrAttModel;
import com.lorvevia.magictalk.data.chat.ChatTtsAttModel;
import com.lorvevia.magictalk.util.DeviceUtils;
import com.lorvevia.magictalk.util.StorageUtils;

import app.AppContext;
import app.StringDecryptor;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.net.URL;
import java.util.UUID;

public class ChatUtil {
    public static void configASRInitParams(SpeechEngine mSpeechEngine, ChatAsrAttModel asrAttModel) {
        // A null engine or model makes the call do nothing, with no error raised.
        if (mSpeechEngine == null || asrAttModel == null) return;

        mSpeechEngine.setOptionString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        // The same device id is used for both identity options.
        String uid = DeviceUtils.getDeviceId(AppContext.getApplication().getApplicationContext());
        mSpeechEngine.setOptionString(StringDecryptor.decrypt(""), uid);
        mSpeechEngine.setOptionString(StringDecryptor.decrypt(""), uid);
        mSpeechEngine.setOptionString(StringDecryptor.decrypt(""), asrAttModel.app_id);

        mSpeechEngine.setOptionString(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + asrAttModel.token);

        mSpeechEngine.setOptionString(StringDecryptor.decrypt(""), asrAttModel.address);
        mSpeechEngine.setOptionString(StringDecryptor.decrypt(""), asrAttModel.url);
        mSpeechEngine.setOptionString(StringDecryptor.decrypt(""), asrAttModel.cluster);
        mSpeechEngine.setOptionString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

        mSpeechEngine.setOptionInt(StringDecryptor.decrypt(""), 59000);
        mSpeechEngine.setOptionInt(StringDecryptor.decrypt(""), 16000);

        mSpeechEngine.setOptionInt(StringDecryptor.decrypt(""), 1);
        mSpeechEngine.setOptionInt(StringDecryptor.decrypt(""), 1);
    }

    /**
     * Sets a single boolean option to false, and does nothing for a null engine.
     */
    public static void configStartAsrParams(SpeechEngine mSpeechEngine) {
        if (mSpeechEngine == null) return;
        mSpeechEngine.setOptionBoolean(StringDecryptor.decrypt(""), false);
    }

    public static void configStartTtsParams(SpeechEngine mSpeechEngine, String text) {
        // Null or empty text makes the call set nothing.
        if (mSpeechEngine == null || TextUtils.isEmpty(text)) return;
        mSpeechEngine.setOptionString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        mSpeechEngine.setOptionString(StringDecryptor.decrypt(""), text);
        mSpeechEngine.setOptionInt(StringDecryptor.decrypt(""), 2);
    }

    /**
     * Mirrors configASRInitParams for synthesis, and also sets the voice type from the model.
     */
    public static void configTTSInitParams(SpeechEngine mSpeechEngine, ChatTtsAttModel ttsAttModel) {
        if (mSpeechEngine == null || ttsAttModel == null) return;
        mSpeechEngine.setOptionString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        String uid = DeviceUtils.getDeviceId(AppContext.getApplication().getApplicationContext());
        mSpeechEngine.setOptionString(StringDecryptor.decrypt(""), uid);
        mSpeechEngine.setOptionString(StringDecryptor.decrypt(""), uid);
        mSpeechEngine.setOptionString(StringDecryptor.decrypt(""), ttsAttModel.app_id);
        mSpeechEngine.setOptionString(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + ttsAttModel.token);
        mSpeechEngine.setOptionInt(StringDecryptor.decrypt(""), 1024);
        mSpeechEngine.setOptionString(StringDecryptor.decrypt(""), ttsAttModel.address);
        mSpeechEngine.setOptionString(StringDecryptor.decrypt(""), ttsAttModel.url);
        mSpeechEngine.setOptionString(StringDecryptor.decrypt(""), ttsAttModel.cluster);
        mSpeechEngine.setOptionInt(StringDecryptor.decrypt(""), 0);
        mSpeechEngine.setOptionString(StringDecryptor.decrypt(""), ttsAttModel.voice_type);
        mSpeechEngine.setOptionBoolean(StringDecryptor.decrypt(""), true);
        // Points the engine at the same folder that getChatTTSAudioFile later scans.
        mSpeechEngine.setOptionString(StringDecryptor.decrypt(""), getChatTTSAudioFilePath());
    }

    /**
     * Gives the folder that getChatASTAudioFile scans for recorded audio.
     */
    public static String getChatASRAudioFilePath() {
        return StorageUtils.getFileDirectory(AppContext.getApplication().getApplicationContext(), StringDecryptor.decrypt(""));
    }

    /**
     * The match is by substring, so the id "12" also matches a file named "a123.wav". The order of
     * listFiles is not defined, so when several files match, any one of them may be taken.
     */
    public static String getChatASTAudioFile(String msg_id) {
        try {
            if (TextUtils.isEmpty(msg_id)) return null;
            File ASREntityFile = null;
            File textDir = new File(getChatASRAudioFilePath());
            // listFiles returns null when the folder is missing or is not a folder; that case
            // falls through to return null.
            File[] asrFiles = textDir.listFiles();
            if (asrFiles != null && asrFiles.length > 0) {
                for (File asrFile : asrFiles) {
                    if (asrFile.getName().contains(msg_id)) {
                        ASREntityFile = asrFile;
                        break;
                    }
                }
            }
            if (ASREntityFile != null) {
                // 修改文件名
                String newFileName = StorageUtils.getFileDirectory(
                        AppContext.getApplication(),
                        StringDecryptor.decrypt("")) + File.separator + UUID.randomUUID()+ StringDecryptor.decrypt("") + System.currentTimeMillis() + ASREntityFile.getName();
                // The new name is the target folder, a separator, a random UUID, a fixed string,
                // the current time in milliseconds, and then the old name. The old name still
                // contains msg_id, and the UUID keeps two moves from colliding.
                FileUtils.move(ASREntityFile, new File(newFileName));
                FileUtils.delete(ASREntityFile);
                return newFileName;
            }
        } catch (Throwable e) {
        }

        return null;
    }

    /**
     * Works like getChatASTAudioFile, but scans the synthesis folder.
     */
    public static String getChatTTSAudioFile(String msg_id) {
        try {
            if (TextUtils.isEmpty(msg_id)) return null;
            File TTSEntityFile = null;
            File textDir = new File(getChatTTSAudioFilePath());
            File[] tsFiles = textDir.listFiles();
            if (tsFiles != null && tsFiles.length > 0) {
                for (File ttsFile : tsFiles) {
                    if (ttsFile.getName().contains(msg_id)) {
                        TTSEntityFile = ttsFile;
                        break;
                    }
                }
            }
            if (TTSEntityFile != null) {
                // 修改文件名
                String newFileName = StorageUtils.getFileDirectory(
                        AppContext.getApplication(),
                        StringDecryptor.decrypt("")) + File.separator + UUID.randomUUID()+ StringDecryptor.decrypt("") + System.currentTimeMillis() + TTSEntityFile.getName();
                FileUtils.move(TTSEntityFile, new File(newFileName));
                FileUtils.delete(TTSEntityFile);
                return newFileName;
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * This folder is also given to the engine in configTTSInitParams.
     */
    public static String getChatTTSAudioFilePath() {
        return StorageUtils.getFileDirectory(AppContext.getApplication().getApplicationContext(), StringDecryptor.decrypt(""));
    }

    /**
     * The suffix is the last segment of the URL path; a path of /a/b/sub.srt gives "sub.srt". If
     * fileLocalName is not a valid URL, the exception is swallowed and the suffix stays null.
     */
    public static String getSubtitleDownloadFileName(String fileName, String fileLocalName) {
        String srtFileSuffix = null;
        try {
            URL srtFileUrl = new URL(fileLocalName);
            String firstFileName = srtFileUrl.getPath();
            srtFileSuffix = firstFileName.substring(firstFileName.lastIndexOf('/') + 1);
        } catch (Exception e) {
        }

        // Joins fileName, a fixed string, a random UUID, another fixed string and the suffix. A
        // null suffix is written as the text "null".
        return fileName + StringDecryptor.decrypt("") + UUID.randomUUID()+ StringDecryptor.decrypt("") + srtFileSuffix;
    }
}
