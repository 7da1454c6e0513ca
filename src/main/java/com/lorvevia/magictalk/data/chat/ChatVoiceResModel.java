/*
 * Parses a JSON reply whose keys are capitalized: @SerializedName maps them onto lower-case
 * fields, with request metadata and any error nested under ResponseMetadata and the outcome in a
 * Result string.
 */
package com.lorvevia.magictalk.data.chat;

import com.google.gson.annotations.SerializedName;

import app.StringDecryptor;

public class ChatVoiceResModel {

    @SerializedName("ResponseMetadata")
    public ResponseMetadata responsemetadata;
    @SerializedName("Result")
    public String result;


    /**
     * True only when result matches the decrypted constant; result is passed as the argument, so a
     * reply without Result is never dereferenced here.
     */
    public boolean isVoiceResult() {
        return StringDecryptor.decrypt("Cgw=").equals(result);
    }
    /**
     * Inside this class, Error names this nested type, not java.lang.Error.
     */
    public class Error {

        @SerializedName("Code")
        public String code;
        @SerializedName("Message")
        public String message;

    }

    public class ResponseMetadata {

        @SerializedName("RequestId")
        public String requestid;
        @SerializedName("Region")
        public String region;
        @SerializedName("Error")
        public Error error;
        @SerializedName("Action")
        public String action;
        @SerializedName("Version")
        public String version;
        @SerializedName("Service")
        public String service;

    }
}
