/*
 * Generic envelope for server replies, carrying a string code, a message, a typed data payload, a
 * next value and a timestamp.
 */
package com.lorvevia.magictalk.api;

import java.io.Serializable;

/**
 * API 返回数据
 */

public class ApiResponse<T> implements Serializable {
    public String code;
    public String message;
    public T data;
    public int next;
    public long timestamp;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public int getNext() {
        return next;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isSuccess() {
        try {
            // The code is text, so it is parsed first. "200" or "299" count as success and "300"
            // does not. A null or non-numeric code such as "ok" throws inside the try and gives
            // false.
            int status = Integer.parseInt(code);
            return status >= 200 && status <= 299;
        } catch (Exception e) {
            return false;
        }
    }
}
