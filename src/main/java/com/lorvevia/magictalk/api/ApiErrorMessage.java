/*
 * Holds a failed request's int code and message text, both set by the constructor and also exposed
 * as public fields.
 */
package com.lorvevia.magictalk.api;

/**
 * API 请求失败信息
 */

public class ApiErrorMessage {
    public int code;
    public String message;

    public ApiErrorMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
