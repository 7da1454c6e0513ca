/*
 * Pairs a result text with the path of an audio file, both as plain strings.
 */
package com.lorvevia.magictalk.data.chat;

public class ChatAstObservableModel {
    public String resultTxt;
    public String asrAudioFilePath;
}
